<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/tags-scroll" prefix="sc" %>
<html><body>
<sc:table id="fixed" width="600" height="200" border="1" sortable="true">
<sc:thead><tr><td>名称</td><td>数量</td></tr></sc:thead>
<sc:tbody><tr><td>笔</td><td>1</td></tr><tr><td>纸</td><td>2</td></tr></sc:tbody>
</sc:table>
<sc:divTable id="moving" width="500" height="150" border="1" selectable="true">
<sc:divThead><tr><td>名称</td></tr></sc:divThead>
<sc:divTbody><tr><td>墨</td></tr></sc:divTbody>
</sc:divTable>
</body></html>
