package com.solvovex.util;

import java.util.HashMap;

/**
 * 存储数据数组
 **/
public class PrimitiveIntegerArray extends AbstractArray implements Cloneable{
    public PrimitiveIntegerArray() {
    }

    public PrimitiveIntegerArray(int[] strs) {
        super.setArrays(strs);
    }

    public void set(int[] strs) {
        super.setArrays(strs);
    }

    public void set(int index, int obj) {
        super.setObject(index, new Integer(obj));
    }

    /**
     * Positions never set read as 0, here and in get(int).
     */
    public int[] get() {
        Object[] objs = super.getArrays();
        int[] ints = new int[objs.length];
        for (int i = 0; i < objs.length; i++)
            ints[i] = objs[i] == null ? 0 : ((Integer) objs[i]).intValue();

        return ints;
    }

    /**
     * Returns the element at the specified position in this PrimitiveIntegerArray.
     * If no object been setted,will return 0.
     * @param index index of element to return.
     * @return the element at the specified position in this list.
     */
    public int get(int index) {
        Integer aInt = (Integer) super.getObject(index);
        return aInt == null ? 0 : aInt.intValue();
    }
    /**
     * The copy gets its own values map, though HashMap.clone is shallow. Sharing the Integer
     * elements is harmless since Integer is immutable.
     */
    public Object clone(){
        return new PrimitiveIntegerArray(size, (HashMap)values.clone());
    }
    /**
     * Fills the inherited fields directly, without going through setArrays.
     */
    private PrimitiveIntegerArray(int size, HashMap values){
        this.size = size;
        this.values = values;

    }
}
