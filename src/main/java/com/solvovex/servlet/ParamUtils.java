/*
 * Reads typed values from HTTP request parameters, turning a missing or unusable value into a
 * default instead of an exception. The string getters all go through getOriginalityParameter,
 * which trims the value, and the date getters build on them before handing text to DateUtil. The
 * numeric, boolean and checkbox getters read the raw parameter directly.
 */
package com.solvovex.servlet;

import com.solvovex.util.DateUtil;
import com.solvovex.util.DateYYYYMM;

import java.sql.Date;
import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;

public class ParamUtils
{
    public static String getParameter(HttpServletRequest request,
                                      String paramName, String defaultValue)
    {
        // Returns the trimmed value, or defaultValue only when the parameter is absent; a present
        // but empty value comes back as an empty string.
        String eRe = getOriginalityParameter(request, paramName);
        if (eRe == null)
        {
            return defaultValue;
        } else
        {
            return eRe;
        }
    }

    public static String getParameter(HttpServletRequest request,
                                      String paramName)
    {
        String eRe = getOriginalityParameter(request, paramName);
        if (eRe != null)
        {
            return eRe;
        }
        return "";
    }

    public static String getParameter(HttpServletRequest request,
                                      String paramName, boolean emptyStringsOK)
    {
        // An absent parameter returns null when emptyStringsOK is true and an empty string when it
        // is false; a present value is returned trimmed in both cases.
        String temp = getOriginalityParameter(request, paramName);
        if (temp != null)
        {
            return temp;
        }

        if (emptyStringsOK)
        {
            return temp;
        } else
        {
            return "";
        }
    }

    private static String getOriginalityParameter(HttpServletRequest request, String paramName)
    {
        try
        {
            // An absent parameter makes trim() throw NullPointerException, which is caught and
            // turned into null.
            return request.getParameter(paramName).trim();
        } catch (Exception e)
        {
            return null;
        }
    }


    public static Date getDateParameter(HttpServletRequest request, String paramName)
    {
        // The date is spread over three fields named paramName plus _yyyy, _mm and _dd, joined
        // with hyphens. When all three are absent the text is two hyphens, which is not empty, so
        // parseDate hands it to DateUtil rather than returning null early.
        String date_yyyy = getParameter(request, paramName + "_yyyy");
        String date_mm = getParameter(request, paramName + "_mm");
        String date_dd = getParameter(request, paramName + "_dd");
        return parseDate(date_yyyy + "-" + date_mm + "-" + date_dd, null);
    }

    public static Date getDateParameter(HttpServletRequest request, String paramName, String defaultDate)
    {
        String date_yyyy = getParameter(request, paramName + "_yyyy");
        String date_mm = getParameter(request, paramName + "_mm");
        String date_dd = getParameter(request, paramName + "_dd");
        return parseDate(date_yyyy + "-" + date_mm + "-" + date_dd, defaultDate);
    }

    public static Date getSqlDateParameter(HttpServletRequest request, String paramName)
    {
        // getParameter turns an absent parameter into an empty string, and parseDate returns null
        // for empty text before looking at defaultDate. The default therefore only replaces values
        // that are present but unparsable.
        return parseDate(getParameter(request, paramName), null);
    }

    public static Date getSqlDateParameter(HttpServletRequest request, String paramName, String defaultDate)
    {
        return parseDate(getParameter(request, paramName), defaultDate);
    }

    public static DateYYYYMM getDateYYYYMMParameter(HttpServletRequest request,
                                                    String paramName)
    {
        return getDateYYYYMMParameter(request, paramName, null);
    }

    public static DateYYYYMM getDateYYYYMMParameter(HttpServletRequest request,
                                                    String paramName, String defaultDate)
    {
        String strDate = getParameter(request, paramName);
        java.util.Date pDate = null;
        // Unlike in parseDate, empty text is not short-circuited: it goes to DateUtil.parseYYYYMM.
        // Only a ParseException leads to defaultDate; any other exception escapes to the caller.
        try
        {
            pDate = DateUtil.parseYYYYMM(strDate);
        } catch (ParseException ex)
        {
            if (defaultDate != null && !"".equals(defaultDate))
            {
                try
                {
                    pDate = DateUtil.parseYYYYMM(defaultDate);

                } catch (ParseException e1)
                {
                    // A default that itself fails to parse raises IllegalArgumentException
                    // carrying the default and the parser's message.
                    throw new IllegalArgumentException("默认日期参数错误[" + defaultDate + "]," + e1.getMessage());
                }
            }
        }
        // pDate stays null when parsing failed and no usable default was given.
        if (pDate == null)
            return null;
        return new DateYYYYMM(pDate.getTime());
    }


