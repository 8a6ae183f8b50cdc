<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"
    import="com.solvovex.servlet.*,com.solvovex.util.StringUtil,org.apache.struts.util.LabelValueBean" %>
<html><body>
<p>n=<%= ParamUtils.getIntParameter(request, "n", 7) %></p>
<p>missing=<%= ParamUtils.getIntParameter(request, "missing", 7) %></p>
<p>d=<%= ParamUtils.getDateParameter(request, "d", "2000-1-1") %></p>
<p>ym=<%= ParamUtils.getDateYYYYMMParameter(request, "ym", "2004-01") %></p>
<p>checked=<%= ParamUtils.getCheckboxParameter(request, "c") %></p>
<p>query=<%= StringUtil.formatHtml(ServletUtil.getQueryString(request, response)) %></p>
<p>bean=<%= ServletUtil.getBeanInstance(request, response, LabelValueBean.class) %></p>
<pre><%= StringUtil.formatHtml(HttpObjectToString.requestParameter(request).toString()) %></pre>
<pre><%= StringUtil.formatHtml(HttpObjectToString.requestInfo(request).toString()) %></pre>
</body></html>
