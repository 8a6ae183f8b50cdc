/*
 * Serves a debug configuration page backed by a Map kept in the ServletContext under Global.DEBUG,
 * keyed by user name or session id, whose values are DebugConfig entries. GET renders the page, or
 * with action=view streams a log file from the DebugLog directory; POST first runs process, which
 * adds a new entry and rewrites existing ones from the form, then renders the page again so the
 * edit shows at once. view and process share a naming scheme: each row's inputs are named by a
 * field prefix plus the entry's key, and process reads them back by the same names. A session that
 * debugs itself sets Global.DEBUG among its own attributes, which view uses to pick the row to
 * highlight.
 */
package com.solvovex.servlet.debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.solvovex.util.StringUtil;

/**
 * 用于Debug的servlet。
 * 该servlet将列出当前正在调试的用户，并允许通过该界面来设置调试。
 */

public class DebugServlet
    extends HttpServlet {
  /**
   * view sets this before calling getWriter, so the writer encodes the page in GBK.
   */
  private static final String CONTENT_TYPE = "text/html; charset=GBK";

  /**
   * Dispatches on the action parameter: "view" shows a log file, and anything else, including no
   * parameter, shows the config page with caching turned off.
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws
      ServletException,
      IOException {
    String action = request.getParameter("action");
    if ("view".equals(action)) {
      viewFile(request, response);
    }
    else {
      response.setHeader("Pragma", "No-cache");
      response.setHeader("Cache-Control", "no-cache");
      response.setDateHeader("Expires", 0);
      view(request, response);
    }
  }

  /**
   * The posted form is applied to the shared map before rendering, so the returned page reflects
   * the changes just made.
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws
      ServletException,
      IOException {
    process(request, response);
    view(request, response);
  }

  /**
   * Shows the log file named by the username parameter inside a scrolling div sized to the window;
   * the name "err" prints an error message instead of reading a file.
   */
  private void viewFile(HttpServletRequest request, HttpServletResponse response) throws
      ServletException,
      IOException {
    PrintWriter out;
    // The username parameter doubles as the log file name; each name cell on the config page links
    // here with its map key.
    String fileName = request.getParameter("username");
    out = response.getWriter();
    //添加一个window_onresize函数，在body的load和resize中加载该函数。
    out.println("<html>");
    out.println("<head>");
    out.println("<title>");
    out.println(StringUtil.formatHtml(fileName));
    out.println("</title>");
    out.println("<script> ");
    out.println("function window_onresize() {");
    out.println("  var lWidth = document.body.offsetWidth;");
    out.println("  var lHeight = document.body.offsetHeight ;");
    // The script sizes the div to lWidth-5 by lHeight-50, leaving room for the Return link, e.g.
    // 795 and 550 for an 800 by 600 body, and uses 1 when a difference is zero or less.
    out.println("  logDiv.style.width =(lWidth -5 )<=0?1:(lWidth -5 )+\".px\";");
    out.println("  logDiv.style.height=(lHeight-50)<=0?1:(lHeight-50)+\".px\";");
    out.println("}");
    out.println("</script>");
    out.println("</head>");
    // Hiding the body's scrollbars leaves all scrolling to the log div.
    out.println("<body leftMargin=1 topMargin=1 ");
    out.println("  onload=\"return window_onresize()\" ");
    out.println("  onresize=\"return window_onresize()\" ");
    out.println("  style=\"overflow-x:hidden;overflow-y:hidden\" >");
    out.println("<p align=\"center\" style=\"font-size: 24px;\">");
    out.println("<a href=\"#\" onclick=\"javascript:history.go(-1)\">Return</a>");
    out.println("</p>");
    out.println("<div id=\"logDiv\" style=\"overflow: auto; align:left;");
    out.println("    background-color:Window; width: 100%;height=80%\">");

    if ("err".equals(fileName)) {
      out.println("Error!"); //错误信息
    }
    else {
      try {
        // The pre opens before the name check, so a rejected name still shows "File Error!" inside
        // the preformatted block.
        out.println("<pre>");
        //只允许读取日志目录下的文件
        if (fileName != null &&
            (fileName.indexOf("..") >= 0 || fileName.indexOf('/') >= 0 ||
             fileName.indexOf('\\') >= 0)) {
          // Names containing "..", '/' or '\\' are rejected so the name stays a single entry in
          // the log directory; the IOException is caught below and reported like any read failure.
          throw new IOException("Invalid file name");
        }
        // The path is the log directory, the platform separator and the name; a null name is
        // appended as the text "null".
        BufferedReader in = new BufferedReader(new InputStreamReader(new
            FileInputStream(new StringBuffer()
                            .append(DebugLog.getLogFileDirectory())
                            .append(System.getProperty("file.separator"))
                            .append(fileName).toString())));

        int read;
        // Copies the file one char at a time; with no charset given, InputStreamReader decodes the
        // bytes with the platform default.
        while ( (read = in.read()) >= 0) {
          out.print( (char) read);
        }
        // A failure on close is ignored, since the content has already been written.
        try {
          in.close();
        }
        catch (Exception e) {}
      }
      catch (IOException e) {
        // Any failure to open or read ends the block with this message; text already copied stays
        // on the page.
        out.println("File Error!"); //读文件错误信息
      }
      out.println("</pre>");
      out.println("</div>");
      out.println("</body>");
      out.println("</html>");
    }
  }

  /**
   * 根据提交的表单添加新的调试配置，并更新已有的调试配置。
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException
   * @throws IOException
   */
  private void process(HttpServletRequest request, HttpServletResponse response) throws
      ServletException,
      IOException {
    // The map lives in the application scope, so every session sees and edits the same entries.
    ServletContext application = super.getServletContext();
    HttpSession session = request.getSession();

    Map debugUserlist = (Map) application.getAttribute(Global.DEBUG);
    String newUsername = null;
    newUsername = request.getParameter("username");
    String path = request.getParameter("path");
    boolean thisuser = false; //操作当前用户
    // A checked box posts "on" and an unchecked one posts nothing, so a missing parameter reads as
    // false.
    thisuser = "on".equals(request.getParameter("thisuser")); //当前用户调试
    // A new entry needs a path plus either a typed user name or the current-user box; with the box
    // checked, the typed name is ignored and the session id becomes the key.
    if ( (thisuser ||
          (newUsername != null && newUsername.length() > 0)) &&
        path != null && path.length() > 0) {
      DebugConfig dconfig = new DebugConfig();
      if (thisuser) {
        // Marking the session lets view match this entry to the session by its id.
        newUsername = session.getId();
        dconfig.setUsername(newUsername);
        session.setAttribute(Global.DEBUG, "true");
      }
      else {
        dconfig.setUsername(newUsername);
      }
      dconfig.setServletPath(path);
      // The map is created on the first added entry; until then view shows "No debug config!".
      if (debugUserlist == null) {
        debugUserlist = new HashMap();
        application.setAttribute(Global.DEBUG, debugUserlist);
      }
      // An existing entry under the same key is replaced by this freshly made DebugConfig.
      debugUserlist.put(newUsername, dconfig);
    }
    if (debugUserlist != null) {
      // Rewrites each existing entry from its row's fields; e.g. key "u1" reads "usernameu1",
      // "pathu1", "debugu1" and so on.
      Iterator iter = debugUserlist.keySet().iterator();
      while (iter.hasNext()) {
        String usernameKey = (String) iter.next();
        String username = request.getParameter("username" + usernameKey);
        // A row whose hidden username field was not posted, such as an entry added after this form
        // was rendered, is left unchanged.
        if (username == null || username.length() == 0) {
          continue;
        }
        String path1 = request.getParameter("path" + usernameKey); //Debug Path
        boolean isDebug = "on".equals(request.getParameter(
            "debug" + usernameKey));

        boolean isApplicationAttribute = "on".equals(request.getParameter(
            "applicationAttribute" + usernameKey));
        boolean isSessionAttribute = "on".equals(request.getParameter(
            "sessionAttribute" + usernameKey));
        boolean isRequestAttribute = "on".equals(request.getParameter(
            "requestAttribute" + usernameKey));
        boolean isRequestParameter = "on".equals(request.getParameter(
            "requestParameter" + usernameKey));

        boolean isHeader = "on".equals(request.getParameter("header" +
            usernameKey));
        boolean isRequestInfo = "on".equals(request.getParameter("requestInfo" +
            usernameKey));
        boolean isCookie = "on".equals(request.getParameter("cookie" +
            usernameKey));
        boolean isStruts = "on".equals(request.getParameter("struts" +
                                                            usernameKey));

        DebugConfig item = (DebugConfig) debugUserlist.get(usernameKey);
        // The entry just added under newUsername is skipped so its fresh settings are kept; any
        // other entry takes every flag from the form, so an unchecked box turns that flag off.
        if ( (newUsername == null || newUsername.length() == 0) ||
            !usernameKey.equals(newUsername)) {
          // The map key stays the same even when the posted username differs from it.
          item.setUsername(username);
          item.setServletPath(path1);
          item.setDebug(isDebug);

          item.setApplicationAttribute(isApplicationAttribute);
          item.setSessionAttribute(isSessionAttribute);
          item.setRequestAttribute(isRequestAttribute);
          item.setRequestParameter(isRequestParameter);

          item.setHeader(isHeader);
          item.setRequestInfo(isRequestInfo);
          item.setCookie(isCookie);
          item.setStruts(isStruts);
        }
      }
    }
  }

  /**
   * 输出调试配置页面。
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException
   * @throws IOException
   */
  private void view(HttpServletRequest request, HttpServletResponse response) throws
      ServletException,
      IOException {
    // The content type must be set before getWriter for the GBK charset to apply to the writer.
    response.setContentType(CONTENT_TYPE);
    PrintWriter out = response.getWriter();
    ServletContext application = super.getServletContext();
    HttpSession session = request.getSession();

    Map debugUserlist = (Map) application.getAttribute(Global.DEBUG);
    String thisUsername = null;
    // The highlighted row is the session id for a session that turned on current-user debugging,
    // otherwise the object stored under SOLVOVEX_USER_KEY as a string; with neither, no row is
    // red.
    if (session.getAttribute(Global.DEBUG) != null) {
      thisUsername = session.getId();
    }
    else {
      Object obj = session.getAttribute(Global.SOLVOVEX_USER_KEY);
      if (obj != null) {
        thisUsername = obj.toString();
      }
    }

    out.println("<html>");
    out.println("<head><title>Debug Config!</title></head>");
    out.println("<body>");
    out.println("<form method=\"post\">");
    // With no map yet the table is replaced by a notice; the add form below is written in both
    // cases.
    if (debugUserlist != null) {
      Iterator iter = debugUserlist.keySet().iterator();
      out.println(
          "<table border=\"1\" cellpadding=\"2\" cellspacing=\"0\" bordercolor=\"#000000\" width=\"80%\" align=\"center\" style=\"border-collapse: collapse;\">");
      out.println("<tr>");
      out.println("<th nowrap>");
      out.println("调试");
      out.println("</th>");
      out.println("<th nowarp>");
      out.println("Username");
      out.println("</th>");
      out.println("<th nowarp>");
      out.println("Path");
      out.println("</th>");

      out.println("<th nowarp title=\"ApplicationAttribute\">");
      out.println("App");
      out.println("</th>");
      out.println("<th nowarp title=\"SessionAttribute\">");
      out.println("ses");
      out.println("</th>");
      out.println("<th nowarp title=\"RequesetAttribute\">");
      out.println("req");
      out.println("</th>");
      out.println("<th nowarp title=\"Parameter\">");
      out.println("par");
      out.println("</th>");

      out.println("<th nowarp title=\"Header\">");
      out.println("hed");
      out.println("</th>");
      out.println("<th nowarp title=\"RequestInfo\">");
      out.println("info");
      out.println("</th>");
      out.println("<th nowarp title=\"Cookie\">");
      out.println("cok");
      out.println("</th>");
      out.println("<th nowarp title=\"Struts\">");
      out.println("str");
      out.println("</th>");
      out.println("</tr>");
      // One row per map entry, in the map's iteration order; for a HashMap that is not insertion
      // order.
      while (iter.hasNext()) {
        String usernameKey = (String) iter.next();
        DebugConfig item = (DebugConfig) debugUserlist.get(usernameKey);
        // 用户名、路径按HTML转义后写入页面，以免其中的引号和标签改变页面
        String nameKey = StringUtil.formatHtml(usernameKey);
        out.println("<tr>");
        out.println("<td align=\"center\" title=\"Debug\">");
        // The browser decodes the escaped name, so the field posts back as prefix plus raw key,
        // the name process looks up.
        out.println("<input type=\"checkbox\" name=\"debug" + nameKey +
                    "\" value=\"on\" " + (item.isDebug() ? "checked" : "") + ">");
        out.println("</td>");

        // Clicking the name cell runs doGet's action=view branch with this key as the log file
        // name.
        out.println(
            "<td align=\"center\" style=\"cursor: hand\"onclick=\"self.location='?action=view&username=" +
            StringUtil.formatQuery(usernameKey) + "'\">");
        if (usernameKey.equals(thisUsername)) {
          out.print("<font color=\"red\">");
        }
        out.println(StringUtil.formatHtml(item.getUsername()));
        if (usernameKey.equals(thisUsername)) {
          out.print("</font>");
        }
        // process looks at this hidden field first and skips the row when it is absent.
        out.println("<input type=\"hidden\" name=\"username" + nameKey +
                    "\" value=\"" + StringUtil.formatHtml(item.getUsername()) + "\">");
        out.println("</td>");
        out.println("<td>");
        out.println("<input type=\"input\" name=\"path" + nameKey +
                    "\" value=\"" + StringUtil.formatHtml(item.getServletPath()) + "\">");
        out.println("</td>");

        out.println("<td align=\"center\" title=\"Application Attribute\">");
        out.println("<input type=\"checkbox\" name=\"applicationAttribute" +
                    nameKey + "\" value=\"on\" " +
                    (item.isApplicationAttribute() ? "checked" : "") + ">");
        out.println("</td>");

        out.println("<td align=\"center\" title=\"Session Attribute\">");
        out.println("<input type=\"checkbox\" name=\"sessionAttribute" +
                    nameKey + "\" value=\"on\" " +
                    (item.isSessionAttribute() ? "checked" : "") + ">");
        out.println("</td>");

        out.println("<td align=\"center\" title=\"Request Atrribute\">");
        out.println("<input type=\"checkbox\" name=\"requestAttribute" +
                    nameKey + "\" value=\"on\" " +
                    (item.isRequestAttribute() ? "checked" : "") + ">");
        out.println("</td>");

        out.println("<td align=\"center\" title=\"Request Parameter\">");
        out.println("<input type=\"checkbox\" name=\"requestParameter" +
                    nameKey + "\" value=\"on\" " +
                    (item.isRequestParameter() ? "checked" : "") + ">");
        out.println("</td>");

        out.println("<td align=\"center\" title=\"Request Header\">");
        out.println("<input type=\"checkbox\" name=\"header" + nameKey +
                    "\" value=\"on\" " + (item.isHeader() ? "checked" : "") +
                    ">");
        out.println("</td>");

        out.println("<td align=\"center\" title=\"Request Info\">");
        out.println("<input type=\"checkbox\" name=\"requestInfo" +
                    nameKey + "\" value=\"on\" " +
                    (item.isRequestInfo() ? "checked" : "") + ">");
        out.println("</td>");

        out.println("<td align=\"center\" title=\"Request Cookie\">");
        out.println("<input type=\"checkbox\" name=\"cookie" + nameKey +
                    "\" value=\"on\" " + (item.isCookie() ? "checked" : "") +
                    ">");
        out.println("</td>");

        out.println("<td align=\"center\" title=\"Debug Struts\">");
        out.println("<input type=\"checkbox\" name=\"struts" + nameKey +
                    "\" value=\"on\" " + (item.isStruts() ? "checked" : "") +
                    ">");
        out.println("</td>");

        out.println("</tr>");
      }
      out.println("</table>");
    }
    else {
      out.println("<p align=\"center\">");
      out.println("No debug config!");
      out.println("</p>");
    }

    // The add form's fields username, path and thisuser carry no key suffix, which is how process
    // tells a new entry apart from row edits.
    out.println("<table width=\"70%\" align=\"center\">");
    out.println("<tr>");
    out.println("<td align=\"right\" width=\"30%\">");
    out.println("Username:");
    out.println("</td>");
    out.println("<td width=\"70%\">");
    out.println("<input type=\"input\" name=\"username\">");

    out.println("调试当前用户");
    out.println("<input type=\"checkbox\" name=\"thisuser\" value=\"on\">");
    out.println("</td>");
    out.println("</tr>");
    out.println("<tr>");
    out.println("<td align=\"right\">");
    out.println("ServletPath:");
    out.println("</td>");
    out.println("<td>");
    // The text after the input shows example path patterns.
    out.println("<input type=\"input\" name=\"path\">*.jsp,/*.jsp,/admin,/admin/*.do");
    out.println("</td>");
    out.println("</tr>");
    out.println("<tr>");
    out.println("<td colspan=\"2\" align=\"center\">");
    out.println("<input type=\"submit\" value=\"Debug\">");
    out.println("</td>");
    out.println("</tr>");
    out.println("</table>");
    out.println("</form>");

    out.println("</body>");
    out.println("</html>");

  }

}
