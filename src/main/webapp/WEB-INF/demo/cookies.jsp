<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"
    import="com.solvovex.servlet.CookieHelper,javax.servlet.http.Cookie" %>
<%
  // op=set adds the cookie, op=age keeps it for ten minutes, op=remove deletes it; every op reads it
  CookieHelper cookies = new CookieHelper(request, response);
  String op = request.getParameter("op");
  if ("set".equals(op)) {
    cookies.addCookie(new Cookie("visits", "3"));
  } else if ("age".equals(op)) {
    cookies.setCookieAge("visits", 600);
  } else if ("remove".equals(op)) {
    cookies.removeCookie("visits");
  }
%>
<html><body>
<p>visits=<%= cookies.getInt("visits", 0) %></p>
<p><a href="cookies?op=set">set</a> <a href="cookies?op=age">age</a> <a href="cookies?op=remove">remove</a></p>
</body></html>
