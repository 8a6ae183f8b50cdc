<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/tags-bean" prefix="b" %>
<% pageContext.setAttribute("text", "[b]粗体[/b] <x> it's & more"); %>
<html><body>
<p id="plain"><b:write name="text" filter="false"/></p>
<p id="ubb"><b:write name="text" format="ubb" filter="false"/></p>
<p id="html"><b:write name="text" format="html" filter="false"/></p>
<script>var js = '<b:write name="text" format="js" filter="false"/>';</script>
<p id="query"><b:write name="text" format="query" filter="false"/></p>
</body></html>
