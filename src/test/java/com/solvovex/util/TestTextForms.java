/*
 * Tests the text forms of DataObject and DataStore. Backticks and carets inside string values must
 * come back unchanged, a type written as * must take the value's own type, and StringArray.set
 * must replace the whole old contents.
 */
package com.solvovex.util;

import junit.framework.TestCase;

/**
 * The text forms of DataObject and DataStore, and the reuse of the typed arrays.
 */
public class TestTextForms extends TestCase {
    /**
     * Mixes single and doubled backticks with a caret, at both ends and in the middle, so every
     * escaping case for these characters is exercised.
     */
    private static final String TRICKY = "a`^b``c`";

    public void testDataObjectTextKeepsBacktickCaret() throws Exception {
        DataObject d = new DataObject();
        d.put("s", TRICKY);
        d.put("n", 2.5);
        DataObject back = new DataObject(d.convertToString());
        assertEquals(TRICKY, back.getString("s"));
        assertEquals(2.5, back.getDouble("n"), 0);
    }

    public void testDataStoreTextKeepsBacktickCaret() throws Exception {
        DataStore ds = new DataStore();
        ds.put(0, "s", TRICKY);
        ds.put(1, "s", "`^");
        // The type list declares column s as a string before the text form is written.
        ds.setTypeList("s:s");
        DataStore back = new DataStore(ds.toString("x"));
        assertEquals(TRICKY, back.getString(0, "s"));
        assertEquals("`^", back.getString(1, "s"));
    }

    public void testAnyTypeIsWrittenAsItsValue() throws Exception {
        DataObject d = new DataObject();
        d.put("a", 2.5);
        d.put("b", "x");
        DataStore ds = new DataStore();
        ds.put(0, "e", "y");
        d.put("d", ds);
        // Each * entry is written with its value's own type, so 2.5 comes back as a double and x
        // as a string. d is written as a nested DataStore with its own column list, e:s.
        DataObject back = new DataObject(d.toString("a:*,d:ds(e:s),b:*"));
        assertEquals(2.5, back.getDouble("a"), 0);
        assertEquals("x", back.getString("b"));
        assertEquals("y", back.getDataStore("d").getString(0, "e"));
    }

    public void testShorterArrayReplacesOldValues() {
        StringArray a = new StringArray(new String[] {"1", "2", "3"});
        // After three values, a one-element set leaves index 1 null. The array then equals a fresh
        // one-element array, so nothing of 2 and 3 remains.
        a.set(new String[] {"9"});
        assertNull(a.get(1));
        assertEquals(new StringArray(new String[] {"9"}), a);
    }
}
