/*
 * Logs at info level, through Log4j, each attribute added to, removed from or replaced in the
 * ServletContext with its name and value, which includes the creation of the debug map.
 */
package com.solvovex.servlet.debug;

import com.solvovex.util.Log4j;

import javax.servlet.ServletContextAttributeEvent;
import javax.servlet.ServletContextAttributeListener;

/**
 * <p>Description: 监听ServletContext的属性变化</p>
 */
public class DebugServletContextAttributeListener
    implements ServletContextAttributeListener {
  public DebugServletContextAttributeListener() {
  }

  public void attributeAdded(ServletContextAttributeEvent scae) {
    Log4j.info(this, "向ServletContext对象中添加了：[" + scae.getName() + "=" +
               scae.getValue() + "].");
  }

  public void attributeRemoved(ServletContextAttributeEvent scae) {
    Log4j.info(this, "从ServletContext对象中删除了：[" + scae.getName() + "=" +
               scae.getValue() + "].");
  }

  public void attributeReplaced(ServletContextAttributeEvent scae) {
    // For a replacement, getValue returns the old value, not the new one.
    Log4j.info(this, "ServletContext对象中的：[" + scae.getName() + "=" +
               scae.getValue() + "]被替换了.");
  }
}
