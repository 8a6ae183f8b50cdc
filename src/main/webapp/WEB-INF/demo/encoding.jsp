<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html><body>
<p>name=<%= request.getParameter("name") %></p>
<p>request encoding=<%= request.getCharacterEncoding() %></p>
<form method="post"><input name="name"><input type="submit"></form>
</body></html>
