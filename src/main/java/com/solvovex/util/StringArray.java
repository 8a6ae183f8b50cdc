/*
 * Typed wrapper over AbstractArray for String: setters store through the base class, and getters
 * cast each stored element back to String.
 */
package com.solvovex.util;

import java.util.HashMap;

public class StringArray extends AbstractArray implements Cloneable{
  /**
   * <p>Constructs Object</p>
   */
  public StringArray(){
  }
 
  public StringArray(String[] strs){
    setArrays(strs);
  }

  public void set(String[] strs){
    setArrays(strs);
  }

  public void set(int index,String obj){
   super.setObject(index,obj);
  }

  public String[] get(){
    Object[] objs = super.getArrays();
    String[] strs = new String[objs.length];
    for(int i=0;i<objs.length;i++)
      strs[i]=(String)objs[i];
    return strs;
  }

  public String get(int index){
    return (String)super.getObject(index);
  }
  
  public Object clone(){
    // The slot map is copied shallowly; sharing the String values is harmless because strings are
    // immutable.
    return new StringArray(size,(HashMap)values.clone());
  }
  
  private StringArray(int size,HashMap values){
    this.size=size;
    this.values=values;
  }

}
