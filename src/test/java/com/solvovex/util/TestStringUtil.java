/*
 * Tests StringUtil's literal text replacement, its byte count (2 for a Chinese character), its
 * escaping for JavaScript strings, HTML and URL queries, and its conversion of a property path to
 * an identifier.
 */
package com.solvovex.util;

import junit.framework.TestCase;

public class TestStringUtil extends TestCase {
    public void testReplaceIsLiteral() {
        // The dot and $1 count as literal text, not pattern syntax. So a.a becomes x.x, and $1 is
        // inserted unchanged.
        assertEquals("x.x", StringUtil.replaceString("a.a", "a", "x"));
        // The brackets also match literally, and the case-insensitive match replaces both [B] and
        // [b].
        assertEquals("<b>B<b>", StringUtil.replaceIgnoreCase("[B]B[b]", "[b]", "<b>"));
        assertEquals("$1", StringUtil.replaceString("a", "a", "$1"));
    }

    public void testByteLengthCountsChineseAsTwo() {
        // a, b and c count 1 each and 中 counts 2, for 5. Null counts as 0.
        assertEquals(5, StringUtil.byteLength("ab中c"));
        assertEquals(0, StringUtil.byteLength(null));
    }

    public void testEscapes() {
        assertEquals("it\\'s \\\"x\\\"\\n\\\\", StringUtil.formatJSString("it's \"x\"\n\\"));
        assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;", StringUtil.formatHtml("<a href=\"x\">&"));
        // The space becomes +, & and = are percent-encoded, and 中 appears as its three UTF-8
        // bytes. Null gives the empty string.
        assertEquals("a+b%26c%3D%E4%B8%AD", StringUtil.formatQuery("a b&c=中"));
        assertEquals("", StringUtil.formatQuery(null));
    }

    public void testUpperStringGivesIdentifier() {
        // The first letter is uppercased, and the bracket pair and the dot become underscores.
        assertEquals("List_0__name", StringUtil.upperString("list[0].name"));
        assertEquals(StringUtil.upperString("form"), StringUtil.upperString("form"));
    }
}
