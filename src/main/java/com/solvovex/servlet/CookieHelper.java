/*
 * Reads cookies from one request and writes cookies to its paired response; both are fixed at
 * construction. Every lookup goes through getCookie, which scans the request's cookie array for an
 * exact name match. The typed getters convert that value and fall back to a default or to null
 * when the cookie is missing. Writes go through addCookie, which fills in a missing domain and
 * path from the request. setCookieAge and removeCookie reuse a cookie from the request and send it
 * back with a new max age.
 */
package com.solvovex.servlet;

import com.solvovex.util.ParserUtil;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CookieHelper
{
  private HttpServletRequest request;
  private HttpServletResponse response;

  private CookieHelper()
  {
  }

  public CookieHelper(HttpServletRequest request, HttpServletResponse response)
  {
    this.request = request;
    this.response = response;
  }

  /**
   * Returns the first request cookie whose name equals key, or null for a null or empty key or
   * when the request carries no cookies.
   */
  public Cookie getCookie(String key)
  {
    if (key == null || key.length() == 0)
    {
      return null;
    }
    Cookie cookies[] = request.getCookies();
    for (int i = 0; cookies != null && i < cookies.length; i++)
    {
      if (cookies[i].getName().equals(key))
      {
        return cookies[i];
      }
    }
    return null;
  }

  public String getString(String key)
  {
    Cookie cookie = getCookie(key);
    if (cookie == null)
    {
      return null;
    }
    return cookie.getValue();
  }

  public String[] getStrings(String key)
  {
    String cString = getString(key);
    if (cString == null)
    {
      return null;
    }
    return ParserUtil.parserString(cString);
  }

  public int getInt(String key)
  {
    return getInt(key, 0);
  }

  /**
   * A missing cookie reaches Integer.parseInt as null, which throws NumberFormatException, so
   * absent and non-numeric values both yield defaultValue.
   */
  public int getInt(String key, int defaultValue)
  {
    try
    {
      return Integer.parseInt(getString(key));
    } catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  public double getDouble(String key)
  {
    return getDouble(key, 0);
  }

  public double getDouble(String key, double defaultValue)
  {
    String value = getString(key);
    if (value == null)
    {
      return defaultValue;
    }
    try
    {
      return Double.parseDouble(value);
    } catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  public int[] getInts(String key)
  {
    return getInts(key, 0);
  }

  public int[] getInts(String key, int defaultValue)
  {
    String cString = getString(key);
    if (cString == null)
    {
      return null;
    }
    return ParserUtil.parserInt(cString, defaultValue);
  }

  public double[] getDoubles(String key)
  {
    return getDoubles(key, 0);
  }

  public double[] getDoubles(String key, double defaultValue)
  {
    String cString = getString(key);
    if (cString == null)
    {
      return null;
    }
    return ParserUtil.parserDouble(cString, defaultValue);
  }

  public Cookie addCookie(Cookie cookie)
  {
    if (cookie == null)
    {
      return cookie;
    }
    // The earlier cookie of the same name is looked up before the new one is added, and it is what
    // the method returns; the result is null if the request had none.
    Cookie oldCookie = getCookie(cookie.getName());
    if (cookie.getDomain() == null)
    {
      cookie.setDomain(request.getServerName());
    }
    if (cookie.getPath() == null)
    {
      cookie.setPath(request.getContextPath());
    }
    response.addCookie(cookie);
    if (oldCookie == null)
    {
      return null;
    }
    else
    {
      return oldCookie;
    }
  }

  public void setCookieAge(String cookieName, int cookieExpires)
  {
    Cookie cookie = getCookie(cookieName);
    // 请求中没有该cookie时不做处理
    if (cookie == null)
    {
      return;
    }
    cookie.setMaxAge(cookieExpires);
    addCookie(cookie);

  }

  /**
   * A max age of zero tells the browser to delete the cookie. Cookies read from a request usually
   * carry no domain or path, so addCookie sets them to the server name and context path.
   */
  public void removeCookie(Cookie cookie)
  {
    if (cookie == null)
    {
      return;
    }
    cookie.setMaxAge(0);
    addCookie(cookie);
  }

  public void removeCookie(String key)
  {
    removeCookie(getCookie(key));
  }
}
