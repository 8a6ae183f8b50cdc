<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="com.solvovex.servlet.Upload" %>
<html><body>
<% if ("POST".equals(request.getMethod())) {
     Upload upload = new Upload(request); %>
<p>title=<%= upload.getParameter("title") %></p>
<p>file=<%= upload.getFileName("file") %></p>
<p>size=<%= upload.getFileSize("file") %></p>
<pre><%= new String(upload.getDataSection("file"), "ISO-8859-1") %></pre>
<% } %>
<form method="post" enctype="multipart/form-data">
  <input name="title"> <input type="file" name="file"> <input type="submit">
</form>
</body></html>
