/*
 * Checks and converts two families of text formulas. Organization formulas such as A(1,2)B(3-7)
 * are checked by isValidate, then turned into SQL conditions by translate and tranlateJL with the
 * help of getLocate, addBracket and getBalanceFormulaType's sibling getBracketLocate. Balance,
 * calculation and time-point formulas over H and L references are split at their relation sign;
 * getBalanceFormulaType classifies each side, and numberValidate checks its arithmetic against
 * maximum row and column counts. Most validators return the string "true" on success and an error
 * message otherwise, so callers compare with "true" rather than testing a boolean. No state is
 * shared between calls; every method works only on its arguments.
 */
package com.solvovex.util;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Declares no fields, so each method's result depends only on the arguments passed to it.
 */
public class TranFormula
{
    //把传入的公式检查是否合法 true表示正确 否则返回错误信息
    public String isValidate(String formula)
    {
        // Accepts one or more groups written back to back. Each group is a capital letter A–Z,
        // then '(', then either digit runs joined by commas or one range such as 1-5, then ')'.
        // Once a ')' is reached, any remaining text is checked by a recursive call, so
        // A(1,2)B(3-7) is read as two groups. An empty string returns an error message, while a
        // null formula throws NullPointerException from length().
        if (formula.length() == 0)
            return "公式错误";

        char firstchar = formula.charAt(0);

        // Requiring a length greater than 1 keeps the following charAt(1) in range; the test at
        // the next step does the same for index 2.
        if (firstchar >= 'A' && firstchar <= 'Z' && 1 < formula.length())
        {
            firstchar = formula.charAt(1);
        }
        else
            return "公式的第一个字符不是A--Z";

        if (firstchar == '(' && 2 < formula.length())
        {
            firstchar = formula.charAt(2);
        }
        else
            return "公式A--Z后面不是左括号";

        if (isInt(firstchar) == false)
        {
            return "公式左括号后面不是数字";
        }

        // Skips the first digit run. If the digits reach the end, getLocate returns the last
        // index, which holds a digit; that case falls through to the final else, so A(12 is
        // refused.
        int index = getLocate(formula, 2);
        if (formula.charAt(index) == ',')
        {
            // List branch: a digit must follow the first comma, and the run after it must end on
            // ')' or another ','.
            index = index + 1;
            if (index >= formula.length() || isInt(formula.charAt(index)) == false)
            {
                return "公式错误";
            }
            index = getLocate(formula, index);
            if (formula.charAt(index) != ')' && formula.charAt(index) != ',')
            {
                return "公式错误";
            }
            // Reaching the last character here means either the list closed, as in A(1,2), or it
            // ended on a comma, as in A(1,2, which is refused.
            if (formula.length() == (index + 1))
            {
                if (formula.charAt(index) == ',')
                    return "公式不能以逗号结束";
                else
                    return "true";
            }
            // A ')' with more text after it starts the next group: for A(1,2)B(3) the recursive
            // call checks B(3).
            if (formula.charAt(index) == ')')
            {
                formula = formula.substring(index + 1, formula.length());
                return isValidate(formula);
            }

            // Starting just after the second comma, skips a digit run without requiring one to be
            // there. An empty run is caught further down: A(1,2,) stops here on ')' and is refused
            // by the digit check before the final bracket.
            index = getLocate(formula, index + 1);
            // Steps over further comma-separated numbers until a character other than ',' is
            // reached, or the end. Every ',' must be followed by a digit, so A(1,,2) is refused.
            while (formula.charAt(index) == ',' && (index + 1) < formula.length())
            {
                index = index + 1;
                if (isInt(formula.charAt(index)) == false)
                    return "公式错误";
                index = getLocate(formula, index);
            }
            if (formula.charAt(index) == ')')
            {
                if ((index + 1) < formula.length())
                {
                    formula = formula.substring(index + 1, formula.length());
                    return isValidate(formula);
                }
                else
                {
                    // Requiring a digit just before the closing ')' refuses a list that ends in a
                    // comma, such as A(1,2,).
                    if (isInt(formula.charAt(index - 1)))
                        return "true";
                    else
                        return "公式错误";
                }
            }
            else
                return "公式错误";
        }
        else if (formula.charAt(index) == ')')
        {

            // Single-number group such as A(5); it is valid on its own or when followed by more
            // groups.
            if (formula.length() == (index + 1))
            {
                return "true";
            }
            else
            {
                formula = formula.substring(index + 1, formula.length());

                return isValidate(formula);
            }
        }
        else if (formula.charAt(index) == '-')
        {
            // Range branch: a digit must follow '-', and the second run must end on ')'. A(1-5)
            // passes, while A(1-) and A(1-5,6) fail.
            if ((index + 1) >= formula.length() || isInt(formula.charAt(index + 1)) == false)
            {
                return "公式错误";
            }
            index = getLocate(formula, index + 1);
            if (formula.charAt(index) == ')')
            {
                if (formula.length() == (index + 1))
                {
                    return "true";
                }
                else
                {
                    formula = formula.substring(index + 1, formula.length());
                    return isValidate(formula);
                }
            }
            else
                return "公式错误";
        }
        else
            return "公式错误";

   }


