package com.solvovex.util;

/**将一串数字和运算符拆解
 */
public class NumberSplit implements StringSplit {
    private String s;
    private int pos=0;
    public NumberSplit(String s){
        this.s=s;
    }
    /**
     * Consecutive characters sharing one Character.getType form a token, so "300" stays whole;
     * "." counts as a digit, so "1.5" does too. A bracket is always a token of its own, so "(("
     * gives two.
     */
    public String getNext(){
        if(pos>=s.length()) return null;
        StringBuffer eSb=new StringBuffer();
        char a=s.charAt(pos);
        int ct=type(a);
        while(type(a)==ct){
            eSb.append(a);
            pos++;
            if(pos>=s.length() || a=='(' || a==')') break;
            a=s.charAt(pos);
        }//end while
        return eSb.toString();
    }
    private static int type(char a){
        return a=='.'?Character.DECIMAL_DIGIT_NUMBER:Character.getType(a);
    }
}
