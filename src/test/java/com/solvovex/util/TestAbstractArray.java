/*
 * Tests the AbstractArray subclasses: reads, writes, size, equality with a clone, and reads past
 * the end. setUp gives each test a fresh, empty SqlDateArray, which testSqlDateArray uses.
 */
package com.solvovex.util;

import java.sql.Date;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestAbstractArray extends TestCase{
    SqlDateArray sqlDateArray;
	/**
	 * <p>TestAbstractArray</p>
	 * @param argString String
	 */
	public TestAbstractArray(String argString) {
		super(argString);
	}

	/**
	 * <p>Sets up the test fixture.</p>
	 * <p>Called before every test case method</p>
	 */
	protected void setUp() throws Exception {
        this.sqlDateArray = new SqlDateArray();
       
		super.setUp();
	}

	/**
	 * <p>Tears down the test fixture.</p>
	 * <p>Called after every test case method</p>
	 */
	protected void tearDown() throws Exception {
        this.sqlDateArray = null;
		super.tearDown();
	}
	
	public void testPrimitiveIntegerArray(){
		PrimitiveIntegerArray intArray = new PrimitiveIntegerArray();
		Assert.assertTrue(intArray.isEmpty());
		// Even an empty array must compare equal to its clone.
		Assert.assertEquals("return value",intArray,intArray.clone());
		for(int i=0;i<10;i++)
            intArray.set(i,i*10);
       
        Assert.assertEquals(10,intArray.size());
		int[] expectedReturn={0,10,20,30,40,50,60,70,80,90};
		int[] actualReturn=intArray.get();
        Assert.assertEquals("return value",intArray,intArray.clone());
        for(int i=0;i<actualReturn.length;i++)
            Assert.assertEquals("return value",expectedReturn[i],actualReturn[i]);
        // Past the size, this primitive array returns 0 instead of throwing.
        Assert.assertEquals(0,intArray.get(133));
		// Setting index 100 on a size-10 array grows the size to 101; setting 50 afterwards leaves
		// it at 101.
		intArray.set(100,100);
		intArray.set(50,50);
		Assert.assertEquals(101,intArray.size);
		Assert.assertEquals(100,intArray.get(100));
	}

	public void testIntegerArray(){
		IntegerArray intArray = new IntegerArray();		
		Assert.assertTrue(intArray.isEmpty());	
		Assert.assertEquals("return value",intArray,intArray.clone());	
		intArray.set(11,null);
		Integer[] expectedReturn=new Integer[11];
		// Only slots 0 to 4 are filled; the other six of the 11 stay null, which get(5) checks
		// below.
		for(int i=0;i<5;i++)
            expectedReturn[i]=new Integer(i*10);
		intArray.set(expectedReturn);
      
        Integer[] actualReturn=intArray.get();
		// The size is expected to equal the length of the array passed to set, 11.
		Assert.assertEquals(11,intArray.size());
		Assert.assertEquals("return value",intArray,intArray.clone());
		for(int i=0;i<actualReturn.length;i++)
            Assert.assertEquals("return value",expectedReturn[i],actualReturn[i]);
			
		Assert.assertEquals(new Integer(40),intArray.get(4));
		Assert.assertEquals(null,intArray.get(5));	
		// Reads past the end of an object array return null.
		Assert.assertEquals(null,intArray.get(133));		
	}
	
	public void testSqlDateArray(){		
		Assert.assertTrue(sqlDateArray.isEmpty());
		Assert.assertEquals("return value",sqlDateArray,sqlDateArray.clone());	
		sqlDateArray.set(11,null);
		Date[] expectedReturn=new Date[11];
		// Fills in reverse: i=0 puts 90000000 ms at index 4 and i=4 puts 450000000 ms at index 0;
		// the int product stays within int range.
		for(int i=0;i<5;i++)
            expectedReturn[4-i]=new Date(90000000*(i+1));
		sqlDateArray.set(expectedReturn);
		
		Assert.assertEquals(new Date(90000000L),sqlDateArray.get(4));
		Date[] actualReturn=sqlDateArray.get();
		for(int i=0;i<actualReturn.length;i++)
			Assert.assertEquals("return value",expectedReturn[i],actualReturn[i]);
		
         // Overwriting indexes 10 and 4, both inside the range, keeps the size at 11.
         sqlDateArray.set(10,new Date(1000000L));	  
		 sqlDateArray.set(4,new Date(1000000L));	  
		 Assert.assertEquals(11,sqlDateArray.size());
		 Assert.assertEquals("return value",sqlDateArray,sqlDateArray.clone());
		 Assert.assertEquals(new Date(1000000L),sqlDateArray.get(4));
		 Assert.assertEquals(null,sqlDateArray.get(5));
		 Assert.assertEquals(null,sqlDateArray.get(133));
	}	
}
