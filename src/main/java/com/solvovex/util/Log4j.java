/*
 * Logging facade that reaches the org.apache.log4j classes only through reflection, so the program
 * compiles and runs without that library. The static block resolves Logger.getLogger, the
 * four-argument Logger.log signature and the Priority constants once. If any step fails, isLog4j
 * stays false, every log call does nothing and the level checks return false. Each call looks up a
 * logger by a name taken from its first argument and passes this class's name as the caller's
 * fully qualified class name.
 */
package com.solvovex.util;

import java.lang.reflect.Method;

public class Log4j {

	private static final String FQCN = Log4j.class.getName();
	private static final String LOGGER_CLASS_NAME = "org.apache.log4j.Logger";
	private static final String LOGGER_METHODS_NAME = "getLogger";
	private static boolean isLog4j;

	private static Class LOGGER_CLASS;
	private static Method loggerMethod;
	private static Class[] logMethodParam;
	/**
	 * These priority constants stay null when Log4j is absent; callers can still pass them,
	 * because log then ignores its arguments.
	 */
	public static Object DEBUG;
	public static Object INFO;
	public static Object WARN;
	public static Object ERROR;
	public static Object FATAL;

	static {
		try {
			init();
			// isLog4j is set only after init has completed, so a failure at any step leaves it
			// false.
			isLog4j = true;
		} catch (Throwable ex) {
			System.err.println("系统中没有配置Log4j,日志将不能记录，如果需要记录日志请配置Log4j");
			isLog4j = false;
		}

	}

	/**
	 * 
	 * isLog4j为true记录日志，为false不做任何事情。
	 * 
	 * Example：
	 * 
	 * Log4j.debug(this,"这是一个测试");
	 * 以this.getClass().getName()为key记录
	 * 
	 * Log4j.debug(Job.class,"这是一个测试");
	 * 以Job.class.getName()为key记录
	 * 
	 * Log4j.debug(String,"这是一个测试");
	 * 以string为key记录
	 * 
	 * Log4j.debug(null,"这是一个测试");
	 * 以"default"为key记录
	 * 防止某些地方不小心传进了null。
	 * 
	 */
	public static final void debug(Object obj, Object mess) {
		log(obj, DEBUG, mess, null);
	}

	public static final void debug(Object obj, Object mess, Throwable t) {
		log(obj, DEBUG, mess, t);
	}

	public static final void info(Object obj, Object mess) {
		log(obj, INFO, mess, null);
	}

	public static final void info(Object obj, Object mess, Throwable t) {
		log(obj, INFO, mess, t);
	}

	public static final void warn(Object obj, Object mess) {
		log(obj, WARN, mess, null);
	}

	public static final void warn(Object obj, Object mess, Throwable t) {
		log(obj, WARN, mess, t);
	}

	public static final void error(Object obj, Object mess) {
		log(obj, ERROR, mess, null);
	}

	public static final void error(Object obj, Object mess, Throwable t) {
		log(obj, ERROR, mess, t);
	}

	public static final void fatal(Object obj, Object mess) {
		log(obj, FATAL, mess, null);
	}

	public static final void fatal(Object obj, Object mess, Throwable t) {
		log(obj, FATAL, mess, t);
	}

	public static final void log(Class fqcn, Object priority, Object message,
			Throwable t) {
		// The cast to Object selects the private overload; without it this call would resolve to
		// itself and recurse.
		log((Object) fqcn, priority, message, t);
	}

	/**
	 * 
	 * 判断obj对应的Logger的isDebugEnabled()是否为true
	 * 
	 */

	public static final boolean isDebugEnabled(Object obj) {
		if (isLog4j) {
			try {

				// Any reflection failure, including a logger without this method, yields false
				// rather than an exception.
				Object log = loggerMethod.invoke(null,
						new Object[] { getLogName(obj) });
				Method logMethod = log.getClass().getMethod("isDebugEnabled",
						null);
				Boolean re = (Boolean) logMethod.invoke(log, null);
				return re.booleanValue();
			} catch (Exception ex) {
				return false;
			}

		}
		return false;
	}

	/**
	 * 判断obj对应的Logger的isInfoEnabled()是否为true
	 */
	public static final boolean isInfoEnabled(Object obj) {
		if (isLog4j) {
			try {

				Object log = loggerMethod.invoke(null,
						new Object[] { getLogName(obj) });
				Method logMethod = log.getClass().getMethod("isInfoEnabled",
						null);
				Boolean re = (Boolean) logMethod.invoke(log, null);
				return re.booleanValue();
			} catch (Exception ex) {
				return false;
			}

		}
		return false;
	}

	private static final void init() throws Throwable {
		LOGGER_CLASS = Class.forName(LOGGER_CLASS_NAME);
		loggerMethod = (LOGGER_CLASS).getMethod(LOGGER_METHODS_NAME,
				new Class[] { String.class });		
		logMethodParam = new Class[] {
				String.class,
				Class.forName("org.apache.log4j.Priority"),
				Object.class,
				Throwable.class };
		Class priorityClazz = Class.forName("org.apache.log4j.Priority");
		DEBUG = priorityClazz.getField("DEBUG").get(null);
		INFO = priorityClazz.getField("INFO").get(null);
		WARN = priorityClazz.getField("WARN").get(null);
		ERROR = priorityClazz.getField("ERROR").get(null);
		FATAL = priorityClazz.getField("FATAL").get(null);
	}

	/**
	 * Logger lookup and method resolution are repeated on every call. Exceptions from the
	 * reflective calls are caught here, so they do not reach the caller.
	 */
	private static final void log(Object obj, Object priority, Object message,
			Throwable t) {
		if (isLog4j) {
			String className = getLogName(obj);
			try {

				Object log = loggerMethod.invoke(null,
						new Object[] { className });
				Method logMethod = log.getClass().getMethod("log",
						logMethodParam);
				// FQCN marks this facade's frames for Log4j's caller-location lookup; the message
				// is first turned into a string by Object4Log.
				logMethod.invoke(log, new Object[] { FQCN, priority,
						Object4Log.getInstance().Object2String(message), t });
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * A Class gives its name, a String is used as it is, any other object gives its class name,
	 * and null maps to "default".
	 */
	private static final String getLogName(Object obj) {
		String className;
		if (obj instanceof Class) {
			className = ((Class) obj).getName();

		} else if (obj instanceof String) {
			className = (String) obj;

		} else if (obj != null) {
			className = obj.getClass().getName();

		} else {
			className = "default";

		}
		return className;
	}

}
