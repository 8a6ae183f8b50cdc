package com.solvovex.util;

import java.util.HashMap;

/**
 * Typed Integer view over the AbstractArray store: setters hand values to the inherited storage,
 * and getters cast them back to Integer. clone copies the inherited size and value map into a new
 * instance through the private constructor.
 */
public class IntegerArray extends AbstractArray implements Cloneable {
	public IntegerArray() {
	}

	public IntegerArray(Integer[] strs) {
		setArrays(strs);
	}

	public void set(Integer[] strs) {
		setArrays(strs);
	}

	public void set(int index, Integer obj) {
		super.setObject(index, obj);
	}

	/**
	 * 返回一个Integer对象数组。
	 */
	public Integer[] get() {
		Object[] objs = super.getArrays();
		Integer[] ints = new Integer[objs.length];
		for (int i = 0; i < objs.length; i++) {
			ints[i] = (Integer) objs[i];

		}
		return ints;
	}

	public Integer get(int index) {
		return (Integer) super.getObject(index);
	}

	public Object clone() {
		// HashMap.clone is shallow, so the copy gets its own map but shares the element objects.
		return new IntegerArray(size, (HashMap) values.clone());
	}

	private IntegerArray(int size, HashMap values) {
		this.size = size;
		this.values = values;
	}
}