    //公式中如果是非法的，返回null
    //采用分段执行的方式
    public String translate(String formula)
    {
        // Builds a full SELECT statement whose WHERE part joins one condition per group with " and
        // ". It returns null unless isValidate returns "true", so only validated text reaches the
        // index arithmetic below.
        String sql = "select dwbm,dwmc from ldt.orgn_natl_info where ";
        String str = "";
        int locationStart = 0;
        int locationEnd = 0;
        int index;

        if(isValidate(formula).equals("true"))
        {
           // Each finished group is cut off the front of formula, so every pass reads the new
           // group from index 2, just after its letter and '('. Every remaining group is itself a
           // validated group of at least four characters, so the loop ends only through break.
           while (locationStart < formula.length())
           {
               locationStart = 2;
               locationEnd = getLocate(formula, locationStart);
               // A ',' or ')' after the first number marks a list group; a '-' marks a range.
               if (formula.charAt(locationEnd) == ',' ||
                   formula.charAt(locationEnd) == ')')
               {
                   // addBracket quotes only this group's numbers and stops at its ')'. For
                   // A(1,2)B(3) it gives A('1','2'); substring(1) is then ('1','2'), and the
                   // clause becomes (A in ('1','2')).
                   str = addBracket(formula);
                   locationEnd = getBracketLocate(formula, ')');
                   sql += "(" + str.substring(0, 1) + " in " +
                       str.substring(1, str.length()) + ")";
                   // When text follows this group's ')', " and " is appended and the loop
                   // continues with the remainder; otherwise the statement is complete.
                   if (locationEnd + 1 < formula.length())
                   {
                       sql += " and ";
                       formula = formula.substring(locationEnd + 1,
                           formula.length());
                       continue;
                   }
                   else break;
               }
               else if (formula.charAt(locationEnd) == '-')
               {
                   // For B(3-7), str1 is 3 and str2 is 7, which gives (B between '3' and '7'). The
                   // bounds are quoted, so they are compared as strings.
                   locationEnd = getLocate(formula, 2);
                   String str1 = formula.substring(2, locationEnd);

                   index = locationEnd + 1;
                   locationEnd = getLocate(formula, index);
                   String str2 = formula.substring(index, locationEnd);

                   sql += "(" + formula.substring(0, 1) + " between " +
                       "'" + str1 + "'" + " and " + "'" + str2 + "'" + ")";
                   // A range group contains no other bracket, so the first ')' is the end of this
                   // group.
                   locationEnd = getBracketLocate(formula, ')');
                   if (locationEnd + 1 < formula.length())
                   {
                       sql += " and ";
                       formula = formula.substring(locationEnd + 1,
                           formula.length());
                       continue;
                   }
                   else break;

               }

           }
           // Example: A(1,2)B(3-7) yields the SELECT text followed by (A in ('1','2')) and (B
           // between '3' and '7').
           return sql;
        }
        else return null;


    }

    //将机构集合转换为sql条件语句，供后续程序查询机构表，非法公式返回null
    public String tranlateJL(String formula) {
        // Walks the groups exactly as translate does but starts from an empty string, so only the
        // condition text is returned. For example, A(5) gives (A in ('5')); an invalid formula
        // gives null.
        String sql = "";
        String str = "";
        int locationStart = 0;
        int locationEnd = 0;
        int index;

        if (isValidate(formula).equals("true")) {
            while (locationStart < formula.length()) {
                locationStart = 2;
                locationEnd = getLocate(formula, locationStart);
                if (formula.charAt(locationEnd) == ',' ||
                    formula.charAt(locationEnd) == ')') {
                    str = addBracket(formula);
                    locationEnd = getBracketLocate(formula, ')');
                    sql += "(" + str.substring(0, 1) + " in " +
                        str.substring(1, str.length()) + ")";
                    if (locationEnd + 1 < formula.length()) {
                        sql += " and ";
                        formula = formula.substring(locationEnd + 1,
                                                    formula.length());
                        continue;
                    } else
                        break;
                } else if (formula.charAt(locationEnd) == '-') {
                    locationEnd = getLocate(formula, 2);
                    String str1 = formula.substring(2, locationEnd);
                    index = locationEnd + 1;
                    locationEnd = getLocate(formula, index);
                    String str2 = formula.substring(index, locationEnd);
                    sql += "(" + formula.substring(0, 1) + " between " +
                    "'" + str1 + "'" + " and " + "'" + str2 + "'" + ")";
                    locationEnd = getBracketLocate(formula, ')');
                    if (locationEnd + 1 < formula.length()) {
                        sql += " and ";
                        formula = formula.substring(locationEnd + 1,
                                                    formula.length());
                        continue;
                    } else
                        break;

                }
            }
            return sql;
        } else
            return null;

    }


