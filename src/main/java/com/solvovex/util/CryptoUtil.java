/*
 * Transforms strings character by character with XOR. The keyed encrypt and decrypt run the
 * identical loop, so decrypt with the same key undoes encrypt. main builds a key from a password
 * and prints a round trip.
 */
package com.solvovex.util;

/**
 * 采用异或变换实现对称加密解密方法
 */
public class CryptoUtil {
    private CryptoUtil() {
    }

    /**
     * 加密方法
     * @param myStr 原密码
     * @param key 密钥
     * @return 加密后密码
     */
    public static String encrypt(String myStr, String key) {
        // A null text or key returns the text as it is. An empty key instead throws
        // ArithmeticException at the modulo below.
        if (key == null || myStr == null) {
            return myStr;
        }
        StringBuffer result = new StringBuffer();

        //进行异或加密
        int i = 0;

        for (i = 0; i < myStr.length(); i++) {
            char myChar = myStr.charAt(i);

            // Position i uses key character (i + 5) mod key length, so with a three-character key,
            // i = 0 takes index 2.
            byte myInt = (byte) (key.charAt(((i + 5) % key.length())));
            // The mask 17 + ((i + 10) mod 9) lies in 17 to 25, e.g. 18 at i = 0. Only the low five
            // bits of the key byte are kept, and XOR with the same mask twice restores the
            // character.
            myInt = (byte) (myInt & (17 + ((i + 10) % 9)));

            myChar = (char) (myChar ^ myInt);

            result.append(myChar);
        }

        return result.toString();
    }

    /**
     * 解密方法，与加密使用相同的异或变换
     * @param myStr 需要解密的密文
     * @param key 密钥
     * @return 解密后的明文
     */
    public static String decrypt(String myStr, String key) {
        if (myStr == null || key == null) {
            return myStr;
        }
        StringBuffer result = new StringBuffer();

        //进行异或解密
        int i = 0;

        for (i = 0; i < myStr.length(); i++) {
            char myChar = myStr.charAt(i);

            byte myInt = (byte) (key.charAt(((i + 5) % key.length())));
            myInt = (byte) (myInt & (17 + ((i + 10) % 9)));

            myChar = (char) (myChar ^ myInt);

            result.append(myChar);
        }

        return result.toString();
    }

    /**
     * 对称加密算法，加密密钥与解密密钥相同
     * @param str 原密码
     * @return 加密后的密码
     */
    private static String encrypt(String str) {
        int len = str.length();
        StringBuffer sb = new StringBuffer(len + 64);
        for (int i = 0; i < len; i++) {
            char a = str.charAt(i);
            // Each character is narrowed to a byte, XORed with 26 and widened back to a char.
            a = (char) ((byte) a ^ 26);
            sb.append(a);
        }
        return sb.toString();
    }

    /**
     * 对称加密算法，加密密钥与解密密钥相同
     * @param myStr 需要解密的密文
     * @return 解密后的明文
     */
    private static String decrypt(String myStr) {
        int len = myStr.length();
        StringBuffer sb = new StringBuffer(len + 64);
        for (int i = 0; i < len; i++) {
            char a = myStr.charAt(i);
            a = (char) ((byte) a ^ 26);
            sb.append(a);
        }
        return sb.toString();
    }

    public static void main(String[] args) {
        System.out.println("");
        String oldPassword = "";
        // The key is the length of the password plus its length digits, then the password, its
        // length and a fixed suffix. For "ab" that gives "3ab2solvovex".
        String myStr = (oldPassword + oldPassword.length())
                       .length() + oldPassword + oldPassword.length() + "solvovex";
        System.out.println("原通行口令为：'" + oldPassword + "'");
        String pass1 = CryptoUtil.encrypt(oldPassword, myStr);
        System.out.println("加密后口令为：'" + pass1 + "'");
        pass1 = CryptoUtil.decrypt(pass1, myStr);
        System.out.println("解密后口令为：'" + pass1 + "'");
    }
}
