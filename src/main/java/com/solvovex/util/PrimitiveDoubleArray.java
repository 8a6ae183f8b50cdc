package com.solvovex.util;

import java.util.HashMap;

/**
 * 存储数据数组
 **/
public class PrimitiveDoubleArray extends AbstractArray implements Cloneable {
	public PrimitiveDoubleArray() {
	}

	
	public PrimitiveDoubleArray(double[] strs) {
		super.setArrays(strs);
	}

	
	public void set(double[] strs) {
		super.setArrays(strs);
	}

	
	public void set(int index, double obj) {
		super.setObject(index, new Double(obj));
	}

	
	/**
	 * Positions never set read as 0.0, here and in get(int).
	 */
	public double[] get() {
		Object[] objs = super.getArrays();
		double[] strs = new double[objs.length];
		for (int i = 0; i < objs.length; i++)
			strs[i] = objs[i] == null ? 0.0 : ((Double) objs[i]).doubleValue();

		return strs;
	}

	/**
	 * Returns the element at the specified position in this PrimitiveDoubleArray.
	 * If no object been setted,will return 0.0.
	 * @param index index of element to return.
	 * @return the element at the specified position in this list.
	 */
	public double get(int index) {
		Double aDou = (Double) super.getObject(index);
		return aDou == null ? 0.0 : aDou.doubleValue();
	}
	/**
	 * The copy gets its own values map, though HashMap.clone is shallow. Sharing the Double
	 * elements is harmless since Double is immutable.
	 */
	public Object clone(){
		return new PrimitiveDoubleArray(size, (HashMap)values.clone());
	}
	/**
	 * Fills the inherited fields directly, without going through setArrays.
	 */
	private PrimitiveDoubleArray(int size, HashMap values){
		this.size = size;
		this.values = values;

	}
}
