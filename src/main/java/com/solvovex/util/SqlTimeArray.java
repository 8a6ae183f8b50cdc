/*
 * Typed wrapper over AbstractArray for java.sql.Time: writes go through the base-class setters,
 * and each read casts the stored element back to Time.
 */
package com.solvovex.util;

import java.sql.Time;
import java.util.HashMap;

public class SqlTimeArray extends AbstractArray implements Cloneable {

  public SqlTimeArray() {
  }

  public SqlTimeArray(Time[] strs) {
    setArrays(strs);
  }

  public void set(Time[] strs) {
    setArrays(strs);
  }

  public void set(int index, Time obj) {
    super.setObject(index, obj);
  }

  public Time[] get() {
    Object[] objs = super.getArrays();
    Time[] strs = new Time[objs.length];
    for (int i = 0; i < objs.length; i++)
      strs[i] = (Time) objs[i];
    return strs;
  }

  public Time get(int index) {
    return (Time) super.getObject(index);
  }

  public Object clone() {
    // The copied map lets the clone reassign its slots independently, while the Time instances
    // themselves stay shared.
    return new SqlTimeArray(size, (HashMap) values.clone());
  }

  private SqlTimeArray(int size, HashMap values) {
    this.size = size;
    this.values = values;
  }

}
