/*
 * Converts infix expressions, read token by token from a StringSplit, into postfix stacks and
 * evaluates them. convertToPostfix keeps operators on a working stack and builds the postfix
 * output on a second stack. It then reverses that output so the first token sits on top. Three
 * evaluators pop the result in reading order onto an operand stack. numberCalculate parses plain
 * numbers, and dataobjectCalculate resolves operands against one DataObject row through doValues.
 * datastoreCalculate resolves operands through dsfun, whose sum, avg, min and max turn their own
 * argument into postfix and run dataobjectCalculate on every row. Values between steps travel as
 * strings such as "6.0".
 */
package com.solvovex.util;

import java.util.Stack;

/**利用栈将正规的中缀表达式转换为逆波兰表达式
 */
public class Expression {
    /**将一串字符表达式转换为逆波兰表达式
     * @param x StringSplit表达式
     * @return 逆波兰表达式
     */
    public static Stack convertToPostfix(StringSplit x){
        // Tokens are pulled until getNext returns null; a source with no tokens yields an empty
        // stack.
        String s=x.getNext();
        Stack st=new Stack();//此用临时栈用来做实现中缀转逆波兰的辅助栈
        Stack rSt=new Stack();//用来存储转化结果逆波兰栈

        while(s!=null) {
            //如果是空字符则直接前进到下个字符
            if(Expression.isBlank(s)){
                s=x.getNext();
                continue;
            }//end if
            //左括号则进栈
            if(Expression.isOpenParenthesis(s)){
                // A "(" stays on the operator stack as a barrier: priority gives it 0, so the
                // operator loop below stops at it instead of popping past it.
                st.push(s);
                //右括号则退栈直至碰到第一个左括号
            }else if(Expression.isCloseParenthesis(s)){
                // On ")", operators move to the output until the matching "(", which is dropped.
                // If none is found, a message is printed and the operators popped so far stay in
                // the output.
                String as=null;
                if(!st.isEmpty()){
                    as=st.pop().toString();
                    while(true){
                        if(Expression.isOpenParenthesis(as)){
                            break;
                        }//end if

                        rSt.push(as);
                        if(st.isEmpty()){
                            System.out.println("错误：缺少(");
                            break;
                        }//end if
                        as=st.pop().toString();
                    }//end while
                }else{
                    System.out.println("错误：缺少(");
                }//end if
                //运算符
            }else if(Expression.isOperator(s)){

                if(!st.isEmpty()){
                    // check priority
                    String as=st.pop().toString();
                    // Every stacked operator of equal or higher priority leaves first, so equal
                    // priorities group left to right: "8-3-2" becomes 8 3 - 2 -, which is 3 rather
                    // than 7.
                    while(priority(as)>=priority(s)){//栈顶运算符的优先级不低于当前运算符则推出去
                        rSt.push(as);
                        //如果前面没有东西了则跳出
                        if(st.isEmpty()) {
                            as=null;
                            break;
                        }
                        //继续推下面的符号
                        as=st.pop().toString();
                    }//end while
                    // The entry that stopped the loop, a lower-priority operator or a "(", was
                    // popped but not output, so it goes back beneath the new operator.
                    if(as!=null)
                        st.push(as);
                    st.push(s);
                }else{
                    st.push(s);
                }//end if
                //当作是数字或者常量处理
            }else{
                // Anything else, such as a number, a column name or a whole function token like
                // "sum('a')", goes straight to the output.
                rSt.push(s);
            }//end if

            s=x.getNext();
        }//end while

        // Leftover operators are flushed to the output; a leftover "(" means its ")" never came,
        // so it is reported and dropped.
        while(!st.isEmpty()){
            String as=st.pop().toString();
            if(Expression.isOpenParenthesis(as)){
               System.out.println("错误：缺少)");
            }else if(Expression.isCloseParenthesis(as)){
                System.out.println("错误：缺少(");
            }else{
                rSt.push(as);
            }//end if
        }//end while
        // rSt has the last postfix token on top; reversing it puts the first on top. For
        // "2*3/(2-1)+5*(4-1)" from CharSplit this gives 2 3 * 2 1 - / 5 4 1 - * +, which
        // numberCalculate turns into 6/1+5*3 = 21.0.
        Stack nSt=new Stack();
        while(!rSt.empty())
            nSt.push(rSt.pop());
        return nSt;


    }//end convertToPostfix

