/*
 * Subtype of AppException offering no-argument and message constructors.
 */
package com.solvovex.util;

public class ConfirmAppException extends AppException {
    public ConfirmAppException() {}

    public ConfirmAppException(String msg) {
        super(msg);
    }
}
