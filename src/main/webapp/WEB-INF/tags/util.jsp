<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="com.solvovex.util.*" %>
<%@ taglib uri="http://www.solvovex.com/tags-util" prefix="u" %>
<%
  // a DataObject with a DataStore of three rows, and one with an empty DataStore
  DataStore items = new DataStore();
  String[] names = {"笔", "纸", "墨"};
  for (int i = 0; i < names.length; i++) {
    items.put(i, "name", names[i]);
    items.put(i, "price", 1.5 * (i + 1));
    items.put(i, "qty", i + 1);
  }
  DataObject order = new DataObject();
  order.put("no", "A-1");
  order.put("note", "[b]急[/b] <送>");
  order.put("total", 12.345);
  order.put("paid", true);
  order.put("count", 3);
  order.put("day", DateUtil.newDate(2004, 2, 29));
  order.put("items", items);
  order.put("empty", new DataStore());
  request.setAttribute("order", order);
%>
<html><body>
<u:dataObject id="o" name="order" scope="request">
<p id="no"><u:show name="o" property="no" id="q"/>/<%= q.length() %></p>
<p id="note"><u:show name="o" property="note" format="ubb"/></p>
<p id="count"><u:show name="o" property="count" type="int" id="c"/>=<%= c %></p>
<p id="total"><u:show name="o" property="total" type="double" format="2"/></p>
<p id="scaled"><u:show name="o" property="total" type="int" multiplier="100"/> <u:show name="o" property="total" type="Long" multiplier="100"/></p>
<p id="paid"><u:show name="o" property="paid" type="Boolean"/></p>
<p id="day"><u:show name="o" property="day" type="Date" format="yyyy-MM-dd"/></p>
<table id="items">
<u:dataStore id="row" name="o" property="items"><tr><td><u:show name="row" property="name"/></td><td><u:show name="row" property="qty" type="int"/></td></tr></u:dataStore>
</table>
<p id="sum"><u:expression name="o" property="items" formula="sum('price'*'qty')" format="2"/></p>
<p id="none"><u:dataStoreNull name="o" property="empty">no rows</u:dataStoreNull></p>
<p id="more"><u:dataStoreMore name="o" property="items" length="2">more than two</u:dataStoreMore></p>
</u:dataObject>
</body></html>
