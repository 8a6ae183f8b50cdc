/*
 * Builds a DataObject holding a string, a number, a boolean, a date and a nested two-row
 * DataStore, and serialises it with a type-annotated field list. It then parses that text back
 * through the String constructor and prints each value read from the copy. The second case checks
 * only that the String constructor accepts empty input without throwing.
 */
package com.solvovex.util;

import java.util.Date;

import junit.framework.TestCase;

public class TestDataObject extends TestCase {

	private DataObject dataObject = null;

	public TestDataObject(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		dataObject = new DataObject();
	}

	protected void tearDown() throws Exception {
		dataObject = null;
		super.tearDown();
	}

	/**
	 * toString 测试
	 * 本测试中为确认按照元数All时都正确生成了字符串 
	 * @throws Exception
	 */
	public void testToString() throws Exception
	{
		DataStore ds = new DataStore();
		
		ds.put(0, "column_a", "str1");
		ds.put(0, "column_b", 1.1);
		ds.put(0, "column_c", true);
		ds.put(0, "column_d", new Date());
		
		ds.put(1, "column_a", "str2");
		ds.put(1, "column_b", 2.2);
		ds.put(1, "column_c", false);
		ds.put(1, "column_d", new Date());
		
		DataObject dto = new DataObject();
		
		dto.put("var_a", "haha");
		dto.put("var_b", 3.3);
		dto.put("var_c", true);
		dto.put("var_d", new Date());
		dto.put("relation_r", ds);
		
		// Each name is paired with a letter that lines up with the getter used on read-back: s
		// with getString, n with getDouble, b with getBoolean, d with getDate. ds(...) lists the
		// nested store's columns.
		String str = dto.toString("var_a:s,var_b:n,var_c:b,var_d:d,relation_r:ds(column_a:s,column_b:n,column_c:b,column_d:d)");
		System.out.println(str);
		
		DataObject newDTO = new DataObject(str);
		System.out.println(newDTO.getString("var_a"));
		System.out.println(newDTO.getDouble("var_b"));
		System.out.println(newDTO.getBoolean("var_c"));
		System.out.println(newDTO.getDate("var_d"));
		
		DataStore newDS = newDTO.getDataStore("relation_r");
		for(int i=0; i<newDS.rowCount(); i++)
		{
			System.out.println(newDS.getString(i, "column_a"));
			System.out.println(newDS.getDouble(i, "column_b"));
			System.out.println(newDS.getBoolean(i, "column_c"));
			System.out.println(newDS.getDate(i, "column_d"));
		}
	}	
	
	public void testDataObject() throws Exception
	{
		String list = "";
		dataObject = new DataObject(list) ;
	}
}
