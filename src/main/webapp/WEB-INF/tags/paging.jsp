<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="com.solvovex.util.DataStore" %>
<%@ taglib uri="http://www.solvovex.com/tags-paging" prefix="p" %>
<%@ taglib uri="http://www.solvovex.com/tags-util" prefix="u" %>
<%
  DataStore rows = new DataStore();
  for (int i = 1; i <= 23; i++) rows.put(i - 1, "n", "row" + i);
  pageContext.setAttribute("rows", rows);
%>
<html><body>
<p:page id="row" datastore="rows" page="pg" size="10">
<p:header><table id="list"></p:header>
<p:body><tr><td><%= index %>.<u:show name="row" property="n"/></td></tr></p:body>
<p:footer></table>
<p id="nav">page <p:pageNumber/> of <p:pageCount/>:
 <p:firstPage label="first"/> <p:previousPage label="previous"/> <p:nextPage label="next"/> <p:lastPage label="last"/></p>
</p:footer>
</p:page>
</body></html>
