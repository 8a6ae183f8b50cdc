/*
 * Checked exception for business rule failures, with an optional message.
 */
package com.solvovex.util;

/**
 * 应用异常:业务规则不满足,消息可以直接提示给用户。
 */
public class AppException extends Exception {
    public AppException() {
    }

    public AppException(String msg) {
        super(msg);
    }
}
