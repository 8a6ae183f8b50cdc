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
     * Consecutive characters sharing one Character.getType form a token, so "300" stays whole
     * while "." ends a digit run. A bracket is always a token of its own, so "((" gives two.
     */
    public String getNext(){
        if(pos>=s.length()) return null;
        StringBuffer eSb=new StringBuffer();
        char a=s.charAt(pos);
        int ct=Character.getType(a);
        while(Character.getType(a)==ct){
            eSb.append(a);
            pos++;
            if(pos>=s.length() || a=='(' || a==')') break;
            a=s.charAt(pos);
        }//end while
        return eSb.toString();
    }
}