    /**计算一个数字逆波兰表达式的结果
     * @param st 逆波兰栈
     * @return 计算结果
     */
    public static double numberCalculate(Stack st){
        // This evaluator pops the given stack empty, so a converted stack can be evaluated by it
        // only once.
        double result=0;
        double a,b;
        String c;
        Stack tSt=new Stack();
        while(!st.empty()){
            c=st.pop().toString();
            if(isOperator(c)){
                // The right operand is on top and is popped first: for 5 3 - this gives a=5, b=3
                // and 2.0.
                b=Double.parseDouble(tSt.pop().toString());
                a=Double.parseDouble(tSt.pop().toString());
                if("+".equals(c))
                {
                    result=a+b;
                }
                else if("-".equals(c))
                {
                    result=a-b;
                }
                else if("*".equals(c))
                {
                    result=a*b;
                }
                else if("/".equals(c))
                {
                    result=a/b;
                }
                // The result is pushed as text such as "2.0" so it shares the stack with raw
                // tokens and is parsed again when used.
                tSt.push(result+"");
            }else{
                tSt.push(c);
            }//end if

        }//end while
        // The one value left is the answer; a stack holding a single token such as "7" just parses
        // it.
        result=Double.parseDouble(tSt.pop().toString());
        return result;
    }//end numberCalculate()


    public static double datastoreCalculate(DataStore ds,Stack st){
        double result=0;
        double a,b;
        String c;
        Stack tSt=new Stack();
        // Works on a clone, so the caller's stack keeps its tokens and can be evaluated again.
        st=(Stack)st.clone();
        while(!st.empty()){
            c=st.pop().toString();
            if(isOperator(c)){
                // Each operand goes through dsfun, so it may be an aggregate like "sum('a')",
                // "rowcount()" or an intermediate result like "21.0".
                b=dsfun(ds,tSt.pop().toString());
                a=dsfun(ds,tSt.pop().toString());
                if("+".equals(c))
                {
                    result=a+b;
                }
                else if("-".equals(c))
                {
                    result=a-b;
                }
                else if("*".equals(c))
                {
                    result=a*b;
                }
                else if("/".equals(c))
                {
                    result=a/b;
                }
                tSt.push(result+"");
            }else{
                tSt.push(c);
            }//end if

        }//end while
        // A lone operand is still resolved through dsfun, so "min('b')" on its own yields the
        // minimum directly.
        result=dsfun(ds,tSt.pop().toString());
        return result;
    }//end datastoreCalculate()


    public static double dataobjectCalculate(DataObject dataObject, Stack st){
        double result=0;
        double a,b;
        String c;
        Stack tSt=new Stack();
        // The copy matters here: dsfun passes one postfix stack for every row, and popping it
        // directly would leave it empty after the first row.
        st=(Stack)st.clone();
        while(!st.empty()){
            c=st.pop().toString();
            if(isOperator(c)){
                // Operands become doubles through doValues, so each may be a literal, a quoted
                // column name or a "$" column reference.
                b=doValues(dataObject,tSt.pop().toString());
                a=doValues(dataObject,tSt.pop().toString());
                if("+".equals(c))
                {
                    result=a+b;
                }
                else if("-".equals(c))
                {
                    result=a-b;
                }
                else if("*".equals(c))
                {
                    result=a*b;
                }
                else if("/".equals(c))
                {
                    result=a/b;
                }
                tSt.push(result+"");
            }else{
                tSt.push(c);
            }//end if

        }//end while
        result=doValues(dataObject,tSt.pop().toString());
        return result;
    }//end dataobjectCalculate()

    /**
     * All single and double quotes are removed, so 'kh' names column kh. A leading "$" forces a
     * column lookup, so "$9" reads column "9" while a bare "9" is the number 9. Other text that
     * parses as a number is a number, and anything else is a column name. A lookup that throws
     * SysException counts as 0.
     */
    private static double doValues(DataObject dataobject,String columnName){
        columnName=columnName.replaceAll("'","");
        columnName=columnName.replaceAll("\"","");

        boolean isColumnName=false;
        if(columnName.startsWith("$")){
            isColumnName=true;columnName=columnName.substring(1);
        }
        if (isColumnName==true){
            try{
                return dataobject.getDouble(columnName);
            }catch(SysException sysEx){
                return 0;
            }
        }else{
            try{
                return Double.parseDouble(columnName);
            }catch(NumberFormatException e){
                try{
                    return dataobject.getDouble(columnName);
                }catch(SysException sysEx){
                    return 0;
                }
            }

        }
    }


