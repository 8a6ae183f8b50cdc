/*
 * JUnit 3 tests that call each Log4j level method, with and without a Throwable, using varied
 * category and message objects: strings, a Date, Class objects, an int array, a list, a Locale and
 * a null message. No test asserts anything, so a test fails only if a call throws. Class
 * categories are loaded through loadClass and cached in static fields.
 */
package com.solvovex.util;

import junit.framework.TestCase;

/**
 * Log4j Tester.
 * 
 * 
 * 
 */
public class TestLog4j extends TestCase
{
    public TestLog4j(String name)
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
     * Method 'Log4j.debug(Object, Object)'
     * 
     */
    public void testDebug()
    {
        Object category;
        Object message;

        category = "DAO";
        message = "[DAO] debug info";

        Log4j.debug(category, message);

    }

    /**
     * Method 'Log4j.debug(Object, Object, Throwable)'
     * 
     */
    public void testDebug1()
    {
        Object category;
        Object message;
        Throwable t;

        category = "this";
        // Passes an int array as the message, to exercise non-string messages.
        message = new int[]
        { 1, 2, 3, 4, 5, 6, 7 };
        t = null;

        Log4j.debug(category, message, t);

    }

    /**
     * Method 'Log4j.error(Object, Object)'
     * 
     */
    public void testError()
    {
        Object category;
        Object message;

        category = new java.util.Date();
        message = "[java.util.Date]  error info";

        Log4j.error(category, message);

    }

    /**
     * Filled lazily by testError1. Because the field is static, the value carries over between the
     * fresh instances JUnit creates for each test method.
     */
    static Class arrayListClass;

    /**
     * Method 'Log4j.error(Object, Object, Throwable)'
     * 
     */
    public void testError1()
    {
        Object category;
        Object message;
        Throwable t;

        // Loads the class only on the first run and reuses the cached value afterwards.
        category = (arrayListClass == null) ? (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass;
        message = new java.util.ArrayList();
        ((java.util.ArrayList) message).add(0, "eeeeeeee");
        ((java.util.ArrayList) message).add(1, new Double("123"));
        ((java.util.ArrayList) message).add(2, "___________");
        t = null;

        Log4j.error(category, message, t);
    }

    static Class ioExceptionClass;

    /**
     * Method 'Log4j.fatal(Object, Object)'
     * 
     */
    public void testFatal()
    {
        Object category;
        Object message;

        category = (ioExceptionClass == null) ? (ioExceptionClass = loadClass("java.io.IOException"))
                : ioExceptionClass;
        // Passes a Locale constant as the message.
        message = java.util.Locale.CANADA;

        Log4j.fatal(category, message);

    }

    /**
     * Method 'Log4j.fatal(Object, Object, Throwable)'
     * 
     */
    public void testFatal1()
    {
        Object category;
        Object message;
        Throwable t;

        category = "com.solvovex.util";
        message = "[com.solvovex.util] fatal message";
        t = null;

        Log4j.fatal(category, message, t);

    }

    /**
     * Method 'Log4j.info(Object, Object)'
     * 
     */
    public void testInfo()
    {
        Object category;
        Object message;

        category = "org.apache";
        // Passes a null message to check that info accepts it.
        message = null;

        Log4j.info(category, message);
    }

    /**
     * Method 'Log4j.info(Object, Object, Throwable)'
     * 
     */
    public void testInfo1()
    {
        Object category;
        Object message;
        Throwable t;

        category = "com.solvovex.pub";
        message = "[com.solvovex.pub] Info message and throwble null";
        t = null;

        Log4j.info(category, message, t);

    }

    /**
     * Method 'Log4j.warn(Object, Object)'
     * 
     */
    public void testWarn()
    {
        Object category;
        Object message;

        category = "test";
        message = "[test] warbn";

        Log4j.warn(category, message);

    }

    /**
     * Method 'Log4j.warn(Object, Object, Throwable)'
     * 
     */
    public void testWarn1()
    {
        Object category;
        Object message;
        Throwable t;

        category = "java.lang.";
        message = "[java.lang.] warn dddd";
        // This is the only test that passes a non-null Throwable.
        t = new UnsupportedOperationException("/** @todo fill in non-null value */;");

        Log4j.warn(category, message, t);

    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the test methods need no throws
     * clause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
