<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/tags-html" prefix="s" %>
<html>
<head><s:cacheHtml cache="false"/><s:javascript/></head>
<s:body keyboard="true" styleId="page">
<s:form action="/tags" datacheck="true" unload="true">
  <s:text property="name" required="true" prompt="姓名" minlength="2" maxlength="10"/>
  <s:password property="password" required="true" minlength="6"/>
  <s:textarea property="memo" maxlength="200"/>
  <s:integerInput property="age" minvalue="0" maxvalue="150"/>
  <s:doubleInput property="rate"/>
  <s:floatInput property="ratio"/>
  <s:longInput property="count"/>
  <s:moneyInput property="amount"/>
  <s:numberInput property="number"/>
  <s:emailInput property="email"/>
  <s:urlInput property="url"/>
  <s:identitycardInput property="idcard"/>
  <s:timeInput property="time"/>
  <s:dateInput property="birthday" defaultdate="20040101" addmonth="1"/>
  <s:dateYYYYMMInput property="month"/>
  <s:yearSelect property="year"/>
  <s:monthSelect property="mon"/>
  <s:sysCodeSelect property="city" codetype="2"/>
  <s:comboText property="combo" poptitle="选择"/>
  <s:sysCodeInput property="city1" codetype="1"/>
  <s:sysCodeInput property="city2" codetype="2"/>
  <s:radio property="sex" value="1"/>
  <s:checkbox property="agree"/>
  <s:submit/> <s:clean/> <s:image src="ok.gif"/>
</s:form>
<s:table width="100%" border="1" styleId="codes">
  <tr><td><s:sysCode codetype="2">02</s:sysCode></td><s:sysCodeTd codetype="1">2</s:sysCodeTd><td><s:sysCode codetype="2">09</s:sysCode></td></tr>
</s:table>
</s:body>
</html>
