/*
 * Assembles a JUnit 3 suite of the util package test classes, loading each one by name. suite
 * registers them in a fixed order. Each class is resolved on first use through loadClass and
 * cached in its matching static field, so later calls to suite reuse the same Class.
 */
package com.solvovex.util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class AllTests extends TestCase {
    public AllTests(String s) {
        super(s);
    }

    public static Test suite() {
        TestSuite suite = new TestSuite();
        //$JUnit-BEGIN$
        suite.addTestSuite((testAbstractArrayClass == null) ? (testAbstractArrayClass = loadClass("com.solvovex.util.TestAbstractArray")) : testAbstractArrayClass);
        suite.addTestSuite((testBeanUtilClass == null) ? (testBeanUtilClass = loadClass("com.solvovex.util.TestBeanUtil")) : testBeanUtilClass);
        suite.addTestSuite((testDataFormatClass == null) ? (testDataFormatClass = loadClass("com.solvovex.util.TestDataFormat")) : testDataFormatClass);
        suite.addTestSuite((testDataObjectClass == null) ? (testDataObjectClass = loadClass("com.solvovex.util.TestDataObject")) : testDataObjectClass);
        suite.addTestSuite((testDataStoreClass == null) ? (testDataStoreClass = loadClass("com.solvovex.util.TestDataStore")) : testDataStoreClass);
        suite.addTestSuite((testDateUtilClass == null) ? (testDateUtilClass = loadClass("com.solvovex.util.TestDateUtil")) : testDateUtilClass);
        suite.addTestSuite((testDelegateClass == null) ? (testDelegateClass = loadClass("com.solvovex.util.TestDelegate")) : testDelegateClass);
        suite.addTestSuite((testExceptionUtilClass == null) ? (testExceptionUtilClass = loadClass("com.solvovex.util.TestExceptionUtil")) : testExceptionUtilClass);
        suite.addTestSuite((testLog4jClass == null) ? (testLog4jClass = loadClass("com.solvovex.util.TestLog4j")) : testLog4jClass);
        suite.addTestSuite((testObject2StringClass == null) ? (testObject2StringClass = loadClass("com.solvovex.util.TestObject2String")) : testObject2StringClass);
        suite.addTestSuite((testObject4LogClass == null) ? (testObject4LogClass = loadClass("com.solvovex.util.TestObject4Log")) : testObject4LogClass);
        //$JUnit-END$
        return suite;
    }

    /**
     * Cached Class objects, null until suite first loads them.
     */
    static Class testAbstractArrayClass;
    static Class testBeanUtilClass;
    static Class testDataFormatClass;
    static Class testDataObjectClass;
    static Class testDataStoreClass;
    static Class testDateUtilClass;
    static Class testDelegateClass;
    static Class testExceptionUtilClass;
    static Class testLog4jClass;
    static Class testObject2StringClass;
    static Class testObject4LogClass;

    /**
     * A class missing from the classpath surfaces as NoClassDefFoundError carrying the original
     * message, so building the suite fails rather than skipping that test.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
