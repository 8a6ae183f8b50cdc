/*
 * Chooses and hands out the code-list factory used by the tag library, reading both the
 * implementation class and the scope it lives in from properties when the class loads. In
 * application scope every caller shares one lazily created instance. In session, request or page
 * scope, each PageContext scope gets its own instance, and so its own cache, stored under this
 * class's name. Subclasses supply getSysCodes for lookups and reload to discard cached results.
 */
package com.solvovex.struts.taglib.util;

import com.solvovex.struts.util.PropertyManager;
import com.solvovex.util.Log4j;

import javax.servlet.jsp.PageContext;

import org.apache.struts.util.LabelValueBean;

/**
 * <pre>
 * 系统代码工厂类。
 * 类com.solvovex.struts.taglib.util.SysCodeFactory实例的使用:
 * <code>SysCodeFactory.getInstance().getSysCodes("1");
 * <code>SysCodeFactory.getInstance(PageContext pageContext).getSysCodes("1");
 * 实现类由SolvovexStruts.properties文件的[html.SysCodeFactory.class]属性指定。
 * </pre>
 */
public abstract class SysCodeFactory {
	
	/** 默认SysCodeFactory实例生成所依赖的属性 */
	public static final String FACTORY_PROPERTIES = "html.SysCodeFactory.class";
	/** 默认SysCodeFactory使用得缓存方式 */
	public static final String CACHE_PROPERTIES = "html.SysCodeFactory.cache";
	/** 同步锁 */
	private static Object lock = new Object();
	/** 实例 */
	private static volatile SysCodeFactory instance = null;
	/** 缓存方式 */
	private static int cacheScope = PageContext.APPLICATION_SCOPE;
	/** 定义用于实现SysCodeFactory的实例化和缓存的类 */
	private static Class factoryClass = null;
	
	static {
		 // lock, instance, cacheScope and factoryClass are declared above this block, so their
		 // initializers run before init() and do not undo what it sets.
		 init();
	}
	
	/**
	 * 获取<class>SysCodeFactory</class>的实例。
	 * @return SysCodeFactory
	 */
	public static SysCodeFactory getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = newInstance();
				}
			}
		}
		return instance;
	}

	public static SysCodeFactory getInstance(PageContext pageContext) {
		if (cacheScope == PageContext.APPLICATION_SCOPE)
			return getInstance();

		SysCodeFactory obj = (SysCodeFactory) pageContext.getAttribute(SysCodeFactory.class.getName(), cacheScope);
		if (obj == null) {
			obj = newInstance();
			pageContext.setAttribute(SysCodeFactory.class.getName(), obj, cacheScope);
		}
		return obj;
	}

	public abstract void reload();
	public abstract LabelValueBean[] getSysCodes(String codetype);

	/** 初始化静态变量 */
	private static void init() {
		//初始化缓存方式
		String cache = PropertyManager.getProperty(CACHE_PROPERTIES);
		// Any value other than these four, including an absent property, keeps APPLICATION_SCOPE,
		// which makes getInstance(PageContext) return the shared singleton.
		if ("application".equals(cache))
			cacheScope = PageContext.APPLICATION_SCOPE;
		else if ("session".equals(cache))
			cacheScope = PageContext.SESSION_SCOPE;
		else if ("request".equals(cache))
			cacheScope = PageContext.REQUEST_SCOPE;
		else if ("page".equals(cache))
			cacheScope = PageContext.PAGE_SCOPE;

		//初始化类的实例化方式
		String className = PropertyManager.getProperty(FACTORY_PROPERTIES);
		try {
			// Unlike DefaultDateFactory there is no fallback class, so a missing property ends in
			// the catch below and leaves factoryClass null. newInstance() then catches the
			// resulting NullPointerException and returns null.
			Class clazz = Class.forName(className);
			if (SysCodeFactory.class.isAssignableFrom(clazz)) {
				factoryClass = clazz;
			} else {
				Log4j.error(SysCodeFactory.class,"SolvovexStruts.properties文件的["+FACTORY_PROPERTIES+"]属性配置错误,类["+className+"]必需继承"+ SysCodeFactory.class.getName()+".");
			}
		} catch (Exception e) {
			Log4j.error(SysCodeFactory.class,"创建类SysCodeFactory ["+className+"]失败,请检查SolvovexStruts.properties文件的["+FACTORY_PROPERTIES+"].",e);
		}
	}

	/** 初始化实例 */
	private static SysCodeFactory newInstance() {
		SysCodeFactory obj = null;
		try {
			obj = (SysCodeFactory) factoryClass.newInstance();
		} catch (Exception ex) {
			Log4j.error(SysCodeFactory.class,"创建类["+factoryClass+"]的实例错误.");
		}
		return obj;
	}
}
