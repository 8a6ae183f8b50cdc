/*
 * Forces GBK on every request and response passing through, then hands control down the filter
 * chain. The request's character encoding is set before the chain runs, so later parameter reads
 * decode with it. Servlet and IO exceptions raised inside the try are logged and then rethrown
 * unchanged.
 */
package com.solvovex.servlet;

import com.solvovex.util.Log4j;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

public class EncodingFilter extends HttpServlet implements Filter
{
  private FilterConfig filterConfig;

  public EncodingFilter()
  {
  }

  public void init(FilterConfig filterConfig)
  {
    this.filterConfig = filterConfig;
  }

  public void setFilterConfig(FilterConfig filterConfig)
  {
    this.filterConfig = filterConfig;
  }

  public FilterConfig getFilterConfig()
  {
    return filterConfig;
  }

  public void doFilter(ServletRequest servletRequest,
                       ServletResponse servletResponse, FilterChain filterChain)
      throws IOException, ServletException
  {
    try
    {
      java.lang.String inCoding = "GBK";
      java.lang.String outCoding = "GBK";
      // Setting the content type here puts GBK into the response before downstream code can write
      // output.
      servletResponse.setContentType("text/html; charset=" + outCoding);
      servletRequest.setCharacterEncoding(inCoding);
      filterChain.doFilter(servletRequest, servletResponse);
    } catch (ServletException sEx)
    {
      // The exception is logged and rethrown, so the container's error handling runs.
      Log4j.log(EncodingFilter.class, Log4j.ERROR,
              "EncodingFilter捕获Servlet异常", sEx);
      // When a servlet exception wraps another cause, that cause is logged as a second entry so it
      // appears alongside the wrapper.
      java.lang.Throwable rootCause = sEx.getRootCause();
      if (rootCause != null)
      {
        Log4j.log(EncodingFilter.class, Log4j.ERROR,
                "EncodingFilter捕获Servlet异常,最终异常为", rootCause);
      }
      throw sEx;
    } catch (IOException ioEx)
    {
      Log4j.log(EncodingFilter.class, Log4j.ERROR,
              "EncodingFilter捕获IO异常", ioEx);
      throw ioEx;
    }
  }

  public void destroy()
  {
  }
}
