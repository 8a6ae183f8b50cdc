/*
 * Hands out the string one character at a time as a one-character String, then null.
 */
package com.solvovex.util;

public class CharSplit implements StringSplit {
    private String s;
    private int pos=0;
    public CharSplit(String s){
        this.s=s;
    }
    public String getNext(){
        if(pos<s.length()){
            return s.charAt(pos++)+"";
        }else{
            return null;
        }
    }
}
