/*
 * Splits an expression into tokens: a single operator or bracket, or a name or number read up to
 * the next operator or bracket. A name directly followed by "(" becomes one function token that
 * runs to the first ")". So "sum('a'+'b')/rowcount()" gives "sum('a'+'b')", "/" and "rowcount()".
 * Leading blanks are skipped, and null marks the end.
 */
package com.solvovex.util;

/**将表达式拆解为函数、名称、运算符和括号
 */
public class FunctionSplit implements StringSplit {
    private String s;
    private int pos=0;
    public FunctionSplit(String s){
        this.s=s;
    }
    public String getNext(){
        if(pos>=s.length()) return null;

        StringBuffer eSb=new StringBuffer();//保存一个表达式
        char a=s.charAt(pos);
        //去掉开始的所有空白
        while(Expression.isBlank(a)){
            pos++;
            if(pos>=s.length()) return null;
            a=s.charAt(pos);
        }//end while

        //是运算符或者括号的情况下，填入其本身，并前进
        if(Expression.isOperator(a)||Expression.isOpenParenthesis(a)||Expression.isCloseParenthesis(a)){
            pos++;
            return a+"";
            //其他情况继续读取直到遇到运算符或者括号，作为一个整体
        }else{
            //遇到括号或者运算符为止
            while(Expression.isOpenParenthesis(a)==false&&
                    Expression.isCloseParenthesis(a)==false&&
                    Expression.isOperator(a)==false){
                // Blanks inside or after a name are kept, so "a b+" yields the token "a b".
                eSb.append(a);
                pos++;
                if(pos>=s.length()) break;
                a=s.charAt(pos);
            }//end while

            //如果后面的是一个'(',那么则可以认为是一个函数，则后面跟着的必然是一个')'
            if(Expression.isOpenParenthesis(a)){
                // Everything up to the first ")" is taken, operators included; if the text ends
                // first, the partial token is returned.
                while(true){
                    eSb.append(a);
                    pos++;
                    if(pos>=s.length()) return eSb.toString();
                    a=s.charAt(pos);
                    if(Expression.isCloseParenthesis(a)){
                        eSb.append(a);
                        pos++;
                        break;
                    }//end if
                }//end while

            }//end if

            return eSb.toString();
        }//end if
    }//end getNext()



}//end FunctionSplit
