<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html>
<head><title>solvovex example</title></head>
<body>
<h1>solvovex example</h1>
<ul>
  <li><a href="jsp/demo/encoding">EncodingFilter and JspDespatchServlet</a></li>
  <li><a href="jsp/demo/params?n=5&amp;d_yyyy=2004&amp;d_mm=2&amp;d_dd=29&amp;Label=a&amp;Value=1&amp;Value=2">ParamUtils, ServletUtil, HttpObjectToString</a></li>
  <li><a href="jsp/demo/cookies?op=set">CookieHelper</a></li>
  <li><a href="jsp/demo/upload">Upload</a></li>
  <li><a href="debug">DebugServlet (per-user debugging)</a></li>
  <li><a href="user.do">Struts action and validator form</a></li>
  <li><a href="note.do?method=show">Struts DispatchAction</a></li>
  <li><a href="tags.do">html tags</a></li>
  <li><a href="jsp/tags/bean">bean tags</a></li>
  <li><a href="jsp/tags/util">util tags</a></li>
  <li><a href="jsp/tags/paging">paging tags</a></li>
  <li><a href="rows.do">dynaform tags</a></li>
  <li><a href="jsp/tags/scroll">scroll tags</a></li>
</ul>
</body>
</html>