   //从i开始跳过数字，返回第一个非数字字符的位置，若数字到末尾则返回最后位置
   public int getLocate(String text,int i)
   {
     // Precondition: i must be a valid index, or charAt throws. getLocate("A(12)",2) returns 4,
     // while getLocate("A(12",2) returns 3, which still holds a digit, so callers must check the
     // character found there.
     char temp = text.charAt(i);
     while(temp>='0'&&temp<='9'&&(i+1)<text.length())
     {
        i++;
        temp = text.charAt(i);
     }
      return i;
   }

   //是否是数字
   public boolean isInt(char letter)
   {
     // Only the ASCII digits '0' to '9' count; other Unicode digits are rejected.
     if(letter>='0'&&letter<='9')
       return true;
     else
       return false;
   }

  //在每个机构字符串两边加上单引号
  public String addBracket(String text)
  {
    // Keeps the letter and '(' unchanged, then wraps each digit run of the first group in single
    // quotes and appends the separator that follows it. A(12,3)B(4) becomes A('12','3'), and
    // everything after the first ')' is dropped.
    int i=0;
    String result=new String();
    Vector vec = new Vector();
    String temp;

    while((text.charAt(i))!=')')
    {
      i++;
    }
    temp=text.substring(0,2);
    vec.add(temp);
    i=0;
    temp=text.substring(2,text.length());
    // Each pass removes one digit run and its separator from the front of temp, so i counts from 0
    // again. The pass that adds ')' breaks out of the loop.
    while(i<temp.length())
    {
      while(isInt(temp.charAt(i)))
      {
        i++;
      }
      vec.add("'"+temp.substring(0,i)+"'");
      vec.add(temp.substring(i,i+1));
      if(temp.substring(i,i+1).equals(")"))
         break;
      temp = temp.substring(i+1,temp.length());
      i=0;
    }
    for(i=0;i<vec.size();i++)
    {
      result = result+vec.get(i);
    }
    return result;
  }

  //用来查询左右括号位置
  public int getBracketLocate(String text,char let)
  {
    // Scans from index 0 for the first occurrence of let. When let is absent, charAt runs past the
    // end and throws StringIndexOutOfBoundsException, and an empty text throws at once.
    int i = 0;
    char temp  = text.charAt(i);
    while(temp!=let)
    {
      i++;
      temp = text.charAt(i);
    }
    return i;
  }

  //平衡公式是否合法 合法返回true，否则返回错误信息
  public String balanceFormulaIsValidate(int maxrow,int maxcol,String balanceFormula)throws
      Exception
    {
      // Checks a relation such as H1+H2>=H3. It needs exactly one relation sign and a non-empty
      // right side. Both sides must be of the same kind by getBalanceFormulaType, and each must
      // pass numberValidate within maxrow and maxcol.
      String text=balanceFormula;
      String retStr=null;
      int row = maxrow;
      int col = maxcol;
      int j;
      // Zero signs and several signs both fail here: H1>H2>H3 counts 2, and text with no sign
      // counts 0; both get the count message.
      int i = getOperatorCount(text);
      String left,right;

      if(i==1)
      {
          // For H1<>H2 the sign starts at index 2, so left is H1; type 2 means the right side
          // begins two characters later, at index 4.
          i=getOperatorLocator(text);
          left = text.substring(0,i);
          j = getOperatorType(text);
          if(j==1)
          {

            if(i+1>=text.length())
            {
              retStr = "缺少公式的右边部分";
              return retStr;

            }
            right = text.substring(i+1,text.length());
          }
          else
          {
            if(i+2>=text.length())
            {retStr = "缺少公式的右边部分";
              return retStr;

            }
            right = text.substring(i+2,text.length());
          }
          // The kinds are compared before any numbers are checked, so H1==H1L1 fails as H against
          // HL.
          if(getBalanceFormulaType(left).equals(getBalanceFormulaType(right)))
          {
            if(numberValidate(left,row,col)==true&&numberValidate(right,row,col)==true)
                retStr = "true";
            else
                retStr = "公式格式错误！";

          }
          else retStr = "公式左右部分不一致！例如：H1==H1L1";
      }
      else
          retStr = "关系比较符号个数大于1！";
      return retStr;
    }
    //获得公式类型 H L HL error(公式中没有H或者L)
    public String getBalanceFormulaType(String balanceFormula)
    {
      // Only capital H and L are looked for, anywhere in the text. Every other character is
      // ignored here, so a lowercase h is not counted, and numberValidate must catch stray
      // characters.
      String text=balanceFormula;
      boolean hasH = false;
      boolean hasL = false;
      int i = 0;
      while(true)
      {

        if(i>=text.length())
            break;
          if(text.substring(i,i+1).equals("H"))
              hasH = true;
          else if(text.substring(i,i+1).equals("L"))
              hasL = true;
        i++;
      }
      if(hasH&&hasL)
          return "HL";
      else if(hasH)
          return "H";
      else if(hasL)
          return "L";
      else
      return "error";
    }

