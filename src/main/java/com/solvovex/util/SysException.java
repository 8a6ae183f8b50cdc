/*
 * Checked exception for program or environment errors, carrying a message.
 */
package com.solvovex.util;

/**
 * 系统异常:程序或环境出错(参数不合法、数据类型不符等),调用者一般无法处理。
 */
public class SysException extends Exception {
    public SysException(String msg) {
        super(msg);
    }
}
