/*
 * Typed wrapper over AbstractArray for java.sql.Date: setters store through the base class, and
 * getters cast each stored element back to Date.
 */
package com.solvovex.util;

import java.sql.Date;
import java.util.HashMap;

public class SqlDateArray extends AbstractArray implements Cloneable {

  public SqlDateArray() {
  }

  public SqlDateArray(Date[] strs) {
    setArrays(strs);
  }

  public void set(Date[] strs) {
    setArrays(strs);
  }

  public void set(int index, Date obj) {
    super.setObject(index, obj);
  }

  public Date[] get() {
    Object[] objs = super.getArrays();
    Date[] strs = new Date[objs.length];
    for (int i = 0; i < objs.length; i++)
      strs[i] = (Date) objs[i];
    return strs;
  }

  public Date get(int index) {
    return (Date) super.getObject(index);
  }

  public Object clone() {
    // HashMap.clone is shallow, so the clone gets its own slot map but shares the Date objects
    // with this array.
    return new SqlDateArray(size, (HashMap) values.clone());
  }

  private SqlDateArray(int size, HashMap values) {
    this.size = size;
    this.values = values;
  }

}