    //获得公式中的关系比较符号个数
    public int getOperatorCount(String balanceFormula)
    {
      // Counts each relation sign once. A two-character token from the list counts at its first
      // character. A lone '<' counts unless followed by '=' or '>', and a lone '>' counts unless
      // followed by '=' or preceded by '<', so the halves of <>, <= and >= are not counted again.
      // H1<>H2 gives 1; H1===H2 gives 2, because == matches at two positions.
      String text = balanceFormula;
      ArrayList list = new ArrayList();
      list.add("==");
      list.add("<>");
      list.add("<=");
      list.add(">=");
      list.add(">");
      list.add("<");
      int i;
      int count = 0;
      for(i=0;i<text.length();i++)
      {
        if((i+1)<text.length()&&list.contains(text.substring(i,i+2)))
            count = count+1;
        if(text.substring(i,i+1).equals("<")&&!text.startsWith("=",i+1)&&!text.startsWith(">",i+1))
            count = count+1;
        // At index 0 the offset i-1 is -1; startsWith returns false for a negative offset, so this
        // test does not throw.
        if(text.substring(i,i+1).equals(">")&&!text.startsWith("=",i+1)&&!text.startsWith("<",i-1))
            count = count+1;

      }
      return count;
    }
    //获得公式中的关系比较符号的位置
    public int getOperatorLocator(String balanceFormula)
    {
      // Uses the same three tests as getOperatorCount and returns the index where the first sign
      // starts. When the text has no sign, it returns text.length().
      String text = balanceFormula;
      ArrayList list = new ArrayList();
      list.add("==");
      list.add("<>");
      list.add("<=");
      list.add(">=");
      list.add(">");
      list.add("<");
      int i=0;
      while(i<text.length())
      {
        if((i+1)<text.length()&&list.contains(text.substring(i,i+2)))
            break;
        if(text.substring(i,i+1).equals("<")&&!text.startsWith("=",i+1)&&!text.startsWith(">",i+1))
            break;
        if(text.substring(i,i+1).equals(">")&&!text.startsWith("=",i+1)&&!text.startsWith("<",i-1))
            break;
        i++;
      }
      return i;
    }

