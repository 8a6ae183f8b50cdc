/*
 * Appends timestamped entries to one file per user key. The files live in a directory named
 * "dwlog_" plus the current millis under the user's home directory, created once when the class
 * loads. getUser chooses the key: a logged-in user's name, or the session id. If the file cannot
 * be opened, log writes to standard output instead.
 */
package com.solvovex.servlet.debug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>Title:</p> 日志缓冲
 *
 */
public class DebugLog {
  /**
   * SimpleDateFormat keeps mutable state, so every format call below is wrapped in a lock on this
   * instance.
   */
  private static final DateFormat eDf = new SimpleDateFormat(
      "[yyyy-MM-dd HH:mm:ss.S]");
  /**
   * Computed once at class load. The path is returned even if mkdir does not create the directory;
   * it is null only if building it throws, and then destroy skips deletion.
   */
  private static final String TEMP_LOG_DIR = new Object() {
    String getTempPath() {
      try {
        String s = System.getProperty("user.home") +
            System.getProperty("file.separator") + "dwlog_" +
            System.currentTimeMillis();
        File tdir = new File(s);
        tdir.mkdir();
        return s;
      }
      catch (Exception ex) {
        return null;
      }
    }
  }.getTempPath();

  /**
   * 取日志文件目录
   * @return 日志文件目录
   */
  public static String getLogFileDirectory() {
    return TEMP_LOG_DIR;
  }

  /**
   * 取会话中用户名
   * @param request 请求
   * @param response 响应
   * @return 用户名,无登陆用户或通过Debug登陆时为会话ID
   */
  public static String getUser(HttpServletRequest request,
                               HttpServletResponse response) {
    HttpSession session = request.getSession();
    String username = null;
    // A logged-in user whose session also carries "com.solvovex.debug" is keyed by session id, the
    // same as an anonymous visitor.
    Object user = session.getAttribute("SolvovexUserKey");
    //用户已登陆,并且未通过Debug登陆
    if (user != null && session.getAttribute("com.solvovex.debug") ==null) {
      //取用户名
      if (user != null) {
        username = user.toString();
      }
    }
    else {
      username = session.getId();
    }
    return username;
  }

  /**
   * 输出日志
   * @param username 用户名
   * @param eSb 日志内容
   */
  public static void log(String username, Object eSb) {
    // Null user or content writes nothing, which covers requests where getUser gave no name.
    if (username == null) {
      return;
    }
    if(eSb==null){
        return;
    }
    //日志输出流
    OutputStream outS = null;
    //日志标志
    boolean isConsole = false;
    // Opens in append mode, so entries from successive requests build up in the same per-user
    // file.
    try {
      //文件流
      outS = new FileOutputStream(TEMP_LOG_DIR +
                                  System.getProperty("file.separator") +
                                  username, true);
    }
    catch (FileNotFoundException ex) {
      //控制台流输出
      outS = System.out;
      isConsole = true;
    }
    //输出缓冲区
    PrintWriter out = new PrintWriter(outS, true);
    //换行
    out.println();
    //日志时间
    synchronized (eDf) { out.println(eDf.format(Calendar.getInstance().getTime())); }
    //日志内容
    out.println(eSb);
    //关闭流
    if (!isConsole) {
      // Only the file stream is closed; standard output stays open, and the auto-flushing writer
      // has already flushed each line.
      out.close();
    }
  }
}
