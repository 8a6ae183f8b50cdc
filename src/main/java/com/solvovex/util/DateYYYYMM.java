/*
 * Represents a year and month as a java.sql.Date at midnight on the first of that month. Both
 * constructors round to that instant through DateUtil.newDate, and parseDate and addMonth build
 * through the millisecond constructor. Every instance this class creates therefore sits on a month
 * start.
 */
package com.solvovex.util;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 年月:值为该月1日零点的java.sql.Date,toString()为yyyy-MM
 */
public class DateYYYYMM extends java.sql.Date {
    /**
     * @param month 从1开始的月份
     */
    public DateYYYYMM(int year, int month) {
        super(DateUtil.newDate(year, month).getTime());
    }

    /**
     * 取millis所在的月份
     */
    public DateYYYYMM(long millis) {
        super(firstOfMonth(millis));
    }

    private static long firstOfMonth(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar's zero-based month is turned back into the one-based month that newDate
        // expects.
        return DateUtil.newDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1).getTime();
    }

    /**
     * 解析"2002-2"、"2002-05"等,格式不对时抛出IllegalArgumentException
     */
    public static DateYYYYMM parseDate(String s) {
        try {
            return new DateYYYYMM(DateUtil.parseYYYYMM(s).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException("年月格式错误[" + s + "]");
        }
    }

    public DateYYYYMM addMonth(int months) {
        // The date starts on the first of the month, so adding months never clamps the day; the
        // result is then rounded to a month start again.
        return new DateYYYYMM(DateUtil.addMonth(this, months).getTime());
    }

    public String toString() {
        return DateUtil.format(this, "yyyy-MM");
    }
}