   //验证数字是否合法
   public boolean numberValidate(String balanceFormula,int row,int col)
    {
      // Checks arithmetic made of terms joined by + - * % /, with optional parentheses. Any other
      // character, including a space, makes it return false, as does text of the "error" kind.
      // Bracket balance is tracked by counting opening and closing brackets.
      String text = balanceFormula;
      int rowCount = row;
      int colCount = col;
      int leftBracket = 0;
      int rightBracket = 0;
      int i=0;
      String temp =null;
      ArrayList list = new ArrayList();
      list.add("+");
      list.add("-");
      list.add("*");
      list.add("%");
      list.add("/");
      //如果是H或者L类型，则每一项必须是H或者L加数字，判断该数字是否小于等于对应的行数或者列数
      if(getBalanceFormulaType(text).equals("H")||getBalanceFormulaType(text).equals("L"))
      {
          while(true)
          {
              if(i>=text.length())
                  break;
              if(text.substring(i,i+1).equals("("))       //处理左括号的情况
              {
                  // Counts a run of '(' and leaves i on the first character after the run. The
                  // continue then lets the next pass handle that character without moving i.
                  while((i+1)<text.length()&&text.substring(i,i+1).equals("("))
                  {
                      i++;
                      leftBracket++;

                  }
                  // Refuses empty parentheses such as () and a '(' that ends the text.
                  if(text.substring(i,i+1).equals(")")||text.substring(i,i+1).equals("(")) //括号闭合中没有内容，或以(结尾，不合法
                    return false;
                  else  //括号闭合中有内容，继续循环
                    continue;

              }
              else if(text.substring(i,i+1).equals(getBalanceFormulaType(text))) //每一项必须以H或L开头
              {
                // A term is the formula's own letter followed at once by at least one digit, so a
                // bare H or an L inside an H formula returns false.
                if((i+1)<text.length()&&isInt(text.charAt(i+1))==true)  //判断H或者L后面是否是数字
                {
                   //当H和L后面跟着的是2个或者2个以上的数字组合的时候，需要累加每个字符的值，转换成数字，比如70
                    i++;
                    temp = text.substring(i,i+1);
                    while((i+1)<text.length()&&isInt(text.charAt(i+1))==true)
                    {
                        i++;
                        temp = temp+text.substring(i,i+1);
                    }
                    // A digit run too long for an int makes Integer.parseInt throw
                    // NumberFormatException instead of returning false.
                    int num = Integer.parseInt(temp);

                    //判断对应的行数或者列数是否满足
                    int max;
                    if(getBalanceFormulaType(text).equals("H"))
                        max = rowCount;
                    else
                        max = colCount;
                    // Only an upper bound is checked, so with maxrow 5, H0 and H5 pass and H6
                    // fails.
                    if(num<=max)
                    {
                        // A term that ends the text ends the check; the result then depends only
                        // on bracket balance, so (H1+H2 returns false.
                        if((i+1)==text.length())//如果H或者L后面数字组合结束后，到达字符串末尾 比如 L1+L2 中的L2结尾
                        {
                          if(rightBracket==leftBracket)//左右括号个数相等
                                return true;
                          else
                                return false;
                        }
                        else                          //H或者L后面数字组合结束后，还没到字符串末尾，检查后面的符号是否合法
                        {
                            i++;
                            if(list.contains(text.substring(i,i+1))||text.substring(i,i+1).equals(")")==true) //判断H1后面是否符合要求
                            {                                                                                 //+-*%/)是可以的，比如L1+,此时i到L1后面的+号的位置
                                // The ')' stays at i and is handled by the closing-bracket branch
                                // on the next pass.
                                if(text.substring(i,i+1).equals(")"))                                             //有效的
                                continue;
                                else
                                {
                                    if((i+1)<text.length())
                                    {
                                        i++;

                                        // i stays on the letter or '(' so the next pass checks it
                                        // as a new term or group.
                                        if(text.substring(i,i+1).equals(getBalanceFormulaType(text))||text.substring(i,i+1).equals("(")) //判断运算符后面是不是同类型字母或者(，比如说H1+H2
                                            continue;
                                        else                                                //运算符后面既不是同类型字母也不是(，不合法  比如：H1+<H2
                                            return false;

                                    }
                                    else
                                    {
                                        return false;
                                    }


                                }



                            }
                            else return false;
                        }

                    }
                    else
                    {return false;}

                }
                else
                    return false;
              }
              else if(text.substring(i,i+1).equals(")"))               //处理右括号的情况
              {
                // Counting closing brackets as they appear refuses H1)+(H2, where a ')' comes
                // before any matching '('.
                rightBracket = rightBracket + 1;                    //右括号个数+1
                if(rightBracket>leftBracket)                        //)出现在与之配对的(之前，不合法
                    return false;
                if((i+1)==text.length())                            //如果)到字符串末尾
                {
                   if(rightBracket==leftBracket)                   //左右括号个数相等 比如：H1*(H2*(H3+H1),此时左括号为2，右括号为1，不合法
                   {
                     return true;
                   }
                   else
                     return false;                                 //不相等，不合法
                }
                else
                {
                    if((i+1)<text.length())
                        i++;
                    // After ')' only an operator or another ')' may follow, so (H1)H2 and (H1)(H2)
                    // both fail.
                    if(list.contains(text.substring(i,i+1))||text.substring(i,i+1).equals(")")==true) //判断后面是否符合要求
                    {                                                                                 //+-*%/)是可以的，
                        if(text.substring(i,i+1).equals(")"))                                             //有效的
                        continue;
                        else
                        {
                            if((i+1)<text.length())
                            {
                                i++;
                                if(text.substring(i,i+1).equals(getBalanceFormulaType(text))||text.substring(i,i+1).equals("(")) //判断运算符后面是不是同类型字母或者(
                                    continue;
                                else                                                //既不是同类型字母也不是(，不合法
                                    return false;

                            }
                            else
                            {
                                return false;
                            }


                        }



                    }
                    else return false;
                }

              }
              else
              {

                return false;
              }
          }
          // Final balance check for a pass that leaves the loop without returning.
          if(rightBracket==leftBracket)                                    //左右括号个数相等
                          return true;
                      else
                      {

                                return false;       //左右括号个数不等 ,如果遍历了整个字符串都没返回则说明左右括号个数不等，不合法
                      }
      }
      else if(getBalanceFormulaType(text).equals("HL"))
      {

        // Same walk as the H and L branch, but each term is a pair such as H2L3. The H digits are
        // bounded by rowCount and are followed at once by L digits bounded by colCount. A term
        // starting with L, or an H part without its L, returns false.
        while(true)
        {
            if(i>=text.length())
                break;

            if(text.substring(i,i+1).equals("("))       //处理左括号的情况
            {
                while((i+1)<text.length()&&text.substring(i,i+1).equals("("))
                {
                    i++;
                    leftBracket++;

                }
                if(text.substring(i,i+1).equals(")")||text.substring(i,i+1).equals("(")) //括号闭合中没有内容，或以(结尾，不合法
                  return false;
                else continue;  //括号闭合中有内容，继续循环

            }
            else if(text.substring(i,i+1).equals("H")) //HL类型中每一项必须以H开头
            {
              if((i+1)<text.length())  //判断H后面是否还有值
              {
                i++;
                if(isInt(text.charAt(i)))//判断是否是数字
                {
                   //当H和L后面跟着的是2个或者2个以上的数字组合的时候，需要累加每个字符的值，转换成数字，比如70
                    temp = text.substring(i,i+1);
                    while((i+1)<text.length()&&isInt(text.charAt(i+1))==true)
                    {
                        i++;
                        temp = temp+text.substring(i,i+1);
                    }

                    int num = Integer.parseInt(temp);
                    //判断对应的行数是否满足
                    if(num<=rowCount)
                    {
                        // An H part at the very end, such as H3, lacks its L part.
                        if((i+1)==text.length())//H后面的数字到达字符串末尾，缺少L，不合法
                        {
                        return false;
                        }
                        else
                        {
                            i++;
                            if(text.substring(i,i+1).equals("L")) //判断H11后面带的是不是L
                            {
                              if((i+1)<text.length())
                              {
                                i++;
                                if(isInt(text.charAt(i)))//判断L后面跟的是不是数字
                                {
                                   //当H和L后面跟着的是2个或者2个以上的数字组合的时候，需要累加每个字符的值，转换成数字，比如70
                                    temp = text.substring(i,i+1);
                                    while((i+1)<text.length()&&isInt(text.charAt(i+1))==true)
                                    {
                                        i++;
                                        temp = temp+text.substring(i,i+1);
                                    }

                                    num = Integer.parseInt(temp);
                                    //判断对应的列数是否满足
                                    if(num<=colCount)
                                    {
                                        // With maxrow 5 and maxcol 3, H1L1+H2L3 reaches the end
                                        // here and passes; H2L4 would already have failed the
                                        // column bound.
                                        if((i+1)==text.length())//如果L后面数字组合结束后，到达字符串末尾 比如 H1L1+H2L2 中的H2L2结尾
                                        {
                                          if(rightBracket==leftBracket)//左右括号个数相等
                                                return true;
                                          else
                                                return false;
                                        }
                                        else
                                        {
                                            i++;
                                            if(list.contains(text.substring(i,i+1))||text.substring(i,i+1).equals(")")==true) //判断H1L1后面是否符合要求
                                            {                                                                                 //+-*%/)是可以的，比如H1L1+,此时i到L1后面的+号的位置
                                                if(text.substring(i,i+1).equals(")"))                                             //有效的
                                                continue;
                                                else
                                                {
                                                    if((i+1)<text.length())
                                                    {
                                                        i++;

                                                        // After an operator a term must start with H or '(',
                                                        // because L never begins a term in this form.
                                                        if(text.substring(i,i+1).equals("H")||text.substring(i,i+1).equals("(")) //判断运算符后面是不是H或者(，比如说H1L1+H2L2
                                                            continue;
                                                        else                                                //运算符后面既不是H也不是(，不合法  比如：H1L1+<H2L1
                                                            return false;

                                                    }
                                                    //运算符后面没内容了不合法
                                                    else
                                                    {
                                                        return false;
                                                    }


                                                }



                                            }
                                            else return false;
                                        }

                                    }
                                    else
                                    {
                                        return false;
                                    }
                                }
                                else
                                {
                                    return false;
                                }
                              }
                              //H11后面带的是L和后面没内容了 不合法
                              else
                              {
                                return false;
                              }
                            }
                            //H1后面跟的不是L，不合法
                            else
                            return false;
                        }

                    }
                    else
                    {return false;}

                }
              else
                  return false;
              }
              //H后面没内容了 不合法
              else
              {
                return false;
              }


            }
            else if(text.substring(i,i+1).equals(")"))               //处理右括号的情况
            {
                // The closing-bracket rules match the H and L branch, except that a term after an
                // operator must start with H.
                rightBracket = rightBracket + 1;                    //右括号个数+1
                if(rightBracket>leftBracket)                        //)出现在与之配对的(之前，不合法
                    return false;
                if((i+1)==text.length())                            //如果)到字符串末尾
                {
                   if(rightBracket==leftBracket)                   //左右括号个数相等
                   {
                     return true;
                   }
                   else
                     return false;                                 //不相等，不合法
                }
                else
                {
                    if((i+1)<text.length())
                        i++;
                    if(list.contains(text.substring(i,i+1))||text.substring(i,i+1).equals(")")==true) //判断后面是否符合要求
                    {                                                                                 //+-*%/)是可以的，
                        if(text.substring(i,i+1).equals(")"))                                             //有效的
                        continue;
                        else
                        {
                            if((i+1)<text.length())
                            {
                                i++;
                                if(text.substring(i,i+1).equals("H")||text.substring(i,i+1).equals("(")) //判断运算符后面是不是H或者(
                                    continue;
                                else                                                //既不是H也不是(，不合法
                                    return false;

                            }
                            else
                            {
                                return false;
                            }


                        }



                    }
                    else return false;
                }

            }
              else
                return false;
        }
        if(rightBracket==leftBracket)                                    //左右括号个数相等
                        return true;
                    else
                    {

                              return false;       //左右括号个数不等 ,如果遍历了整个字符串都没返回则说明左右括号个数不等，不合法
                    }
      }
      else
      return false;
    }


