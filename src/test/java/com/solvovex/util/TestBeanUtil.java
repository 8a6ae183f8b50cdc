/*
 * Exercises BeanUtil conversions between DataObject and JavaBeans, plus BeanUtil.toString, using
 * two inner bean classes as fixtures. The two conversion tests only print state before and after
 * for inspection and assert nothing. The toString test asserts on the prefix of the output.
 */
package com.solvovex.util;

import java.util.Calendar;
import java.util.Date;

import junit.framework.TestCase;

public class TestBeanUtil extends TestCase {
    public TestBeanUtil(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testDataObjectToBean() throws Exception {
        MyBean beanInstance = new MyBean();
        DataObject aDo = new DataObject();
        aDo.put("today", new Date(Calendar.getInstance().getTime().getTime()));
        aDo.put("today", Calendar.getInstance().getTime());
        // MyBean declares dateyn as DateYYYYMM, so this feeds a java.util.Date to a property of a
        // different type.
        aDo.put("dateyn", Calendar.getInstance().getTime());
        BeanUtil.DataObjectToBean(aDo, beanInstance);
        System.out.println(beanInstance.getToday());
        System.out.println(beanInstance.getDateyn());

        System.out.println(aDo.getSqlDate("today"));
    }

    public void testBean() throws SysException {
        TestActionForm aForm1 = new TestActionForm();
        DataObject aDo2 = new DataObject();

        BeanUtil.BeanToDataObject(aForm1, aDo2);
        System.out.println(aForm1);
        System.out.println(ObjectToString.toString(aDo2));

        // reset gives the scalar fields values that differ from their defaults and from the
        // DataObject entries, so the next printout shows what the conversion wrote; strings and
        // booleans keep their arrays.
        aForm1.reset();

        aDo2.put("name", (String) null);
        // "age" is written as an Integer, a Double and then a String in turn, and "boolean" as the
        // mixed-case "TrUe", for properties typed int and boolean.
        aDo2.put("age", new Integer(122));
        aDo2.put("age", new Double(345));
        aDo2.put("age", "1236");
        aDo2.put("boolean", "TrUe");
        aDo2.put("ints", new int[] {9, 8, 7, 6, 5, 4, 3, 2, 1});
        aDo2.put("booleans", new boolean[] {true, true, true, true});

        // The cast selects the Object[] overload of put for the null value.
        aDo2.put("ints", (Object[])null);

        System.out.println(aForm1);
        BeanUtil.DataObjectToBean(aDo2, aForm1);
        System.out.println(aForm1);
        System.out.println(ObjectToString.toString(aDo2));
    }

    public void testToStringNamesTheBeanClass() {
        String text = BeanUtil.toString(new MyBean());
        // For this inner class the expected prefix is com.solvovex.util.TestBeanUtil$MyBean{,
        // because getName joins nested class names with $.
        assertTrue(text, text.startsWith(MyBean.class.getName() + "{"));
    }

    private class TestActionForm {
        private String name = "firstValue";

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        private int age = 89;

        public void setAge(int age) {
            this.age = age;
        }

        public int getAge() {
            return age;
        }

        private boolean b = true;

        /**
         * getBoolean and setBoolean form the bean property "boolean", the key used in testBean;
         * getChar and setChar form "char" in the same way.
         */
        public boolean getBoolean() {
            return b;
        }

        public void setBoolean(boolean b) {
            this.b = b;
        }

        private Integer inte = new Integer(9);

        public Integer getInteger() {
            return inte;
        }

        public void setInteger(Integer inte) {
            this.inte = inte;
        }

        private char c = 'c';

        public char getChar() {
            return c;
        }

        public void setChar(char c) {
            this.c = c;
        }

        private String[] strings = {"one", "two"};

        public String[] getStrings() {
            return strings;
        }

        public void setStrings(String[] strings) {
            this.strings = strings;
        }

        private boolean[] booleans = {true, false};

        public boolean[] getBooleans() {
            return booleans;
        }

        public void setBooleans(boolean[] booleans) {
            this.booleans = booleans;
        }

        private int[] ints = {0, 1, 2, 3};

        public int[] getInts() {
            return ints;
        }

        public void setInts(int[] ints) {
            this.ints = ints;
        }

        public void reset() {
            name = null;
            inte = null;
            ints = null;
            age = -9;
            b = false;
            c = '0';
        }

    }
    class MyBean {
        private Date today = null;
        private DateYYYYMM dateyn = null;

        public void setToday(Date today) {
            this.today = today;
        }

        public Date getToday() {
            return today;
        }

        public void setDateyn(DateYYYYMM dateyn) {
            this.dateyn = dateyn;
        }

        public DateYYYYMM getDateyn() {
            return dateyn;
        }
    }

}
