<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://www.solvovex.com/tags-dynaform" prefix="d" %>
<html><head><d:javascript/></head><body>
<html:form action="/rows">
<html:hidden property="rows"/>
<d:rowCount property="rows"/>
<table>
<d:tbody><tr><td><input name="item"></td><td><d:removeRowButton index="0" value="-"/></td></tr></d:tbody>
</table>
<d:newRowButton value="+"/> <d:copyRowButton value="copy"/> <d:cleanRowButton value="clean"/> <d:resetRowButton value="reset"/>
</html:form>
</body></html>