    //获得公式中的关系比较符号类型 1表示 < 或者 > 2表示 == <> >= <=
    public int getOperatorType(String balanceFormula)
    {
      // Returns 2 for a two-character sign (==, <>, <=, >=), 1 for a lone < or >, and 0 when none
      // is found. Only the first sign met decides the result. balanceFormulaIsValidate uses it to
      // find where the right side starts, past the sign's position.
      String text = balanceFormula;
      ArrayList list = new ArrayList();
      list.add("==");
      list.add("<>");
      list.add("<=");
      list.add(">=");
      list.add(">");
      list.add("<");
      int i;
      int type = 0;
      for(i=0;i<text.length();i++)
      {
        if((i+1)<text.length()&&list.contains(text.substring(i,i+2)))
        {
            type = 2;
            break;
        }
        if(text.substring(i,i+1).equals("<")&&!text.startsWith("=",i+1)&&!text.startsWith(">",i+1))
        {
            type = 1;
            break;
        }
        if(text.substring(i,i+1).equals(">")&&!text.startsWith("=",i+1)&&!text.startsWith("<",i-1))
        {
            type = 1;
            break;
        }


      }
      return type;
    }

    public String calculateFormulaIsValidate(int maxrow, int maxcol, String balanceFormula)
    {
        // Checks an assignment such as H1=H2+H3 by splitting at the first '='. Both sides must
        // then match in kind and pass numberValidate. H1==H2 leaves =H2 as the right side;
        // numberValidate refuses the '=', so that input gets the format message.
        String text=balanceFormula;
        String retStr=null;
        int row = maxrow;
        int col = maxcol;
        int i = 0;
        String left,right;
        boolean flag = false;
        for ( i = 0;i<text.length();i++)
        {
            if (text.charAt(i) == '=') {
                flag = true;
                break;
            }
        }
        if (flag)
        {
          left = text.substring(0, i);
          // An '=' as the last character leaves no right side.
          if (i + 1 < text.length())
          {
            right = text.substring(i + 1, text.length());
            if (getBalanceFormulaType(left).equals(getBalanceFormulaType(
                right)))
            {
              if (numberValidate(left, row, col) == true &&
                  numberValidate(right, row, col) == true)
                retStr = "true";
              else
                retStr = "公式格式错误！";
            }
            else
              retStr = "公式左右部分不一致！例如：H1=H1L1";
          }
          else{
            retStr = "缺少公式的右边部分";

          }
        }
          else
            retStr = "公式中缺少= ";
          return retStr;
    }
     //时点相关公式校验
       public String timeRelativeFormulaIsValidator( int pMaxrow,int pMaxcol,
        String pFormula)
    {
        // Checks a time-point formula such as H1=LAST(2,H1+H2) by splitting at the first '='. The
        // left side must pass numberValidate, and its kind is handed to handleRightFormula, which
        // must find the same kind inside the LAST, LASTS, LASTC or THIS wrapper.
        int row   = pMaxrow;
        int col   = pMaxcol;
        String text  = pFormula;
        String left;
        String right;
         String leftType;
        int i = 0;
        boolean flag = false;
        for ( i = 0;i<text.length();i++)
        {
            if (text.charAt(i) == '=')
            {
                flag=true;
                break;
            }
        }
        if ( flag == true )
        {
            left = text.substring(0,i);
            if (  (i +1)  < text.length() )
            {
                right = text.substring((i+1),  text.length() );
                // A left side of the "error" kind already fails numberValidate, so leftType is
                // always H, L or HL when it is passed on.
                if ( numberValidate( left, row, col ) == true )
                {
                    leftType = getBalanceFormulaType(left);
                    if ( handleRightFormula( right,leftType,row,col)== true )
                    {
                           return "true";
                    }
                    else
                     {
                         return "公式错误";
                      }
                }
                else
                {
                   return "公式'='左边部分格式错误或者行数错或者列数错";
                }
            }
             else
                return "缺少公式的右边部分";
        }
          else
            return "公式中缺少=";
    }

