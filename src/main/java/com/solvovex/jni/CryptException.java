/*
 * Checked exception that carries Crypt's "(code)message" text for a failed native call.
 */
package com.solvovex.jni;

public class CryptException extends Exception {
	public CryptException(String msg){
		super(msg);
	}
}
