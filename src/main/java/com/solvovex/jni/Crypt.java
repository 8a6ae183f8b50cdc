/*
 * Wraps native routines from the JavaCrypt library that compress, or encrypt and compress, bytes
 * into a string and turn such a string back into bytes. Each public method hands its input to one
 * native call and passes the result to checkError, which reads a two-digit status code at the
 * start of the result. Methods that return decoded data then drop those two characters or bytes.
 */
package com.solvovex.jni;

public class Crypt {

	static {
		// Runs once when the class initializes, so if the library cannot be found, the first use
		// of Crypt fails with an UnsatisfiedLinkError.
		System.loadLibrary("JavaCrypt");
	}

	private static native String jCompress(byte[] data);
	private static native byte[] jUncompress(String dataStr);
	private static native String jEncryptCompress(byte[] data);
	private static native byte[] jDecryptCompress(String dataStr);

	public static String compress(String data)throws CryptException{
		// getBytes and the new String in uncompress both use the platform default charset, so text
		// only survives a round trip when both sides share that default.
		data=jCompress(data.getBytes());
		checkError(data);
		return data;
	}

	public static String uncompress(String data)throws CryptException{
		data=new String(jUncompress(data));
		checkError(data);
		// Drops the status code that was already checked, e.g. "00hello" becomes "hello".
		return data.substring(2);
	}

	public static String encrypt(String data)throws CryptException{
		data=jEncryptCompress(data.getBytes());
		checkError(data);
		return data;
	}

	public static String decrypt(String data)throws CryptException{
		data=new String(jDecryptCompress(data));
		checkError(data);
		return data.substring(2);
	}

	public static String compressBytes(byte[] data)throws CryptException{
		String rt=jCompress(data);
		checkError(rt);
		return rt;
	}

	public static byte[] uncompressBytes(String data)throws CryptException{
		byte[] rt=jUncompress(data);
		checkError(rt);
		// Sizes the copy to the result minus its two status bytes, e.g. a 7-byte result yields 5
		// bytes copied from index 2.
		byte[] rt2=new byte[rt.length-2];
		System.arraycopy(rt,2,rt2,0,rt2.length);
		return rt2;
	}

	public static String encryptBytes(byte[] data)throws CryptException{
		String rt=jEncryptCompress(data);
		checkError(rt);
		return rt;
	}

	public static byte[] decryptBytes(String data)throws CryptException{
		byte[] rt=jDecryptCompress(data);
		checkError(rt);
		byte[] rt2=new byte[rt.length-2];
		System.arraycopy(rt,2,rt2,0,rt2.length);
		return rt2;
	}

	// The native result starts with a two-digit error code; "00" means success.
	private static void checkError(String chars)throws CryptException {
		// A result shorter than two characters throws StringIndexOutOfBoundsException, and a
		// non-numeric prefix throws NumberFormatException, instead of CryptException.
		int errCode=Integer.parseInt(chars.substring(0,2));
		if(errCode!=0)
		  throw new CryptException("("+errCode+")"+getErrorMsg(errCode));
	}

	private static void checkError(byte[] data)throws CryptException {
        // Only the first two bytes are decoded, so the payload after them is never turned into
        // text here.
        checkError(new String(data,0,2));
	}

	private static String getErrorMsg(int errCode) {
		String msg;
		// Codes 0 to 10 have their own messages; any other code falls to the default.
		switch(errCode) {
			case 0:
				msg="";
				break;
			case 1:
				msg="无足够内存";
				break;
			case 2:
				msg="压缩错";
				break;
			case 3:
				msg="编码错";
				break;
			case 4:
				msg="解压错";
				break;
			case 5:
				msg="解码错";
				break;
			case 6:
				msg="打开加密卡错";
				break;
			case 7:
				msg="关闭加密卡错";
				break;
			case 8:
				msg="加密错";
				break;
			case 9:
				msg="解密错";
				break;
			case 10:
				msg="ERROR_NEWBYTEARRAY";
				break;
			default:
				// checkError puts the code in front, e.g. code 12 shows "(12)其他错误".
				msg="其他错误";
		}
		return msg;
	}

}
