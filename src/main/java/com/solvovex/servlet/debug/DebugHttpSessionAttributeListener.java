/*
 * Logs each session attribute add, remove and replace, with its name and value, at info level
 * through Log4j.
 */
package com.solvovex.servlet.debug;

import com.solvovex.util.Log4j;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

/**
 * <p>Title: dareboat</p>
 *
 * <p>Description:监听<code>HttpSession</code>对象属性修改,用于调试程序,
 * 若程序中采用了此类进行调试,应在web.xml中注册此类</p>
 *
 */
public class DebugHttpSessionAttributeListener implements
    HttpSessionAttributeListener {

    public void attributeAdded(HttpSessionBindingEvent hsbe) {
        Log4j.info(this,
            "向HttpSession对象中添加了：["
            + hsbe.getName() + "=" + hsbe.getValue() + "].");
    }

    public void attributeRemoved(HttpSessionBindingEvent hsbe) {
        Log4j.info(this,
            "从HttpSession对象中删除了：["
            + hsbe.getName() + "=" + hsbe.getValue() + "].");
    }

    /**
     * For a replacement, getValue returns the old value, so the line shows what was overwritten.
     */
    public void attributeReplaced(HttpSessionBindingEvent hsbe) {
        Log4j.info(this,
            "HttpSession对象中的：["
            + hsbe.getName() + "=" + hsbe.getValue() + "]被替换了.");
    }

}
