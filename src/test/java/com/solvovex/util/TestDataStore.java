/*
 * In setUp, fills one column with eight numbers of mixed boxed types: Double, Float, Integer and
 * Long. testSort sorts the store on that column and prints the values before and after, with no
 * assertion on the order.
 */
package com.solvovex.util;

import junit.framework.TestCase;

public class TestDataStore extends TestCase {

	private DataStore dataStore = null;

	public TestDataStore(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		dataStore = new DataStore();

		// i advances once per put, so each value lands in its own row, 0 to 7.
		int i = 0;
		dataStore.put(i++, "st", 1.0);
		dataStore.put(i++, "st", 2.0);
		dataStore.put(i++, "st", 3.04);
		dataStore.put(i++, "st", 4.7f);
		dataStore.put(i++, "st", new Integer(1));
		dataStore.put(i++, "st", new Long(2));
		dataStore.put(i++, "st", new Float(5.7f));
		dataStore.put(i++, "st", new Double(9.5));
	}

	protected void tearDown() throws Exception {
		dataStore = null;
		super.tearDown();
	}

	/**
	 * 测试对于不同数据类型排序的正确性
	 * 
	 * @throws SysException
	 */
	public void testSort() throws SysException {
		String column = "st";
		for (int i = 0; i < dataStore.rowCount(); i++) {
			System.out.println(dataStore.getObject(i, column));
		}
		dataStore.sort(column);
		for (int i = 0; i < dataStore.rowCount(); i++) {
			System.out.println(dataStore.getObject(i, column));
		}
	}
}