     //  处理右边部分，支持LAST(n,公式) LASTS(n,公式) LASTC(n,公式) THIS(公式)
      public  boolean handleRightFormula(String right,String leftType,int maxrow,int maxcol )
    {
        // Accepts the right side of a time-point formula in one of four wrappers. Any other start,
        // or a text of seven characters or fewer, returns false; THIS(H1), at eight characters, is
        // the shortest text accepted.
        int rowCount = maxrow;
        int colCount = maxcol;
        String text = right;
        String temp = null;
        String rightType;

        if ( text.length() > 7 )
        {
            // Only the first four characters are upper-cased, so last(2,H1) is read as LAST. The S
            // or C after it must be a capital letter, so lasts(2,H1) returns false.
            temp = text.substring(0,4);
            temp=temp.toUpperCase();
           if ( temp.equals("LAST")== true )
            {
            char vChar =text.charAt(4);
	              if ( vChar == 'S' )
	            {
	               // For LASTS(2,H1) the text from index 5, (2,H1), goes to handleBracket. LASTC
	               // works the same way, and plain LAST passes its text from index 4.
	               temp = text.substring(5,text.length());
	               if ( handleBracket( temp,rowCount,colCount, leftType)==true) {
	               return true;
	               }
	               else {
	                   return false;
	               }
	            }
	              else if ( vChar == 'C' )
	            {
	              temp = text.substring(5,text.length());
	               if ( handleBracket( temp,rowCount,colCount, leftType)==true) {
	                    return true;
	               }
	               else {
	                   return false;
	               }
	            }
                  else if ( vChar == '(' )
                  {
                     temp = text.substring(4,text.length());
                     if ( handleBracket( temp,rowCount,colCount, leftType)==true) {
                               return true;
                      }
                      else {
                            return false;
                     }
                  }
                 else
                 {
                   return false;
                 }
           }
          else if ( temp.equals("THIS") == true )
         {
              temp = text.substring(4,text.length());
              // THIS takes no count: THIS(H1+H2) yields H1+H2, while THIS(2,H1) fails because
              // numberValidate refuses the "2,".
              if(temp.charAt(0)=='('&&temp.charAt(temp.length()-1)==')')
              {
                  String subStr = temp.substring(1,temp.length()-1);

                  if(numberValidate(subStr,rowCount,colCount)==true)
                  {
                      rightType = getBalanceFormulaType(subStr);
                      if(leftType.equals(rightType))
                          return true;
                      else
                          return false;
                  }
                  else
                  {
                      return false;
                  }
              }else return false;
          }
         else
         {
               return false;
          }
        }
         else
        {
          return false;
        }

    }
    //处理括号中的内容，格式为(n,公式)，公式类型必须与左边部分一致

