/*
 * Validation helpers in two families. The check methods throw SysException with a message made of
 * the caller's label plus a fixed suffix, and the is methods return a boolean instead. String
 * lengths are measured with StringUtil.byteLength on the trimmed text, and every range check is
 * inclusive at both ends. The boxed overloads deal with null first and then delegate to the
 * primitive version.
 */
package com.solvovex.util;

public class ValidatorUtil
{
    /**
     * Only subclasses and same-package code can call this constructor. Every member of the class
     * is static.
     */
    protected ValidatorUtil()
    {
    }


    //不满足抛异常
    public static void checkNull(Object obj, String message) throws SysException
    {
        if(obj == null)
        {
            throw new SysException(message + "不能为空值.");
        }
        else
        {
            return;
        }
    }

    public static void checkNullOrBlank(String str, String message) throws SysException
    {
        // Null is reported with the empty-value message before trim() could throw, so the blank
        // check only ever sees non-null strings.
        checkNull(str, message);
        if(str.trim().length() == 0)
        {
            throw new SysException(message + "不能为空串.");
        }
        else
        {
            return;
        }
    }

    public static void checkLength(String str, String message, int length) throws SysException
    {
        checkNullOrBlank(str, message);
        str = str.trim();
        // Leading and trailing whitespace does not count toward the required length.
        if(StringUtil.byteLength(str) != length)
        {
            throw new SysException(message + "必须为" + length + "个字符.");
        }
        else
        {
            return;
        }
    }

    public static void checkLength(String str, String message, int minLength, int maxLength) throws SysException
    {
        checkNullOrBlank(str, message);
        str = str.trim();
        // A bound of zero or less switches off that side of the check.
        if(minLength > 0 && StringUtil.byteLength(str) < minLength)
        {
            throw new SysException(message + "不能少于" + minLength + "个字符.");
        }
        if(maxLength > 0 && StringUtil.byteLength(str) > maxLength)
        {
            throw new SysException(message + "不能多于" + maxLength + "个字符.");
        }
        else
        {
            return;
        }
    }

    public static void checkRange(int number, String message, int minValue, int maxValue) throws SysException
    {
        // Both ends are allowed. For example, with bounds 1 and 5, the value 5 passes while 6
        // throws the maximum message.
        if(number < minValue)
        {
            throw new SysException(message + "不能小于" + minValue + ".");
        }
        if(number > maxValue)
        {
            throw new SysException(message + "不能大于" + maxValue + ".");
        }
        else
        {
            return;
        }
    }

    public static void checkRange(Integer number, String message, int minValue, int maxValue) throws SysException
    {
        checkNull(number, message);
        checkRange(number.intValue(), message, minValue, maxValue);
    }

    public static void checkRange(double number, String message, double minValue, double maxValue) throws SysException
    {
        // NaN fails both comparisons, so it passes this check without an exception.
        if(number < minValue)
        {
            throw new SysException(message + "不能小于" + minValue + ".");
        }
        if(number > maxValue)
        {
            throw new SysException(message + "不能大于" + maxValue + ".");
        }
        else
        {
            return;
        }
    }

    public static void checkRange(Double number, String message, double minValue, double maxValue) throws SysException
    {
        checkNull(number, message);
        checkRange(number.doubleValue(), message, minValue, maxValue);
    }

    //满足返回true
    public static boolean isNull(Object obj)
    {
        return obj == null;
    }

    public static boolean isNullOrBlank(String str)
    {
        return isNull(str) || str.trim().length() == 0;
    }

    public static boolean isLength(String str, int length)
    {
        // Null and blank strings are never of any length. For example, isLength("", 0) returns
        // false.
        if(isNullOrBlank(str))
        {
            return false;
        }
        str = str.trim();
        return StringUtil.byteLength(str) == length;
    }

    public static boolean isLength(String str, int minLength, int maxLength)
    {
        if(isNullOrBlank(str))
        {
            return false;
        } else
        {
            str = str.trim();
            // Unlike checkLength, bounds of zero or less are compared as given rather than
            // skipped.
            return StringUtil.byteLength(str) >= minLength && StringUtil.byteLength(str) <= maxLength;
        }
    }

    public static boolean isRange(int number, int minValue, int maxValue)
    {
        return number >= minValue && number <= maxValue;
    }

    public static boolean isRange(Integer number, int minValue, int maxValue)
    {
        // A null Integer is reported as out of range instead of throwing.
        if(isNull(number))
        {
            return false;
        } else
        {
            return isRange(number.intValue(), minValue, maxValue);
        }
    }

    public static boolean isRange(double number, double minValue, double maxValue)
    {
        // NaN makes both comparisons false, so the result is false for any bounds.
        return number >= minValue && number <= maxValue;
    }

    public static boolean isRange(Double number, double minValue, double maxValue) throws Exception
    {
        if(isNull(number))
        {
            return false;
        } else
        {
            return isRange(number.doubleValue(), minValue, maxValue);
        }
    }
}
