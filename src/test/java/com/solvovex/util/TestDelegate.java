/*
 * Calls a named service method through the Delegate singleton and prints the function ids from the
 * returned DataObject's functions store. It then checks that wrapping that singleton in a
 * SimpleDelegate throws.
 */
package com.solvovex.util;

import java.util.Vector;

import junit.framework.TestCase;

public class TestDelegate extends TestCase {

	public TestDelegate(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * 调用 SolvovexSecurity 的 getAllFunction，并输出返回的功能列表。
	 */
	public void testGetInstance() throws Exception {
		Vector ptr_functions = new Vector();
		DataObject ref_outDO = new DataObject();

		ref_outDO = Delegate.getInstance().run("SolvovexSecurity", "getAllFunction", null, ref_outDO);
		DataStore functionInfo = ref_outDO.getDataStore("functions");
		// 循环处理函数对象列表，得到输出的数据
		for (int i = 0; functionInfo != null && i < functionInfo.rowCount(); i++) {
			String functionId = functionInfo.getString(i, "functionId");
			String functionName = functionInfo.getString(i, "functionName");
			String description = functionInfo.getString(i, "description");
            System.out.println(functionId);
		}
	}
	
	public void testGetDelegateError(){
		Exception e=null;
		
		try{
		   // Any exception here is kept in e, and the assertion below fails if construction
		   // completed normally.
		   SimpleDelegate d=new SimpleDelegate(Delegate.getInstance());
		
		}catch(Exception e2){
			e=e2;
		}
		
		this.assertNotNull(e);

		// A null delegate is always accepted.
		new SimpleDelegate(null);
	}
}
