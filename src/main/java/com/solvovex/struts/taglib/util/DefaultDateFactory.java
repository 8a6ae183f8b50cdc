/*
 * Holds one lazily created, process-wide date factory whose concrete class is read from the
 * html.DefaultDateFactory.class property when the class loads. When the property is absent it
 * falls back to SimpleDefaultDateFactory. The static initializer checks that class once.
 * getInstance() then instantiates it on first use under double-checked locking, and the volatile
 * field makes the finished object visible to other threads.
 */
package com.solvovex.struts.taglib.util;

import com.solvovex.struts.util.PropertyManager;
import com.solvovex.util.Log4j;

import java.text.ParseException;
import java.util.Date;

/**
 * <pre>
 * 默认日期工厂类。
 * 类com.solvovex.struts.taglib.util.DefaultDateFactory实例的使用:
 * <code>Date date = com.solvovex.struts.taglib.util.DefaultDateFactory.getInstance().getDate("20040101");</code>
 * 系统提供的默认实现:com.solvovex.struts.taglib.util.SimpleDefaultDateFactory
 * 扩展时修改SolvovexStruts.properties文件的[html.DefaultDateFactory.class]属性。
 * </pre>
 *
 */
public abstract class DefaultDateFactory {

	/** 默认DefaultDateFactory实例生成所依赖的属性 */
	public static final String FACTORY_PROPERTIES = "html.DefaultDateFactory.class";
	/** 实例 */
	private static volatile DefaultDateFactory instance = null;
	/** 同步锁 */
	private static Object lock = new Object();

	abstract public Date getDate(String date) throws ParseException;

	/**
	 * 获取<class>DefaultDateFactory</class>的实例。
	 * @return DefaultDateFactory
	 */
	public static DefaultDateFactory getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = newInstance();
				}
			}
		}
		return instance;
	}

	/** 定义用于实现DefaultDateFactory的实例化和缓存的类 */
	private static Class factoryClass = null;
	static {
		 // factoryClass is declared above this block, so its null initializer runs first and
		 // cannot overwrite what init() sets. Moving the field below the block would reset it to
		 // null.
		 init();
	}
	
	/** 初始化静态变量 */
	private static void init() {
		
		String className = PropertyManager.getProperty(FACTORY_PROPERTIES);
		if (className == null) {
		   className = SimpleDefaultDateFactory.class.getName();
		}
		try {
			Class clazz = Class.forName(className);
			if (DefaultDateFactory.class.isAssignableFrom(clazz)) {
				factoryClass = clazz;
			} else {
				Log4j.error(DefaultDateFactory.class,"SolvovexStruts.properties文件的["+FACTORY_PROPERTIES+"]属性配置错误,类["+className+"]必需继承"+ DefaultDateFactory.class.getName()+".");
			}
		} catch (Exception e) {
			Log4j.error(DefaultDateFactory.class,"创建类SysCodeFactory ["+className+"]失败,请检查SolvovexStruts.properties文件的["+FACTORY_PROPERTIES+"].",e);
		}
	}

	/** 创建实例 */
	private static DefaultDateFactory newInstance() {
	    DefaultDateFactory obj = null;
	    try {
			// If init() left factoryClass null or the class cannot be instantiated, the error is
			// logged and null is returned. instance then stays null, so every later getInstance()
			// call tries again.
			obj = (DefaultDateFactory) factoryClass.newInstance();
		} catch (Exception ex) {
			Log4j.error(DefaultDateFactory.class,"创建类["+factoryClass+"]的实例错误.",ex);
		}
		return obj;
	}
}
