/*
 * Round-trip tests for Crypt: compressed and encrypted text and bytes must come back unchanged,
 * including zero, negative and line-break bytes and the empty string. Damaged input must raise
 * CryptException with the specific messages asserted.
 */
package com.solvovex.jni;

import java.util.Arrays;

import junit.framework.TestCase;

/**
 * Crypt through the JavaCrypt stand-in built from stubs/javacrypt.
 */
public class TestCrypt extends TestCase {
    /**
     * Repetitive mixed Chinese and ASCII text, giving compression repeats to work with and
     * multi-byte characters to preserve.
     */
    private static final String TEXT = "报表 report 2004 报表 report 2004 报表 report 2004";

    public void testCompressRoundTrip() throws Exception {
        String packed = Crypt.compress(TEXT);
        assertTrue(packed.startsWith("00"));
        assertEquals(TEXT, Crypt.uncompress(packed));
        byte[] bytes = {0, -1, 10, 13, 127, -128, 0};
        assertTrue(Arrays.equals(bytes, Crypt.uncompressBytes(Crypt.compressBytes(bytes))));
        assertEquals("", Crypt.uncompress(Crypt.compress("")));
    }

    public void testEncryptRoundTrip() throws Exception {
        String sealed = Crypt.encrypt(TEXT);
        // Encryption must produce something other than plain compression.
        assertFalse(sealed.equals(Crypt.compress(TEXT)));
        assertEquals(TEXT, Crypt.decrypt(sealed));
        byte[] bytes = TEXT.getBytes("UTF-8");
        assertTrue(Arrays.equals(bytes, Crypt.decryptBytes(Crypt.encryptBytes(bytes))));
    }

    public void testDamagedInput() throws Exception {
        String packed = Crypt.compress(TEXT);
        try {
            // Dropping the last 8 characters must be reported as a decompression error rather than
            // returning partial text.
            Crypt.uncompress(packed.substring(0, packed.length() - 8));
            fail("truncated input accepted");
        } catch (CryptException e) {
            assertEquals("(4)解压错", e.getMessage());
        }
        try {
            Crypt.decryptBytes("00#$%^");
            fail("bad text accepted");
        } catch (CryptException e) {
            assertEquals("(5)解码错", e.getMessage());
        }
    }
}
