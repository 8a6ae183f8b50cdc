<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="com.solvovex.servlet.ServletUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<p>action=<%= ServletUtil.getServletPath(request, response) %></p>
<p>form=<%= request.getAttribute("userForm") %></p>
<html:errors/>
<html:form action="/user">
  <html:text property="name"/> <html:text property="age"/> <html:submit/>
</html:form>
</body></html>
