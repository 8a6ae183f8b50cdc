/*
 * For requests from users who have an entry in the servlet-context debug map, writes request
 * details to that user's log through DebugLog, both before and after passing the request down the
 * chain. The user name comes from DebugLog.getUser and selects a DebugConfig. If its debug flag is
 * on and the servlet path matches its pattern, a header line opens a randomly coloured font tag.
 * The enabled sections follow, then the request attributes after the chain, and an "end" line
 * closes the tag. Failures in the logging steps are printed and swallowed, so the request still
 * goes through. destroy removes the log directory.
 */
package com.solvovex.servlet.debug;

import com.solvovex.servlet.HttpObjectToString;
import com.solvovex.util.Log4j;
import com.solvovex.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Random;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>Title: dareboat</p>
 *
 * <p>Description:远程调试过滤器</p>
 *
 */
public class DebugFilter
    implements Filter {
  /**
   * Shared by all requests and used only to pick header colours.
   */
  private static final Random random = new Random();
  /**
   * Set by init and cleared by destroy. A call to doFilter without it fails inside the guarded
   * block, and the request still passes on unlogged.
   */
  private FilterConfig filterConfig;

  public void init(FilterConfig filterConfig) {
    this.filterConfig = filterConfig;
  }

  /**
   * ServletException and IOException from the chain are logged and rethrown, so the container's
   * error handling runs.
   */
  public void doFilter(ServletRequest request, ServletResponse response,
                       FilterChain filterChain) throws IOException, ServletException {
    try {
      //设置调试标志
      boolean isMatch = false;
      // Declared outside the inner try so the post-chain step can see what the pre-chain step
      // decided.
      boolean isRequestAttribute = false;
      String username = null;
      try {
        ServletContext application = filterConfig.getServletContext();
        // getSession() creates a session when none exists, so every filtered request ends up with
        // one.
        HttpSession session = ( (HttpServletRequest) request).getSession();
        username =
            DebugLog.getUser( (HttpServletRequest) request,
                             (HttpServletResponse) response);
        //Debug应用对象没有创建,跳过
        if (username != null && application != null) {
          // Map from user name to DebugConfig. A value of another type throws ClassCastException,
          // which is caught below.
          Map debuginfo = (Map) application.getAttribute("com.solvovex.debug");
          //用户信息(Debug配置表)为空,或配置表中无此用户,退出
          if (debuginfo != null && debuginfo.containsKey(username)) {
            //开启调试配置
            DebugConfig config = (DebugConfig) debuginfo.get(username);
            //调试标志关闭,退出
            if (config.isDebug()) {
              String servletPath = ( (HttpServletRequest) request).
                  getServletPath();
              //路径匹配模板
              PathMatch match = new PathMatch(config.getServletPath());
              //匹配满足条件、输出日志
              isMatch = match.isMatch(servletPath);
              // The header leaves a font tag open in a random colour; the "end</font>" written
              // after the chain closes it, so each request's entries share one colour.
              if (isMatch) {
                DebugLog.log(username,
                             "<font color=\"black"
                             + "\">servletPath:=" + StringUtil.formatHtml(servletPath)
                             + "</font><font color=\"" + randomColor()
                             + "\">");
              }
              if (isMatch && config.isApplicationAttribute()) {
                DebugLog.log(username,
                             HttpObjectToString.applicationAttrubite(
                                 application));
              }
              if (isMatch && config.isSessionAttribute()) {
                DebugLog.log(username,
                             HttpObjectToString.sessionAttribute(session));
              }
              // Recorded even when the path does not match; it is only acted on when isMatch is
              // true.
              isRequestAttribute = config.isRequestAttribute();
              if (isMatch && config.isRequestParameter()) {
                DebugLog.log(username,
                             HttpObjectToString.requestParameter( (
                    HttpServletRequest) request));
              }
              if (isMatch && config.isHeader()) {
                DebugLog.log(username,
                             HttpObjectToString.requestHeader( (
                    HttpServletRequest) request));
              }
              if (isMatch && config.isCookie()) {
                DebugLog.log(username,
                             HttpObjectToString.requestCookie( (
                    HttpServletRequest) request));
              }
              if (isMatch && config.isRequestInfo()) {
                DebugLog.log(username,
                             HttpObjectToString.requestInfo( (
                    HttpServletRequest) request));
              }
              if (isMatch && config.isStruts()) {
                // Marker for later processing. It is removed after the chain before request
                // attributes are dumped, so the dump leaves it out.
                request.setAttribute("com.solvovex.struts.debug", "true");
              }
            }
          }
        }
      }
      catch (Throwable ex) {
        //系统错误
        ex.printStackTrace();
      }
      //交下一个( filtetr or servlet )
      filterChain.doFilter(request, response);
      //日志输出
      try {
        // The chain call sits outside both inner tries, so its ServletException or IOException
        // reaches the outer handlers, while faults in these logging steps are only printed.
        if (isMatch) {
          if (isRequestAttribute) {
            request.removeAttribute("com.solvovex.struts.debug");
            DebugLog.log(username,
                         HttpObjectToString.requestAttribute( (
                HttpServletRequest) request));
          }
          DebugLog.log(username, "end</font>");
        }
      }
      catch (Throwable ex) {
        ex.printStackTrace();
      }
    }
    catch (ServletException sEx) {
      // Logs both the exception and its root cause before rethrowing.
      Log4j.log(DebugFilter.class,
                Log4j.ERROR, "DebugFilter捕获Servlet异常", sEx);
      Throwable cause = sEx.getRootCause();
      if (cause != null) {
        Log4j.log(DebugFilter.class,
                  Log4j.ERROR, "DebugFilter捕获Servlet异常最终异常", cause);
      }
      throw sEx;
    }
    catch (IOException ioEx) {
      Log4j.log(DebugFilter.class,
                Log4j.ERROR, "DebugFilter捕获IO异常", ioEx);
      throw ioEx;
    }
  }

  /**
   * 调试日志路径匹配对象
   */
  class PathMatch {
    /**
     * 前匹配字符串
     */
    private String start;
    /**
     * 后匹配字符串
     */
    private String end;
    /**
     * 原始字符串
     */
    private String source;
    /**
     * 构造
     * @param toP 原始匹配字符串
     */
    PathMatch(String toP) {
      source = toP;
      int starIndex = toP.indexOf("*");
      if (starIndex != -1) {
        end = toP.substring(starIndex + 1);
        toP = toP.substring(0, starIndex);
      }
      // With a '*' the part before it is always the prefix, with or without a leading '/'.
      if (toP.startsWith("/") || starIndex != -1) {
        start = toP;
      }
    }
    /**
     * 路径匹配, 匹配成功、返回true,否则返回false
     * @param path 目标路径
     * @return true 成功,false 失败
     */
    boolean isMatch(String path) {
      //无通配符且不以/开头,按包含匹配(空串匹配所有)
      if (start == null && end == null) {
        return path.indexOf(source) != -1;
      }
      //否则匹配表达式
      else {
        boolean match = true;
        if (start != null) {
          // With a prefix and no suffix, this test alone decides; with a suffix and no prefix,
          // match stays true and only endsWith counts.
          match = path.startsWith(start);
        }
        if (match) {
          if (end != null) {
            match = path.endsWith(end);
          }
        }
        return match;
      }
    }
  }

  /**
   * 销毁删除日志文件
   */
  public void destroy() {
    // Files are deleted before the directory because File.delete removes only empty directories;
    // only the top level is listed.
    filterConfig = null;
    //删除日志
    if (DebugLog.getLogFileDirectory() != null) {
      File eDir = new File(DebugLog.getLogFileDirectory());
      File[] fileLists = eDir.listFiles();
      if (fileLists != null) {
        for (int i = 0; i < fileLists.length; i++) {
          fileLists[i].delete();
        }
      }
      eDir.delete();
    }
  }

  /**
   * 生成随机色
   * @return 六位十六进制颜色串
   */
  private String randomColor() {
    // Pads to six hex digits. Example: nextDouble 0.5 gives (int)(16777215*0.5) = 8388607 =
    // "7fffff"; a value of 255 gives "ff", padded to "0000ff".
    String rs = "000000" + Integer.toHexString( (int) (0xffffff * random.nextDouble()));
    return rs.substring(rs.length() - 6);
  }
}
