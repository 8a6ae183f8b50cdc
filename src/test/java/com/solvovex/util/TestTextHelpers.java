/*
 * Tests four helpers: Ubb's conversion of bracket markup to HTML, ParserUtil's comma-list encoding
 * and integer parsing, ValidatorUtil's checks that throw SysException, and CryptoUtil's reversible
 * encryption with a string key.
 */
package com.solvovex.util;

import java.util.Arrays;

import junit.framework.TestCase;

/**
 * UBB markup, the comma-list encoding, field checks and password obfuscation.
 */
public class TestTextHelpers extends TestCase {
    public void testUbbToHtml() {
        // The markup tags become HTML while the literal < and > are escaped. The url tag's address
        // goes into an href.
        String html = Ubb.convertUBB("[b]bold[/b] <x> [url]http://localhost/a[/url]");
        assertTrue(html, html.indexOf("<b>bold</b>") != -1);
        assertTrue(html, html.indexOf("&lt;x&gt;") != -1);
        assertTrue(html, html.indexOf("href=\"http://localhost/a\"") != -1);
        // Tag names match regardless of case.
        assertEquals(Ubb.convertUBB("[url]http://localhost/a[/url]"),
                Ubb.convertUBB("[URL]http://localhost/a[/URL]"));
        assertEquals("<img src=\"http://localhost/a.gif\"> x", Ubb.convertUBB("[img]http://localhost/a.gif[/img] x"));
    }

    public void testUbbValuesStayInTheirAttributes() {
        assertEquals("<font color=\"red&quot; onmouseover=&quot;x()\">t</font>",
                Ubb.convertUBB("[color=red\" onmouseover=\"x()]t[/color]"));
        String html = Ubb.convertUBB("[url=javascript:x()]t[/url]");
        assertTrue(html, html.indexOf("href=\"http://javascript:x()\"") != -1);
        html = Ubb.convertUBB("[url=\"/a\"]t[/url]");
        assertTrue(html, html.indexOf("href=\"/a\"") != -1);
    }

    public void testCommaListRoundTrip() {
        // The items include empty strings, a comma, a backslash and a null. The round trip must
        // return the same list, so the encoding keeps null apart from the empty string.
        String[] items = {"", "a,b", "c\\d", null, ""};
        String text = ParserUtil.strings2String(items);
        assertEquals(Arrays.asList(items), Arrays.asList(ParserUtil.parserString(text)));
        // x cannot be parsed, so the default 7 takes its place.
        assertEquals(Arrays.toString(new int[] {1, 7, 2}),
                Arrays.toString(ParserUtil.parserInt("1,x,2", 7)));
    }

    public void testFieldChecks() throws Exception {
        // 中a counts 3 bytes, which fits a limit of 3. 中文 counts 4, which is outside 1..3.
        ValidatorUtil.checkLength("中a", "名称", 3);
        assertFalse(ValidatorUtil.isLength("中文", 1, 3));
        // The upper bound is inclusive: 5 is in 1..5.
        assertTrue(ValidatorUtil.isRange(5, 1, 5));
        try {
            ValidatorUtil.checkNullOrBlank(" ", "名称");
            fail("blank accepted");
        } catch (SysException expected) {
        }
        try {
            ValidatorUtil.checkRange(6, "数量", 1, 5);
            fail("out of range accepted");
        } catch (SysException expected) {
            // The message names the broken limit, 5.
            assertTrue(expected.getMessage().indexOf("5") != -1);
        }
    }

    public void testPasswordObfuscationIsReversible() {
        String key = "1secret8solvovex";
        // The encrypted text must differ from the input and decrypt back with the same key. This
        // holds for Chinese characters too.
        String hidden = CryptoUtil.encrypt("Pass-word1", key);
        assertFalse("Pass-word1".equals(hidden));
        assertEquals("Pass-word1", CryptoUtil.decrypt(hidden, key));
        assertEquals("口令abc", CryptoUtil.decrypt(CryptoUtil.encrypt("口令abc", key), key));
        CryptoUtil.main(new String[0]);
    }
}
