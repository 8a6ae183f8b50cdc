/*
 * Checks DateUtil date arithmetic, formatting and parsing against dates built with
 * DateUtil.newDate. The expectations treat newDate's month argument as 1-based: newDate(2002, 2,
 * 28, 12) formats as 2002.02.28. Formatted forms use dots between date parts, colons in the time
 * and three-digit milliseconds. Each test builds its own dates, so the tests share no state.
 */
package com.solvovex.util;

import java.text.ParseException;
import java.util.Date;

import junit.framework.Assert;
import junit.framework.TestCase;

public class TestDateUtil extends TestCase
{
	public TestDateUtil(String name)
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		super.setUp();
	}

	protected void tearDown() throws Exception
	{
		super.tearDown();
	}

	public void testAddYear()
	{
		Date date = null;
		Date date2 = null;
		Date date3 = null;
		
		date = DateUtil.newDate(2002, 2);
		date2 = DateUtil.newDate(2004, 2);
		date3 = DateUtil.addYear(date, 2);
		Assert.assertEquals("return value", date2, date3);

		// Both sides use month 0, so whatever date that maps to, only the one-year shift is
		// checked.
		date = DateUtil.newDate(2002, 0);
		date2 = DateUtil.newDate(2003, 0);
		date3 = DateUtil.addYear(date, 1);
		Assert.assertEquals("return value", date2, date3);
		
		date = DateUtil.newDate(2023, 2);
		date2 = DateUtil.newDate(2003, 2);
		date3 = DateUtil.addYear(date, -20);
		Assert.assertEquals("return value", date2, date3);
	}

	/**
	 * Test for java.util.Date addMonth(java.util.Date, int)
	 */
	public void testAddMonth()
	{	
		Date date = null;
		Date date2 = null;
		Date date3 = null;
		
		date = DateUtil.newDate(2002, 2);
		date2 = DateUtil.newDate(2002, 4);
		date3 = DateUtil.addMonth(date, 2);
		Assert.assertEquals("return value", date2, date3);

		// Adding 2 months to month 12 must roll into the next year, from December 2002 to February
		// 2003.
		date = DateUtil.newDate(2002, 12);
		date2 = DateUtil.newDate(2003, 2);
		date3 = DateUtil.addMonth(date, 2);
		Assert.assertEquals("return value", date2, date3);
		
		date = DateUtil.newDate(2002, 2);
		date2 = DateUtil.newDate(2003, 2);
		date3 = DateUtil.addMonth(date, 12);
		Assert.assertEquals("return value", date2, date3);
		
		date = DateUtil.newDate(2005, 2);
		date2 = DateUtil.newDate(2003, 2);
		date3 = DateUtil.addMonth(date, -24);
		Assert.assertEquals("return value", date2, date3);
	}

	/**
	 * Test for java.util.Date addDay(java.util.Date, int)
	 */
	public void testAddDay()
	{
		Date date = null;
		Date date2 = null;
		Date date3 = null;
		
		date = DateUtil.newDate(2002, 2, 1);
		date2 = DateUtil.newDate(2002, 2, 9);
		date3 = DateUtil.addDay(date, 8);
		Assert.assertEquals("return value", date2, date3);

		// 365 days from 1 December 2002 land exactly on 1 December 2003 because the span contains
		// no 29 February.
		date = DateUtil.newDate(2002, 12, 1);
		date2 = DateUtil.newDate(2003, 12, 1);
		date3 = DateUtil.addDay(date, 365);
		Assert.assertEquals("return value", date2, date3);

		// Going back 366 days from 1 February 2005 lands on 1 February 2004, because the span
		// includes 29 February 2004.
		date = DateUtil.newDate(2005, 2, 1);
		date2 = DateUtil.newDate(2004, 2, 1);
		date3 = DateUtil.addDay(date, -366);
		Assert.assertEquals("return value", date2, date3);
	}

	/**
	 * Test for String formatTime(java.util.Date)
	 */
	public void testFormatTime()
	{
		// Seconds not passed to newDate come out as zero in the formatted time.
		Date date = DateUtil.newDate(2002, 2, 28, 12, 9);
		String expectedReturn = "12:09:00";
		String actualReturn = DateUtil.formatTime(date);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
	}

	/**
	 * Test for String formatTimestamp(java.util.Date)
	 */
	public void testFormatTimestamp()
	{
		Date date = DateUtil.newDate(2002, 2, 28, 12, 9, 33, 999);
		String expectedReturn = "2002.02.28 12:09:33.999";
		String actualReturn = DateUtil.formatTimestamp(date);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
	}

	/**
	 * Test for String formatYYYYMM(java.util.Date)
	 */
	public void testFormatYYYYMM()
	{
		// Day 48 of month 1 must roll over: 48 - 31 = 17 gives 17 February, so the formatted month
		// is 02.
		Date date = DateUtil.newDate(2002, 1, 48, 12);
		String expectedReturn = "2002.02";
		String actualReturn = DateUtil.formatYYYYMM(date);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
	}

	/**
	 * Test for String formatYYYYMM(java.util.Date)
	 */
	public void testFormatYYYY()
	{
		Date date = DateUtil.newDate(2002, 1);
		String expectedReturn = "2002.01";
		String actualReturn = DateUtil.formatYYYYMM(date);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
	}

	/**
	 * Test for String formatYYYYMMDD(java.util.Date)
	 */
	public void testFormatYYYYMMDD()
	{
		Date date = DateUtil.newDate(2002, 2, 28, 12);
		String expectedReturn = "2002.02.28";
		String actualReturn = DateUtil.formatYYYYMMDD(date);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
	}

	/**
	 * Test for Date parseTimestamp(String)
	 */
	public void testParseTimestamp() throws ParseException
	{
		// The millisecond field 009 parses to 9, matching the last newDate argument.
		String dateString = "2002.03.31 20:08:49.009";
		Date expectedReturn = DateUtil.newDate(2002, 3, 31, 20, 8, 49, 9);
		Date actualReturn = DateUtil.parseTimestamp(dateString);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
	}

	/**
	 * Test for Date parseYYYYMM(String)
	 */
	public void testParseYYYYMM() throws ParseException
	{
		String dateString = "2002.03";
		Date expectedReturn = DateUtil.newDate(2002, 3);
		Date actualReturn = DateUtil.parseYYYYMM(dateString);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
	}

	/**
	 * Test for Date parseYYYYMMDD(String)
	 */
	public void testParseYYYYMMDD() throws ParseException
	{
		String dateString = "2002.03.04";
		Date expectedReturn = DateUtil.newDate(2002, 3, 4);
		Date actualReturn = DateUtil.parseYYYYMMDD(dateString);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
	}
	//指定不同分隔符来进行解析日期
	public void testParseDate() throws ParseException {
          // The same date is written with dots, with no separator and with dashes, and all three
          // parses must give equal Date values.
          Date actualReturn = DateUtil.parseYYYYMMDD("2002.03.04");
          Date expectedReturn = DateUtil.parseYYYYMMDD("20020304");
          Date expectedReturn2 = DateUtil.parseYYYYMMDD("2002-03-04");
          Assert.assertEquals("return value", expectedReturn, actualReturn);
          Assert.assertEquals("return value", expectedReturn2, actualReturn);
}
}
