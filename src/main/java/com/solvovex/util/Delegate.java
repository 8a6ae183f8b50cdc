/*
 * Wraps each remote call to a broker EJB with begin, end and error hooks. getInstance lazily
 * builds one shared delegate from a configured class name, or falls back to a delegate whose hooks
 * do nothing. run looks up the broker home, creates a bean, calls the bean's run method by
 * reflection and then removes the bean.
 */
package com.solvovex.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.ejb.EJBObject;

public abstract class Delegate
{

	private static volatile Delegate instance;
	/**
	 * Both settings are read once at class load; if no class name is configured, getInstance
	 * yields the no-op delegate.
	 */
	private static String delegateClass = PropertyManager.
			getProperty("System.EJB.Delegate.class");
	private static String brokerJNDI = PropertyManager.
			getProperty("System.EJB.broker.JNDI");

	private static Object lock = new Object();

	/**
	 * Double-checked locking: the volatile field makes the instance built inside the lock visible
	 * to threads that skip the lock.
	 */
	public final static Delegate getInstance()
	{
		if (instance == null)
		{
			synchronized (lock)
			{
				if (instance == null)
				{
					instance = getInstance(delegateClass);
				}
			}
		}
		return instance;
	}

	public final boolean hasInstance()
	{
		return instance != null;
	}

	protected abstract void runBegin(String ejbName, String methodName,
									 DataObject sysInfo, DataObject paraIn);

	protected abstract void runEnd(String ejbName, String methodName,
								   DataObject sysInfo, DataObject paraIn,
								   DataObject result);

	protected abstract void doCatch(String ejbName, String methodName,
									DataObject sysInfo, DataObject paraIn, Exception e) throws Exception;

	public final DataObject run(String ejbName, String methodName,
								DataObject sysInfo, DataObject paraIn) throws Exception
	{
		// sysInfo 可以为 null，如果为 null，新建一个

		if (sysInfo == null)
		{
			sysInfo = new DataObject();
		}

		// This call sits outside the try, so an exception from runBegin reaches the caller without
		// passing through doCatch.
		runBegin(ejbName, methodName, sysInfo, paraIn);

		try
		{
			Object objHome = ServiceLocator.lookup(brokerJNDI);
			Class clazz = objHome.getClass();
			Method create = clazz.getMethod("create", null);
			Object obj;
			try
			{
				obj = create.invoke(objHome, null);
			}
			catch (Exception e1)
			{
				/** 第一次找不到，可能是EJB重新部署了，清cache， 再找一次 */
				ServiceLocator.clearCache();
				objHome = ServiceLocator.lookup(brokerJNDI);
				create = objHome.getClass().getMethod("create", null);
				obj = create.invoke(objHome, null);
			}

			Class c = obj.getClass();
			// Matches the bean method run(String, String, DataObject, DataObject).
			Class[] paramTypes = new Class[]
					{String.class, String.class, DataObject.class, DataObject.class};

			Method m = c.getMethod("run", paramTypes);
			Object[] params = new Object[]
					{ejbName, methodName, sysInfo, paraIn};
			DataObject result = (DataObject) m.invoke(obj, params);

			EJBObject ejb = (EJBObject) obj;
			// The bean is removed only after run returns. Exceptions thrown by the bean arrive
			// wrapped in InvocationTargetException, and if run or remove fails, doCatch sees that
			// exception and runEnd is never called.
			ejb.remove();

			try
			{
				runEnd(ejbName, methodName, sysInfo, paraIn, result);
			}
			catch (Throwable t)
			{
				// runEnd 中的 Throwable 不处理
			}
			return result;
		}
		catch (Exception e)
		{
			doCatch(ejbName, methodName, sysInfo, paraIn, e);
			// The original exception is rethrown after the hook; if doCatch throws, its own
			// exception replaces this one.
			throw e;
		}
	}

	private static Delegate getInstance(String className)
	{
		Delegate t = null;
		if (className != null)
		{
			try
			{
				ClassLoader classLoader = Thread.currentThread().
										  getContextClassLoader();
				if (classLoader == null)
				{
					classLoader = Delegate.class.getClassLoader();
				}
				Class clazz = classLoader.loadClass(className);

				// The configured class needs a constructor taking a Delegate; it receives the
				// no-op delegate, because getInstance(null) skips loading and returns that.
				Constructor constructor = clazz.getDeclaredConstructor(
						new Class[] {Delegate.class});

				t = (Delegate) constructor.newInstance(new Object[]
												   {getInstance(null)
								   });
				return t;

			}
			catch (Exception e)
			{
				// An empty class name fails without a message; in every failure case the no-op
				// delegate below is returned.
				if (className != null && className.length() > 0)
				{
					System.err.println("创建Delegate [" + className + "]失败");
					e.printStackTrace(System.err);
				}
			}
		}
		return new Delegate()
		{
			public void runBegin(String ejbName, String methodName,
								 DataObject sysInfo, DataObject paraIn)
			{
			}

			public void runEnd(String ejbName, String methodName,
							   DataObject sysInfo, DataObject paraIn,
							   DataObject result)
			{
			}

			public void doCatch(String ejbName, String methodName,
								DataObject sysInfo, DataObject paraIn, Exception e)
			{
			}
		};

	}
}
