<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<html:errors/>
<html:messages id="m" message="true"><p class="message"><bean:write name="m"/></p></html:messages>
<form action="note.do" method="post">
  <input type="hidden" name="method" value="save"><input name="text"><input type="submit">
</form>
</body></html>
