/*
 * Renders servlet objects as readable text: application, request and session attributes, request
 * parameters, headers, cookies, and request properties read through reflection. Each static method
 * builds a fresh StringBuffer and returns null when given a null object. Apart from
 * response2String, each one writes tab-indented name:value lines, with the name passed through
 * StringUtil.unTrimLeft at width LENG.
 */
package com.solvovex.servlet;

import com.solvovex.util.StringUtil;

import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class HttpObjectToString
{

  /**
   * Width handed to StringUtil.unTrimLeft for every name column.
   */
  private static final int LENG = 20;


  public static StringBuffer applicationAttrubite(ServletContext application)
  {
    if (application == null)
      return null;

    StringBuffer eSb = new StringBuffer();
    Enumeration enumer = application.getAttributeNames();
    // An empty enumeration still yields a one-line result saying the attributes are null, so the
    // caller never receives an empty buffer.
    if (enumer.hasMoreElements())
    {
      eSb.append("Application attribute is:\n");
    } else
    {
      eSb.append("Application attribute is null.\n");
    }

    String item;
    while (enumer.hasMoreElements())
    {
      item = (String) enumer.nextElement();
      eSb.append("\t" + StringUtil.unTrimLeft(item, LENG) + ":"
              + application.getAttribute(item) + "\n");
    }
    return eSb;
  }

  public static StringBuffer requestInfo(HttpServletRequest request)
  {
    if (request == null)
      return null;

    StringBuffer eSb = new StringBuffer();
    eSb.append("Request Information:\n");

    // Collects request properties by reflection. Every public getter on the runtime request class
    // that takes no arguments and returns String or StringBuffer is called, and its name without
    // the get prefix labels the value, so getMethod shows up as Method.
    Class iClass = request.getClass();
    Method requestMethods[] = iClass.getMethods();
    for (int i = 0; requestMethods != null && i < requestMethods.length; i++)
    {
      if (requestMethods[i].getName().startsWith("get") &&
              requestMethods[i].getParameterTypes().length == 0 &&
              (requestMethods[i].getReturnType().equals(String.class) ||
                      requestMethods[i].getReturnType().equals(StringBuffer.class)))
      {
        try
        {
          // Passing null as the argument array invokes the getter with no arguments. A getter that
          // throws is simply left out, because the exception is swallowed.
          Object info = requestMethods[i].invoke(request, null);
          eSb.append("\t");
          eSb.append(StringUtil.unTrimLeft(requestMethods[i].getName().substring(3), LENG));
          eSb.append(":");
          eSb.append(info);
          eSb.append("\n");
        } catch (Exception e)
        {
        }
      }
    }
    return eSb;
  }

  public static StringBuffer requestAttribute(HttpServletRequest request)
  {
    if (request == null)
      return null;

    StringBuffer eSb = new StringBuffer();
    Enumeration enumer = request.getAttributeNames();
    if (enumer.hasMoreElements())
    {
      eSb.append("Request attribute:\n");
    } else
    {
      eSb.append("Request attribute is null.\n");
    }

    String item;
    while (enumer.hasMoreElements())
    {
      item = (String) enumer.nextElement();
      eSb.append("\t" + StringUtil.unTrimLeft(item, LENG) + ":"
              + request.getAttribute(item) + "\n");
    }
    return eSb;
  }

  public static StringBuffer requestParameter(HttpServletRequest request)
  {
    if (request == null)
      return null;

    StringBuffer eSb = new StringBuffer();
    Enumeration enumer = request.getParameterNames();
    if (enumer.hasMoreElements())
    {
      eSb.append("request parameter:\n");
    } else
    {
      eSb.append("request parameter is null.\n");
    }

    String item;
    while (enumer.hasMoreElements())
    {
      // Several values for one name are joined by commas on one line, so a=1&a=2 prints as a:1,2.
      item = (String) enumer.nextElement();
      String[] values = request.getParameterValues(item);
      eSb.append("\t" + StringUtil.unTrimLeft(item, LENG) + ":" + values[0]);
      if (values.length > 1)
      {
        for (int i = 1; i < values.length; i++)
        {
          eSb.append("," + values[i]);
        }
      }
      eSb.append("\n");
    }
    return eSb;
  }

  public static StringBuffer requestHeader(HttpServletRequest request)
  {
    if (request == null)
      return null;

    StringBuffer eSb = new StringBuffer();
    Enumeration enumer = request.getHeaderNames();
    if (enumer.hasMoreElements())
    {
      eSb.append("Request Headers:\n");
    } else
    {
      eSb.append("Request header is null.\n");
    }

    String item;

    while (enumer.hasMoreElements())
    {
      item = (String) enumer.nextElement();
      // Only the first value of a repeated header is shown, because getHeader returns a single
      // value.
      eSb.append("\t" + StringUtil.unTrimLeft(item, LENG) + ":"
              + request.getHeader(item) + "\n");
    }
    return eSb;
  }

  public static StringBuffer requestCookie(HttpServletRequest request)
  {
    if (request == null)
      return null;

    StringBuffer eSb = new StringBuffer();
    Cookie[] cookie = request.getCookies();
    if (cookie == null)
    {
      eSb.append("Cookie Values is null.\n");
    } else
    {
      // Each cookie line begins with the cookie's own toString and then spells out its fields
      // through the getters.
      eSb.append("Cookie length is " + cookie.length + ",values:" + "\n");
      for (int i = 0; i < cookie.length; i++)
      {
        eSb.append("\t" + cookie[i] + "(name:" + cookie[i].getName() + ",value:"
                + cookie[i].getValue() + ",path:" + cookie[i].getPath()
                + ",maxAge:" + cookie[i].getMaxAge() + ",domain:"
                + cookie[i].getDomain() + ",comment:"
                + cookie[i].getComment() + ",version:"
                + cookie[i].getVersion() + ",secure:"
                + cookie[i].getSecure() + ")" + "\n");
      }
    }
    return eSb;
  }

  public static StringBuffer response2String(HttpServletResponse response)
  {
    if (response == null)
      return null;

    // No entries are listed here; the result is just response.toString().
    StringBuffer eSb = new StringBuffer(response.toString());
    return eSb;
  }

  public static StringBuffer sessionAttribute(HttpSession session)
  {
    if (session == null)
      return null;

    StringBuffer eSb = new StringBuffer();
    // Uses the same layout as the attribute dumps above, reading from the session.
    Enumeration enumer = session.getAttributeNames();
    if (enumer.hasMoreElements())
    {
      eSb.append("Session Values:\n");
    } else
    {
      eSb.append("Session value is null.\n");
    }

    String item;
    while (enumer.hasMoreElements())
    {
      item = (String) enumer.nextElement();
      eSb.append("\t" + StringUtil.unTrimLeft(item, LENG) + ":"
              + session.getAttribute(item) + "\n");
    }
    return eSb;
  }
}
