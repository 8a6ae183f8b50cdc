/*
 * JUnit 3 tests that print what ObjectToString returns for arrays, a DataObject, and a DataStore
 * both alone and nested inside a DataObject. Nothing is asserted, so the printed output has to be
 * checked by reading it. Each test builds its own data.
 */
package com.solvovex.util;

import junit.framework.TestCase;

/**
 * ObjectToString Tester.
 * 
 * 
 */
public class TestObject2String extends TestCase
{
    public TestObject2String(String name)
    {
        super(name);
    }

    protected void setUp()
    {
    }

    protected void tearDown()
    {
    }

    public void testArray2Str()
    {

        Object obj1 = null;

        int[] arrint =
        { 1, 2, 3, 4, 5, 6, 7 };

        int[] arra = new int[0];

        String[] arrStr =
        { "123", "456" };

        // Covers the null input, then a filled int array, an empty int array and a String array.
        System.out.println(ObjectToString.ArrayToStr(obj1));

        System.out.println(ObjectToString.ArrayToStr(arrint));

        System.out.println(ObjectToString.ArrayToStr(arra));

        System.out.println(ObjectToString.ArrayToStr(arrStr));
    }

    /**
     * Method 'ObjectToString.toString(Object)'
     * 
     */
    public void testDataObject2Str() throws Exception
    {
        DataStore dataStore;
        int i;

        DataObject obj1 = null;

        DataObject dataO = new DataObject();

        // 测试map类型转字符串

        dataO.put("stringKey", "333");
        // Mixes String, double and boolean values so each kind of value is rendered.
        dataO.put("intKey", 1234.0);
        dataO.put("booleanKey", true);

        // A null DataObject is passed first to show how null is rendered.
        String stringRet = ObjectToString.toString(obj1);
        System.out.println(stringRet);
        stringRet = ObjectToString.toString(dataO);
        System.out.println(stringRet);

        // 测试map中包含了dataStore
        dataStore = new DataStore();

        int count_i = 0;
        i = count_i;

        // Makes eight puts with indexes 0 to 7 under the name "st", mixing primitive doubles and a
        // float with boxed Integer, Long, Float and Double values.
        dataStore.put(i++, "st", 1.0);
        dataStore.put(i++, "st", 2.0);
        dataStore.put(i++, "st", 3.04);
        dataStore.put(i++, "st", 4.7f);

        dataStore.put(i++, "st", new Integer(1));
        dataStore.put(i++, "st", new Long(2));
        dataStore.put(i++, "st", new Float(5.7));
        dataStore.put(i++, "st", new Double(9.5));

        // Nests the DataStore inside the map so the final print shows the nested form.
        dataO.put("result", dataStore);

        stringRet = ObjectToString.toString(dataO);
        System.out.println(stringRet);
    }

    /**
     * Method 'ObjectToString.toString(Object)'
     * 
     */
    public void testDataStore2Str() throws Exception
    {
        DataStore dataStore;

        // 测试dataStore类型转字符串
        dataStore = new DataStore();
        int count_i = 0;
        int i = count_i;

        dataStore.put(i++, "st", 1.0);
        dataStore.put(i++, "st", 2.0);
        dataStore.put(i++, "st", 3.04);
        dataStore.put(i++, "st", 4.7f);

        dataStore.put(i++, "st", new Integer(1));
        dataStore.put(i++, "st", new Long(2));
        dataStore.put(i++, "st", new Float(5.7));
        dataStore.put(i++, "st", new Double(9.5));

        // Prints the same eight values as testDataObject2Str, but with the DataStore alone.
        String stringRet = ObjectToString.toString(dataStore);
        System.out.println(stringRet);
    }

}