    //数据集的SUM,AVG,MIN,MAX,ROWCOUNT
    private static double dsfun(DataStore ds,String fun){
        // Resolves one operand as sum, avg, min or max of a per-row expression, as rowcount, or as
        // a plain number. Any failure prints the stack trace and throws IllegalArgumentException.
        try{
            //替换掉中间所有的空格和tab
            fun=fun.trim();
            // Spaces and tabs are removed everywhere in the text, not just at the ends, so "sum (
            // 'a' )" becomes "sum('a')".
            fun=fun.replaceAll(" ","");
            fun=fun.replaceAll("\t","");
            // A plain number, such as an intermediate NaN or Infinity, is parsed as written.
            String number=fun;
            //全部小写
            fun=fun.toLowerCase();
            // Matching uses the lower-cased text, so "SUM(" works too. The argument cut from it is
            // lower-cased as well, so column names inside an aggregate are looked up in lower
            // case.
            if(fun.startsWith("sum")){
                String cn=fun;
                // Dropping the three-letter name keeps the brackets, e.g. "('a'+'b')", which
                // convertToPostfix handles as an ordinary group.
                cn=cn.substring(3);
                //将函数参数转换为逆波兰表达式后逐行计算
                Stack st=Expression.convertToPostfix(new FunctionSplit(cn));
                double sum=0;
                for(int i=0;i<ds.rowCount();i++){
                    // For the demo store (a=i+1 and b=c=i*10+1 over ten rows), sum('a') is 55 and
                    // sum('b') is 460.
                    sum+=dataobjectCalculate(ds.getRow(i),st);
                }//end for
                return sum;
            }else if(fun.startsWith("avg")){
                String cn=fun;
                cn=cn.substring(3);
                //将函数参数转换为逆波兰表达式后逐行计算
                Stack st=Expression.convertToPostfix(new FunctionSplit(cn));
                double sum=0;
                for(int i=0;i<ds.rowCount();i++){
                    sum+=dataobjectCalculate(ds.getRow(i),st);
                }//end for
                // With no rows this is 0/0, giving NaN rather than an exception.
                return sum/ds.rowCount();
            }else if(fun.startsWith("min")){
                String cn=fun;
                cn=cn.substring(3);
                //将函数参数转换为逆波兰表达式后逐行计算
                Stack st=Expression.convertToPostfix(new FunctionSplit(cn));
                // With no rows the starting value Double.MAX_VALUE is returned unchanged.
                double min=Double.MAX_VALUE;
                for(int i=0;i<ds.rowCount();i++){
                    double tmin=dataobjectCalculate(ds.getRow(i),st);
                    if(tmin<min){
                        min=tmin;
                    }//end if
                }//end for
                return min;
            }else if(fun.startsWith("max")){
                String cn=fun;
                cn=cn.substring(3);
                //将函数参数转换为逆波兰表达式后逐行计算
                Stack st=Expression.convertToPostfix(new FunctionSplit(cn));
                // -Double.MAX_VALUE is the most negative finite double, so any row value replaces
                // it; with no rows it is returned as is.
                double max=-Double.MAX_VALUE;
                for(int i=0;i<ds.rowCount();i++){
                    double tmax=dataobjectCalculate(ds.getRow(i),st);
                    if(tmax>max){
                        max=tmax;
                    }//end if
                }//end for
                return max;
            }else if(fun.startsWith("rowcount")){
                // Any text starting with "rowcount" gives the row count; whatever follows, such as
                // "()", is not read.
                return ds.rowCount();
            }else{
                //直接返回数字的情况
                return Double.parseDouble(number);
            }//end if
        }catch(Exception ex){
            ex.printStackTrace();
            // The message shows the processed text, lower-cased with blanks removed, not the
            // operand as it was passed in.
            throw new IllegalArgumentException("无法计算操作数: " + fun, ex);
        }//end try
    }




    public static void main_1(String[] args){
        // Prints one token per line: "(", "sum('kh'+'a')", "+", "sum('i')", ")", "/",
        // "rowcount()".
        StringSplit x=new FunctionSplit("(sum('kh'+'a')+sum('i'))/rowcount()");
        String s=x.getNext();
        while(s!=null){
            System.out.println(s);
            s=x.getNext();
        }//end while
    }

