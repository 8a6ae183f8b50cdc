/*
 * Forwards GET and POST requests to JSP files by turning the part of the request URI after a
 * configured pattern into a path below a configured directory. init normalises both settings once,
 * and process uses them on every request. When the remaining path has a parent-directory segment,
 * process answers 404 instead of forwarding.
 */
package com.solvovex.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JspDespatchServlet extends HttpServlet
{
  private String urlPattern;
  private String jspPath;

  public void doGet(HttpServletRequest req, HttpServletResponse res)
      throws IOException, ServletException
  {
    process(req, res);
  }

  public void init(ServletConfig sc)
  {
    // Both init parameters are stripped of leading and trailing slashes and given a single leading
    // one, so "pages/" or "//pages" becomes "/pages". Missing values default to "/jsp" and
    // "/WEB-INF".
    this.urlPattern = sc.getInitParameter("url-pattern");
    if (urlPattern == null || urlPattern.length() == 0)
    {
      urlPattern = "jsp";
    }
    while (urlPattern.endsWith("/"))
    {
      urlPattern = urlPattern.substring(0, urlPattern.lastIndexOf("/"));
    }
    while (urlPattern.startsWith("/"))
    {
      urlPattern = urlPattern.substring(urlPattern.indexOf("/") + 1);
    }
    urlPattern = "/" + urlPattern;
    jspPath = sc.getInitParameter("jsp-path");
    if (jspPath == null || jspPath.length() == 0)
    {
      jspPath = "WEB-INF";
    }
    while (jspPath.endsWith("/"))
    {
      jspPath = jspPath.substring(0, jspPath.lastIndexOf("/"));
    }
    while (jspPath.startsWith("/"))
    {
      jspPath = jspPath.substring(jspPath.indexOf("/") + 1);
    }
    jspPath = "/" + jspPath;
  }

  public void doPost(HttpServletRequest req, HttpServletResponse res)
      throws IOException, ServletException
  {
    process(req, res);
  }

  // Maps the request URI after the url pattern onto a JSP below jspPath and forwards to it.
  protected void process(HttpServletRequest req, HttpServletResponse res)
      throws IOException, ServletException
  {
    String toPage = req.getRequestURI();
    // Trailing slashes are removed and each double slash is collapsed, so the pattern match below
    // sees a uniform path.
    while (toPage.endsWith("/"))
    {
      toPage = toPage.substring(0, toPage.lastIndexOf("/"));
    }
    while (toPage.indexOf("//") != -1)
    {
      toPage = toPage.substring(0, toPage.indexOf("//")) + toPage.substring(toPage.indexOf("//") + 1);
    }
    if (toPage.indexOf(urlPattern) != -1)
    {
      // Everything up to and including the first occurrence of the pattern is dropped. With the
      // defaults, /app/jsp/user/list/ becomes /user/list and is forwarded to
      // /WEB-INF/user/list.jsp.
      toPage = toPage.substring(toPage.indexOf(urlPattern) + urlPattern.length());
    }
    toPage = (toPage.indexOf("?")==-1 ? toPage : toPage.substring(0,toPage.indexOf("?")));
    if (hasParentSegment(toPage))
    {
      res.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    toPage = jspPath + toPage + ".jsp";
    // Links that the page writes through ServletUtil.getServletPath point back at this URL.
    req.setAttribute("servletPath", req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo()));
    RequestDispatcher rd = req.getRequestDispatcher(toPage);
    rd.forward(req, res);
  }

  private static boolean hasParentSegment(String path)
  {
    // Backslashes count as separators. Each segment is lower-cased, has %2e turned into a dot and
    // is cut at a semicolon before comparison, so a segment such as %2E%2E;x is caught as a parent
    // segment.
    String[] segments = path.replace('\\', '/').split("/");
    for (int i = 0; i < segments.length; i++)
    {
      String segment = segments[i].toLowerCase().replace("%2e", ".");
      if (segment.indexOf(';') != -1)
      {
        segment = segment.substring(0, segment.indexOf(';'));
      }
      if (segment.equals(".."))
      {
        return true;
      }
    }
    return false;
  }
}
