/*
 * Empty subclass of ObjectToString that adds only a public no-argument constructor.
 */
package com.solvovex.util;

public class Object2String extends ObjectToString {
	public Object2String() {
	}
}