    /**测试**/
    public static void main(String[] args) throws Exception{
        // Prints the postfix tokens in reading order, then runs numeric, whole-store and
        // single-row examples.
        StringSplit x=new FunctionSplit("(sum('kh'*100)+sum('a')+sum('i'))/rowcount()");
        Stack rSt=convertToPostfix(x);
        while(rSt.isEmpty()==false){
            System.out.println(rSt.pop()+" ");
        }
        // CharSplit reads single characters, so it only suits one-digit numbers; this prints 21.0.
        // NumberSplit keeps "300" whole, and the next line prints -3+400 = 397.0.
        System.out.println(numberCalculate(Expression.convertToPostfix(new CharSplit("2*3/(2-1)+5*(4-1)"))));
        System.out.println(numberCalculate(Expression.convertToPostfix(new NumberSplit("300/(100-200)+200*2"))));
        DataStore store=new DataStore();
        for(int i=0;i<10;i++){
            store.put(i,"a",i+1);
            store.put(i,"b",i*10+1);
            store.put(i,"c",i*10+1);
        }
        StringSplit dsx=new FunctionSplit("(sum('a')+sum('b')+sum('c'))/rowcount()");
        StringSplit dsx2=new FunctionSplit("(sum('a'+'b'+'c'))/rowcount()");
        StringSplit minsx=new FunctionSplit("min('b')");
        StringSplit maxsx=new FunctionSplit("max('b')");
        // (55+460+460)/10 = 97.5; the per-row form on the next line sums 1+2*(i*10+1)+i per row to
        // the same 975 and also prints 97.5.
        System.out.println(datastoreCalculate(store,convertToPostfix(dsx)));
        System.out.println(datastoreCalculate(store,convertToPostfix(dsx2)));
        // Column b runs 1, 11, ..., 91, so min prints 1.0 and max prints 91.0.
        System.out.println(datastoreCalculate(store,convertToPostfix(minsx)));
        System.out.println(datastoreCalculate(store,convertToPostfix(maxsx)));
        DataObject aRow=new DataObject();
        aRow.put("a12",2.0);
        aRow.put("b23",4.0);
        aRow.put("c34",6.0);
        aRow.put("9",6.0);


        StringSplit dosx=new FunctionSplit("(a12+b23+c34)/($9+c34-12)+9");
        Stack s=convertToPostfix(dosx);
        System.out.println(s);
        // (2+4+6)/($9+c34-12) divides 12 by 6+6-12 = 0, so double arithmetic yields Infinity, and
        // Infinity+9 prints Infinity.
        System.out.println(dataobjectCalculate(aRow,s));
    }


    /**判断传入的字符是否是运算符(+,-,*,/)
     * @param s 要判断的字符
     * @return 布尔结果
     */
    public static boolean isOperator(String s){
        // Only the exact single-character tokens +, -, * and / count; a longer token such as "+1"
        // does not.
        if("+".equals(s)||"-".equals(s)||"*".equals(s)||"/".equals(s))
            return true;
        else
            return false;
    }//end isOperator()


    /**判断传入的字符是否是运算符(+,-,*,/)
     * @param s 要判断的字符
     * @return 布尔结果
     */
    public static boolean isOperator(char s){
        if('+'==s||'-'==s||'*'==s||'/'==s)
            return true;
        else
            return false;
    }//end isOperator()

    /**判断传入的字符是否是"("括号
     * @param s 要判断的字符
     * @return 布尔结果
     */
    public static boolean isOpenParenthesis(String s){
        return("(".equals(s));
    }//end isOpenParenthesis()

    /**判断传入的字符是否是"("括号
     * @param s 要判断的字符
     * @return 布尔结果
     */
    public static boolean isOpenParenthesis(char s){
        return('(' == s);
    }//end isOpenParenthesis()

    /**判断传入的字符是否是")"括号
     * @param s 要判断的字符
     * @return 布尔结果
     */
    public static boolean isCloseParenthesis(String s){
        if(")".equals(s))
            return true;
        else
            return false;
    }//end isCloseParenthesis()

    /**判断传入的字符是否是")"括号
     * @param s 要判断的字符
     * @return 布尔结果
     */
    public static boolean isCloseParenthesis(char s){
        return(')' == s);
    }//end isCloseParenthesis()

    /**判断传入的字符是否是空格或者tab
     * @param s 要判断的字符
     * @return 布尔结果
     */
    public static boolean isBlank(String s){
        // Only a single space or tab counts, which fits CharSplit's one-character tokens.
        return(" ".equals(s) || "\t".equals(s));
    }//end isBlank()

    /**判断传入的字符是否是空格或者tab
     * @param s 要判断的字符
     * @return 布尔结果
     */
    public static boolean isBlank(char s){
        return(' ' == s || '\t' == s);
    }//end isBlank()

    /**判断一个字符是否是点号"."
     * @param s 要判断的字符
     * @return 布尔结果
     */
    public static boolean isDot(char s){
        return(s=='.');
    }//end isDot()

    /**获取运算符优先级
     * @param s 运算符
     * @return 优先级，null为-1
     */
    static int priority(String s) {
        // Only the first character is examined. "(" and any operand get 0, below every operator,
        // which is what stops popping at a bracket in convertToPostfix.
        if (s == null) {
            return -1;
        }else{
            char c=s.charAt(0);
            if (c == '^') {
                return 3;
            } else if (c == '*' || c == '/' || c == '%') {
                return 2;
            } else if (c == '+' || c == '-') {
                return 1;
            } else {
                return 0;
            }
        }
    }

}
