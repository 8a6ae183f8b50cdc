/*
 * Stores an array's elements in a HashMap keyed by Integer index, and tracks size separately.
 * setArrays loads a whole Java array, and setObject writes one slot and may grow size. getArrays
 * rebuilds a dense Object[], giving null for indices with no entry.
 */
package com.solvovex.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;

/**
 * 数组父类
 */
public abstract class AbstractArray implements Serializable {
    /**存储数据*/
    HashMap values = new HashMap();
    /**数组大小*/
    int size = 0;

    /**
     * 将一个对象数组设为ND数组的值
     * @param objs 需要放入ND的对象数组
     */
    protected void setArrays(Object objs) {
        // Null or non-array input leaves content and size unchanged, because values is only
        // cleared inside the array branch.
        if (objs == null){
            return;
        }
        if (objs.getClass().isArray()) {
            values.clear();
            //对象数组直接转换,基本类型数组通过反射逐个读取
            try {
                // Primitive arrays such as int[] fail this cast before anything is stored. The
                // catch then reads them by reflection, which boxes each element.
                Object[] objAs = (Object[]) objs;
                this.size = objAs.length;
                for (int i = 0; i < size; i++) {
                    values.put(new Integer(i), objAs[i]);
                }
            } catch (ClassCastException ex) {
                int length = Array.getLength(objs);
                this.size = length;
                for (int i = 0; i < length; i++) {
                    values.put(new Integer(i), Array.get(objs, i));
                }
            }
        }
    }

    /**
     * 在指定位置放入一个对象
     * @param index 放入位置的索引
     * @param objValue 需要放入的值
     */
    protected synchronized void setObject(int index, Object objValue) {
        if (index < 0 ) {
            throw new IndexOutOfBoundsException("数组索引越界,不能小于0.");
        }
        values.put(new Integer(index), objValue);
        //防止数组越界操作时,数组大小没有改变
        size = size <= index ? index + 1 : size;
    }

    /**
     * 获得ND数组所有值的数组
     * @return 对象数组
     */
    protected Object[] getArrays() {
        Object[] objAs = new Object[size];
        //按key 顺序排列进数组
        for (int i = 0; i < objAs.length; i++) {
            objAs[i] = values.get(new Integer(i));
        }
        return objAs;
    }

    /**
     * 获得给定位置的值
     * @param index 值的位置
     * @return 值
     */
    protected Object getObject(int index) {
        return values.get(new Integer(index));
    }

    /**
     * 获得数组的大小
     * @return 大小
     */
    public int size() {
        return size;
    }

    /**
     * 是否为空
     * @return true-空,false-不空
     */
    public boolean isEmpty() {
        return this.size == 0;
    }

    /**
     * 两个ND数组是否相等
     * @param obj 被比较的ND数组
     * @return 相等返回true,否则返回false
     */
    public boolean equals(Object obj) {
        //增加效率
        if (this == obj) {
            return true;
        }

        //类型转换
        if (obj instanceof AbstractArray) {
            AbstractArray aObj = (AbstractArray) obj;
            //如果数组大小不同返回false
            if (this.size != aObj.size) {
                return false;
            }

            // Sizes are equal here, so the result rests on both maps holding the same
            // index-to-value entries. Any AbstractArray subclass can match.
            return values.equals(aObj.values);
        }

        return false;
    }
}