    private static Date parseDate(String strDate, String defaultDate)
    {
        Date date_date = null;
        if (strDate == null || "".equals(strDate))
            return null;
        try
        {
            // Any exception from parsing, not only ParseException, sends control to the default
            // branch.
            java.util.Date tDate = DateUtil.parseDate(strDate);
            date_date = new Date(tDate.getTime());
        } catch (Exception ex)
        {
            if (defaultDate != null && !"".equals(defaultDate))
            {
                try
                {
                    date_date = new Date(DateUtil.parseDate(defaultDate).getTime());
                } catch (Exception e1)
                {
                    throw new IllegalArgumentException("默认日期参数错误[" + defaultDate + "],"
                            + e1.getMessage());
                }
            } else
            {
                date_date = null;
            }
        }
        return date_date;
    }

    public static boolean getBooleanParameter(HttpServletRequest request, String paramName)
    {
        String temp = request.getParameter(paramName);
        // Only true or yes, ignoring case and surrounding spaces, give true; an absent parameter
        // or any other text gives false.
        if (temp != null
                && (temp.trim().equalsIgnoreCase("true") || temp.trim()
                .equalsIgnoreCase("yes")))
        {
            return true;
        } else
        {
            return false;
        }
    }

    public static int getIntParameter(HttpServletRequest request,
                                      String paramName, int defaultNum)
    {
        String temp = request.getParameter(paramName);
        // Blank or absent values give defaultNum. The value is parsed untrimmed, so " 12" fails
        // Integer.parseInt and also yields defaultNum, as do 1.5 and 3000000000, which overflows
        // int.
        if (temp == null || temp.trim().equals("")) return defaultNum;

        int num = defaultNum;
        try
        {
            num = Integer.parseInt(temp);
        } catch (Exception e)
        {
        }
        return num;
    }

    public static long getLongParameter(HttpServletRequest request,
                                        String paramName, long defaultNum)
    {
        String temp = request.getParameter(paramName);
        if (temp == null || temp.trim().equals("")) return defaultNum;

        long num = defaultNum;
        try
        {
            // Long.parseLong also rejects surrounding spaces, so padded input falls back to
            // defaultNum.
            num = Long.parseLong(temp);
        } catch (Exception e)
        {
        }
        return num;
    }

    public static float getFloatParameter(HttpServletRequest request,
                                          String paramName, float defaultNum)
    {
        String temp = request.getParameter(paramName);
        if (temp == null || temp.trim().equals("")) return defaultNum;

        float num = defaultNum;
        try
        {
            // Float.parseFloat ignores leading and trailing whitespace, so " 1.5" parses here even
            // though the int and long getters reject padding.
            num = Float.parseFloat(temp);
        } catch (Exception e)
        {
        }
        return num;
    }

    public static double getDoubleParameter(HttpServletRequest request,
                                            String paramName, double defaultNum)
    {
        String temp = request.getParameter(paramName);
        if (temp == null || temp.trim().equals("")) return defaultNum;

        double num = defaultNum;
        try
        {
            // Double.parseDouble has the same whitespace tolerance as the float getter.
            num = Double.parseDouble(temp);
        } catch (Exception e)
        {
        }
        return num;
    }

    public static boolean getCheckboxParameter(HttpServletRequest request, String paramName)
    {
        String temp = request.getParameter(paramName);
        // A checkbox counts as checked only for the value on, ignoring case but not spaces. An
        // unchecked box sends no parameter and so gives false.
        if (temp != null && temp.equalsIgnoreCase("on"))
        {
            return true;
        } else
        {
            return false;
        }
    }
}
