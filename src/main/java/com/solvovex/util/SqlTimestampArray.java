/*
 * Typed wrapper over AbstractArray for java.sql.Timestamp: values are stored through the base
 * class, and both getters cast what comes back to Timestamp.
 */
package com.solvovex.util;

import java.sql.Timestamp;
import java.util.HashMap;

public class SqlTimestampArray extends AbstractArray implements Cloneable{

  public SqlTimestampArray() {
  }

  public SqlTimestampArray(Timestamp[] strs) {
    setArrays(strs);
  }

  public void set(Timestamp[] strs) {
    setArrays(strs);
  }

  public void set(int index, Timestamp obj) {
    super.setObject(index, obj);
  }

  public Timestamp[] get() {
    Object[] objs = super.getArrays();
    Timestamp[] strs = new Timestamp[objs.length];
    for (int i = 0; i < objs.length; i++)
      strs[i] =  (Timestamp)objs[i];
    return strs;
  }

  public Timestamp get(int index) {
    return (Timestamp) super.getObject(index);
  }

  public Object clone(){
    // Only the slot map is copied; a Timestamp changed through one array is seen through the clone
    // as well.
    return new SqlTimestampArray(size,(HashMap)values.clone());
  }

  private SqlTimestampArray(int size, HashMap values) {
    this.size = size;
    this.values = values;
  }

}
