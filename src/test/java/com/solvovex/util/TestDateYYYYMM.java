/*
 * Checks DateYYYYMM construction, parsing, formatting and month arithmetic against a java.sql.Date
 * fixture. That fixture's deprecated constructor counts years from 1900 and months from 0, so
 * Date(102, 1, 1) is 1 February 2002. DateYYYYMM(2002, 2) must equal it, so its month is 1-based.
 */
package com.solvovex.util;

import java.sql.Date;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestDateYYYYMM extends TestCase
{
	private Date date = null;
	
	public TestDateYYYYMM(String name)
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		super.setUp();
		date = new Date(102,1,1);
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception
	{
		date = null;
		super.tearDown();
	}

	/**
	 * Test for DateYYYYMM(int, int)
	 */
	public void testDateYYYYMM()
	{
		int year = 2002;
		int month = 2;
		DateYYYYMM dateYYYYMM = new DateYYYYMM(year, month);
		System.out.println(date);
		// JUnit calls date.equals(dateYYYYMM), which holds only if the argument is a
		// java.util.Date with the same millisecond time.
		Assert.assertEquals(date, dateYYYYMM);
	}

	/**
	 * Test for DateYYYYMM(long)
	 */
	public void testDateYYYYMM1()
	{
		DateYYYYMM dateYYYYMM = new DateYYYYMM(date.getTime());
		Assert.assertEquals(dateYYYYMM, date);
	}

	/**
	 * Test for DateYYYYMM parseDate(String)
	 */
	public void testValueOf()
	{
		DateYYYYMM actualReturn = DateYYYYMM.parseDate("2002-2");
		Assert.assertEquals(actualReturn, date);
	}

	/**
	 * Test for String toString()
	 */
	public void testToString()
	{
		String expectedReturn = "2002-02";
		DateYYYYMM datey = new DateYYYYMM(2002, 2);
		String actualReturn = datey.toString();
		Assert.assertEquals(expectedReturn, actualReturn);
	}

	/**
	 * Test for DateYYYYMM addMonth(int)
	 */
	public void testAddMonth()
	{
		DateYYYYMM datey = DateYYYYMM.parseDate("2002-05");
		System.out.println(datey);
		DateYYYYMM datey2 = datey.addMonth(13);
		// 13 months from 2002-05 carries one year, giving 2003-06.
		Assert.assertEquals(datey2.toString(),"2003-06");
		System.out.println(datey2);
	}
}
