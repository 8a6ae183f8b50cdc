/*
 * A subtype of AppException that carries only a message, passed straight to the superclass.
 */
package com.solvovex.util;

/**
 * 查找对象错误抛出异常
 **/
public class ObjectNotFoundException extends AppException {
	public ObjectNotFoundException(String msg) {
        super(msg);
    }
}