       public boolean handleBracket( String pStr ,int maxrow,int maxcol, String leftType)
     {
           // Checks text of the form (n,formula). It must start with '(' and end with ')'. n is a
           // digit run right after '(' with no bound checked, and it must be followed by ','. The
           // inner formula must pass numberValidate and match leftType in kind. For (3,H1+H2) with
           // leftType H, subStr is H1+H2 and the result is true.
           String text = pStr;
           int rowCount = maxrow;
           int colCount = maxcol;
           String rightType = null;
           String subStr = null;
           if ( text == null )
               return false;
        // An empty text would throw at charAt(0). The callers in this class always pass at least
        // three characters, because handleRightFormula requires more than seven.
        if  ( text.charAt(0) == '(' && text.charAt(text.length() - 1) == ')' )
          {
                  //括号后面必须是数字
                  if ( isInt( text.charAt(1)) )
                  {
                     int index = getLocate(text,1);
                      if ( text.charAt(index)  == ',' )
                      {

                         index++;
                         if ( index < text.length() )
                         {
                              // The closing ')' is cut off. For (3,) subStr is empty; its kind is
                              // "error", so numberValidate returns false.
                              subStr = text.substring(index,text.length()-1);

                           if(numberValidate(subStr,rowCount,colCount)==true)
                           {
                               rightType=getBalanceFormulaType(subStr);
                               if(leftType.equals(rightType))
                                return true;
                               else
                                 return false;
                           }
                           else
                           {
                               return false;
                           }
                          }
                          else
                          {
                            return false;
                          }
                      }
                          else
                          {
                              return false;
                          }

                  }
                  else
                  {
                      return false;
                  }

          }
          else{
              return false;
          }
    }




       //得到时点公式类型
       public String getTimeRelativeType( String formula)
     {
        // Reports which wrapper the right side uses and checks nothing else, so the formula should
        // already have passed timeRelativeFormulaIsValidator. Without an '=', i reaches
        // text.length() and substring(i+1) throws StringIndexOutOfBoundsException.
        String text = formula ;
        int i = 0;
        String temp =null;
        String retStr = null;

        while( i<text.length() && (text.charAt(i) != '=' ) )
        {
            i++;
        }
        text = text.substring(i+1,text.length());
        temp = text.substring(0,4);
        temp = temp.toUpperCase();
        // Any prefix other than LAST is reported as THIS. The fifth character is compared
        // case-sensitively, so LASTs( is reported as LAST.
        if ( temp.equals("LAST") == true )
        {
            if ( text.charAt(4) == 'S' )
            {
                retStr = "LASTS";
            }
            else if ( text.charAt(4) == 'C' )
            {
                retStr = "LASTC";
            }
            else
            {
                retStr = "LAST";
            }
        }
        else
        {
           retStr = "THIS";
        }

        return retStr;
    }



}
