/*
 * JUnit 3 test that prints what the Object4Log singleton's Object2String returns for a DataObject,
 * a String, an int array and an ArrayList. Nothing is asserted, so the output is checked by
 * reading it.
 */
package com.solvovex.util;

import java.util.ArrayList;

import junit.framework.TestCase;

/**
 * Object4Log Tester.
 * 
 * 
 */
public class TestObject4Log extends TestCase
{
    public TestObject4Log(String name)
    {
        super(name);
    }

    protected void setUp()
    {
    }

    protected void tearDown()
    {
    }

    /**
     * Method 'Object4Log.Object2String(Object)'
     * 
     */
    public static void testObject2String() throws Exception
    {
        Object testObject = new Double(1234);
        DataObject dataO = new DataObject();
        dataO.put("wer", "333");
        dataO.put("anint", 1234.0);
        // Each call goes through getInstance(), which supplies the object that does the
        // conversion.
        System.out.println(Object4Log.getInstance().Object2String(dataO));
        System.out.println(Object4Log.getInstance().Object2String("String test"));
        int[] inta =
        { 1, 2, 3, 4, 5, 6, 7 };
        System.out.println(Object4Log.getInstance().Object2String(inta));
        ArrayList arr = new ArrayList();
        arr.add("testname 1");
        arr.add("testname 2");
        System.out.println(Object4Log.getInstance().Object2String(arr));
    }

}
