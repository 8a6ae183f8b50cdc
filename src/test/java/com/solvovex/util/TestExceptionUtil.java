/*
 * Exercises ExceptionUtil.filterException with checked EJB and naming exceptions, chained
 * SQLExceptions, project exceptions and an unchecked exception. Most tests pass simply when the
 * call returns without throwing. Only the EJBException test checks output: it captures log4j
 * events through a temporary root-logger appender and inspects what was logged.
 */
package com.solvovex.util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.naming.NamingException;

import junit.framework.TestCase;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class TestExceptionUtil
	extends TestCase
{
	public TestExceptionUtil(String name)
	{
		super(name);
	}

	protected void setUp()
	{
	}

	protected void tearDown()
	{
	}

	public void testFilterException()
	{
		// The test passes as long as filterException returns without throwing for these checked
		// exception types.
		Exception e1 = new CreateException("ddd");

		ExceptionUtil.filterException(e1);
		ExceptionUtil.filterException(new NamingException("__"));
	}
	public void testEJBExceptionLogsItsCause()
	{
		final List events = new ArrayList();
		// Collects every logging event into the list; requiresLayout returns false, so no layout
		// has to be set before it is attached.
		AppenderSkeleton recorder = new AppenderSkeleton() {
			protected void append(LoggingEvent event) { events.add(event); }
			public void close() { }
			public boolean requiresLayout() { return false; }
		};
		Exception cause = new Exception("inner");
		// Attached only for the one call and removed in finally, so later tests do not append to
		// this list even if filterException throws.
		Logger.getRootLogger().addAppender(recorder);
		try {
			ExceptionUtil.filterException(new EJBException(cause));
		} finally {
			Logger.getRootLogger().removeAppender(recorder);
		}
		// get(0) needs at least one logged event. The first must be at ERROR and carry the inner
		// cause itself, not the wrapping EJBException.
		LoggingEvent event = (LoggingEvent) events.get(0);
		assertEquals(Level.ERROR, event.getLevel());
		assertSame(cause, event.getThrowableInformation().getThrowable());
	}
	public void testSqlException(){
		try{
			SQLException e = new SQLException("ddd");
			// setNextException appends to the end of the chain, so the chain runs ddd, ee, r, 1,
			// 2, 3.
			e.setNextException(new SQLException("ee"));
			e.setNextException(new SQLException("r"));
			e.setNextException(new SQLException("1"));
			e.setNextException(new SQLException("2"));
			e.setNextException(new SQLException("3"));
			throw e;
		}catch(Exception e){
			ExceptionUtil.filterException(e);
		}
	}

	/**
	 * Builds the same six-link chain as testSqlException.
	 */
	public void testException(){
		try{
			SQLException e = new SQLException("ddd");
			e.setNextException(new SQLException("ee"));
			e.setNextException(new SQLException("r"));
			e.setNextException(new SQLException("1"));
			e.setNextException(new SQLException("2"));
			e.setNextException(new SQLException("3"));
			throw e;
		}catch(Exception e){
			ExceptionUtil.filterException(e);
			// Also covers SysException, AppException and the unchecked NullPointerException.
			ExceptionUtil.filterException(new com.solvovex.util.SysException("sysE"));
			ExceptionUtil.filterException(new com.solvovex.util.AppException("appe"));
			ExceptionUtil.filterException(new NullPointerException("nullp"));

		}
	}
}
