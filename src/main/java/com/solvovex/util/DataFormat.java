/*
 * Formats values for display, chiefly money amounts written in Chinese uppercase numerals.
 * number2Chinese checks the range, rounds to cents and splits the amount into yuan and a two-digit
 * fraction. chinese() then reads the yuan in four-digit groups with their group units and appends
 * jiao and fen. The other methods turn null into an empty string and pick a default pattern before
 * delegating to DecimalFormat or DateUtil.format.
 */
package com.solvovex.util;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * 数据显示格式化:金额转中文大写,以及页面显示用的各种格式化。
 */
public class DataFormat {
    /**
     * The tables work together: DIGITS is indexed by digit value, POSITIONS by place within a
     * four-digit group, and GROUPS by group from most to least significant.
     */
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] POSITIONS = {"仟", "佰", "拾", ""};
    private static final String[] GROUPS = {"兆", "亿", "万", ""};
    /** 能转为中文大写的金额上限(不含):一万兆 */
    private static final double LIMIT = 1e16;

    private DataFormat() {
    }

    /**
     * 金额转中文大写,精确到分(四舍五入)。负数前加"退：";
     * 超出范围时,在long范围内的按#,##0.00格式输出数字,更大的输出数字的最短写法。
     */
    public static String number2Chinese(double money) {
        double abs = Math.abs(money);
        // Amounts of 1e16 or more do not fit four groups of four digits, so they fall back to
        // plain digit formats.
        if (abs >= LIMIT) {
            if (abs >= Long.MAX_VALUE) {
                // 超出long范围的值按Double.toString输出
                return String.valueOf(money);
            }
            return new DecimalFormat("#,##0.00").format(money);
        }
        // Going through String.valueOf uses the double's shortest decimal form, so 1.005 rounds
        // half-up to 1.01 instead of the 1.00 its binary value would give.
        BigDecimal cents = new BigDecimal(String.valueOf(abs)).setScale(2, BigDecimal.ROUND_HALF_UP);
        long yuan = cents.longValue();
        // Shifting two places and taking the remainder by 100 yields the cents: 12.34 becomes
        // 1234, then 34.
        int fraction = (int) (cents.movePointRight(2).longValue() % 100);
        return (money < 0 ? "退：" : "") + chinese(yuan, fraction);
    }

    public static String number2Chinese(long money) {
        // Long amounts are whole yuan, so the fraction is 0 and the result ends with 整.
        if (money >= LIMIT || money <= -LIMIT)
            return new DecimalFormat("#,##0.00").format(money);
        return (money < 0 ? "退：" : "") + chinese(Math.abs(money), 0);
    }

    private static String chinese(long yuan, int fraction) {
        StringBuffer sb = new StringBuffer();
        // The yuan part is skipped only when it is zero and there are cents, so 0.05 reads as just
        // 伍分.
        if (yuan > 0 || fraction == 0) {
            String digits = String.valueOf(yuan);
            // 补足16位,分成兆、亿、万、元四组,每组4位
            while (digits.length() < 16)
                digits = "0" + digits;
            for (int g = 0; g < 4; g++) {
                String group = digits.substring(g * 4, g * 4 + 4);
                // An all-zero group writes nothing, not even its unit. For example, 100000001
                // reads 壹亿零壹元整: the zero 万 group is skipped, and the next group's leading zeros
                // supply the single 零.
                if (Integer.parseInt(group) == 0)
                    continue;
                // 组内的0(含前导0,最高组除外)读一个"零",组末的0不读
                boolean zero = false;
                for (int p = 0; p < 4; p++) {
                    int d = group.charAt(p) - '0';
                    if (d == 0) {
                        // Consecutive zeros only set the flag, and the next nonzero digit writes
                        // at most one 零, e.g. 1005 reads 壹仟零伍元整.
                        zero = sb.length() > 0;
                    } else {
                        if (zero)
                            sb.append(DIGITS[0]);
                        sb.append(DIGITS[d]).append(POSITIONS[p]);
                        zero = false;
                    }
                }
                sb.append(GROUPS[g]);
            }
            // Only an amount of zero yuan and zero fraction reaches here empty, giving 零元整.
            if (sb.length() == 0)
                sb.append(DIGITS[0]);
            sb.append("元");
        }
        if (fraction == 0)
            return sb.append("整").toString();
        // For 1.05, jiao is 0 and fen is 5; because yuan text exists, a 零 stands in for the
        // missing jiao, giving 壹元零伍分.
        int jiao = fraction / 10;
        int fen = fraction % 10;
        if (jiao > 0)
            sb.append(DIGITS[jiao]).append("角");
        else if (sb.length() > 0)
            sb.append(DIGITS[0]);
        if (fen > 0)
            sb.append(DIGITS[fen]).append("分");
        return sb.toString();
    }

    /** null显示为"",不做HTML转义 */
    public static String formatString(String s) {
        return s == null ? "" : s;
    }

    public static String formatBoolean(Boolean b) {
        return b == null ? "" : formatBoolean(b.booleanValue());
    }

    public static String formatBoolean(boolean b) {
        return String.valueOf(b);
    }

    public static String formatInt(int i) {
        return String.valueOf(i);
    }

    public static String formatLong(long l) {
        return String.valueOf(l);
    }

    /**
     * 保留digits位小数(四舍五入)
     */
    public static String formatDouble(double d, int digits) {
        StringBuffer pattern = new StringBuffer("0");
        // digits 2 builds the pattern 0.00; zero or negative digits give 0, which rounds to a
        // whole number.
        if (digits > 0)
            pattern.append('.');
        for (int i = 0; i < digits; i++)
            pattern.append('0');
        return formatDouble(d, pattern.toString());
    }

    /**
     * 按DecimalFormat的pattern格式化,pattern为null时保留两位小数
     */
    public static String formatDouble(double d, String pattern) {
        DecimalFormat f = new DecimalFormat(pattern == null ? "0.00" : pattern);
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 2.5 with pattern 0 prints 3.
        f.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return f.format(d);
    }

    /** pattern为null时用yyyy.MM.dd;date为null时返回"" */
    public static String formatDate(Date date, String pattern) {
        return DateUtil.format(date, pattern == null ? DateUtil.getDefaultDateFormat() : pattern);
    }

    /** pattern为null时用HH:mm:ss */
    public static String formatTime(Time time, String pattern) {
        return DateUtil.format(time, pattern == null ? "HH:mm:ss" : pattern);
    }

    /** pattern为null时用yyyy.MM.dd HH:mm:ss */
    public static String formatTimestamp(Timestamp timestamp, String pattern) {
        return DateUtil.format(timestamp, pattern == null ? "yyyy.MM.dd HH:mm:ss" : pattern);
    }

    /**
     * 数字按formatDouble、日期按formatDate格式化,其他对象用toString();null返回""
     */
    public static String formatObject(Object o, String pattern) {
        if (o == null)
            return "";
        // Every Number, Integer and Long included, is formatted as a double, so with a null
        // pattern the value 5 prints 5.00.
        if (o instanceof Number)
            return formatDouble(((Number) o).doubleValue(), pattern);
        // Date subclasses such as Timestamp also go through formatDate, so with a null pattern the
        // time of day is dropped.
        if (o instanceof Date)
            return formatDate((Date) o, pattern);
        return o.toString();
    }
}
