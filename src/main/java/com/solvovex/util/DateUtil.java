/*
 * Builds, shifts, formats and parses dates with the default Calendar and time zone. The newDate
 * overloads all funnel into the seven-argument version, which converts the one-based month to
 * Calendar's zero-based field. addYear, addMonth and addDay share add(). Formatting goes through
 * format(), which DataFormat and DateYYYYMM also call; parsing goes through parse(), which
 * normalises separators and picks a dotted or compact pattern.
 */
package com.solvovex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类。月份从1开始;日期格式为yyyy.MM.dd,时间格式为HH:mm:ss。
 */
public class DateUtil {
    private static final String DATE_FORMAT = "yyyy.MM.dd";
    private static final String YEAR_MONTH_FORMAT = "yyyy.MM";
    private static final String TIME_FORMAT = "HH:mm:ss";
    private static final String TIMESTAMP_FORMAT = "yyyy.MM.dd HH:mm:ss.SSS";

    private DateUtil() {
    }

    public static Date newDate(int year, int month) {
        // Yields the first of the month at midnight.
        return newDate(year, month, 1, 0, 0, 0, 0);
    }

    public static Date newDate(int year, int month, int day) {
        return newDate(year, month, day, 0, 0, 0, 0);
    }

    public static Date newDate(int year, int month, int day, int hour) {
        return newDate(year, month, day, hour, 0, 0, 0);
    }

    public static Date newDate(int year, int month, int day, int hour, int minute) {
        return newDate(year, month, day, hour, minute, 0, 0);
    }

    public static Date newDate(int year, int month, int day, int hour, int minute, int second) {
        return newDate(year, month, day, hour, minute, second, 0);
    }

    /**
     * 超出范围的值向上进位,如1月48日即2月17日
     */
    public static Date newDate(int year, int month, int day, int hour, int minute, int second,
            int millisecond) {
        Calendar c = Calendar.getInstance();
        // clear() resets every field first, so nothing from the current time survives into the
        // result.
        c.clear();
        // Calendar months are zero-based, hence month - 1: newDate(2004, 1, 1) is January 1.
        c.set(year, month - 1, day, hour, minute, second);
        c.set(Calendar.MILLISECOND, millisecond);
        return c.getTime();
    }

    public static Date addYear(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    public static Date addMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date addDay(Date date, int days) {
        return add(date, Calendar.DATE, days);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add clamps the day when the target month is shorter, e.g. January 31 plus one
        // month gives the last day of February.
        c.add(field, amount);
        return c.getTime();
    }

    /** 页面日期控件使用的日期格式 */
    public static String getDefaultDateFormat() {
        return DATE_FORMAT;
    }

    /** 页面年月控件使用的格式 */
    public static String getDefaultDateYearMonthFormat() {
        return YEAR_MONTH_FORMAT;
    }

    public static String formatDate(Date date) {
        return format(date, DATE_FORMAT);
    }

    public static String formatYYYYMMDD(Date date) {
        return format(date, DATE_FORMAT);
    }

    public static String formatYYYYMM(Date date) {
        return format(date, YEAR_MONTH_FORMAT);
    }

    public static String formatTime(Date date) {
        return format(date, TIME_FORMAT);
    }

    public static String formatTimestamp(Date date) {
        return format(date, TIMESTAMP_FORMAT);
    }

    /**
     * 按pattern格式化,date为null时返回""
     */
    static String format(Date date, String pattern) {
        // SimpleDateFormat keeps mutable state, so a fresh instance is made per call rather than
        // sharing one across threads.
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 解析日期,年月日之间可以用"."、"-"、"/"分隔或不分隔,如2004.1.1、2004-01-01、20040101
     */
    public static Date parseDate(String s) throws ParseException {
        return parseYYYYMMDD(s);
    }

    public static Date parseYYYYMMDD(String s) throws ParseException {
        return parse(s, "yyyy.MM.dd", "yyyyMMdd");
    }

    /**
     * 解析年月,如2002.03、2002-3、200203
     */
    public static Date parseYYYYMM(String s) throws ParseException {
        return parse(s, "yyyy.MM", "yyyyMM");
    }

    public static Date parseTimestamp(String s) throws ParseException {
        // Timestamps need the full yyyy.MM.dd HH:mm:ss.SSS form; dashes and slashes are first
        // turned into dots.
        return parse(s, TIMESTAMP_FORMAT, TIMESTAMP_FORMAT);
    }

    private static Date parse(String s, String separated, String plain) throws ParseException {
        if (s == null || s.trim().length() == 0)
            throw new ParseException("日期为空", 0);
        // Because - and / become dots, 2004-01-01 and 2004/1/1 both parse with the dotted pattern.
        s = s.trim().replace('-', '.').replace('/', '.');
        // Text with no separator uses the compact pattern, so 20040101 parses as yyyyMMdd.
        SimpleDateFormat f = new SimpleDateFormat(s.indexOf('.') == -1 ? plain : separated);
        // Non-lenient parsing rejects impossible values such as month 13 instead of rolling them
        // into the next year.
        f.setLenient(false);
        return f.parse(s);
    }
}
