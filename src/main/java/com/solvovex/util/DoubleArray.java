/*
 * Typed view over AbstractArray for Double elements: the setters store values through the base
 * class and the getters cast them back to Double.
 */
package com.solvovex.util;

import java.util.HashMap;

public class DoubleArray extends AbstractArray implements Cloneable{

	public DoubleArray(){
	}

	public DoubleArray(Double[] strs){
		super.setArrays(strs);
	}

	public void set(Double[] strs){
		super.setArrays(strs);
	}

	public void set(int index,Double obj){
		super.setObject(index,obj);
	}

	public Double[] get(){
		Object[] objs = super.getArrays();
		Double[] strs = new Double[objs.length];
		for(int i = 0; i < objs.length; i++)
			strs[i] = (Double)objs[i];
		return strs;
	}

	public Double get(int index){
		return (Double)super.getObject(index);
	}
	
	/**
	 * HashMap.clone is shallow, so the copy gets its own map but shares the Double values, which
	 * are immutable.
	 */
	public Object clone(){
		return new DoubleArray(size, (HashMap)values.clone());
	}
	
	private DoubleArray(int size, HashMap values){
		this.size = size;
		this.values = values;
	}
}
