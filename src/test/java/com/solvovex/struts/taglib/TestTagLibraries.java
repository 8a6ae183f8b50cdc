/*
 * Renders pages of the example app that use each tag family and checks fragments of the HTML they
 * write: form fields with validation attributes and date masks, selects and lookup popups,
 * page-level tags, formatted bean output, util tags, paging links, dynamic form rows and scrolling
 * tables. Script paths and links carry the "/app" context prefix.
 */
package com.solvovex.struts.taglib;

import junit.framework.TestCase;

import com.solvovex.web.WebTestServer;

/**
 * Each tag family on its page of the example web app, its TLD found by URI in META-INF.
 */
public class TestTagLibraries extends TestCase {
    /**
     * Fails with the path in the message when the status is not 200, so no fragment check runs on
     * an error page.
     */
    private static String page(String path) throws Exception {
        WebTestServer.Response r = WebTestServer.get(path);
        assertEquals(path, 200, r.status);
        return r.text();
    }

    private static void contains(String page, String part) {
        // The message includes the whole page, showing what was rendered when a fragment is
        // missing.
        assertTrue(part + " in\n" + page, page.indexOf(part) != -1);
    }

    public void testHtmlFormFields() throws Exception {
        String p = page("/tags.do");
        contains(p, "<form name=\"tagForm\" method=\"post\"");
        contains(p, "onsubmit=\"return checkForm(this);\"");
        // Prompt, length and required limits are written as plain attributes on the input element.
        contains(p, "<input type=\"text\" name=\"name\" prompt=\"姓名\" minlength=\"2\" maxlength=\"10\" required=\"true\"");
        contains(p, "<input type=\"password\" name=\"password\" minlength=\"6\" required=\"true\"");
        contains(p, "<textarea name=\"memo\" maxlength=\"200\">");
        contains(p, "name=\"age\" minvalue=\"0\" maxvalue=\"150\" thetype=\"Integer\"");
        contains(p, "name=\"amount\" thetype=\"Money\"");
        contains(p, "name=\"idcard\" thetype=\"Identitycard\"");
        // The date field gets a DateTimeMask object named obj plus the field id, set to its
        // initial value in the given pattern.
        contains(p, "new DateTimeMask(document.getElementById('birthday'),'yyyy.MM.dd');objbirthday.setDateTime('2004.02.01');");
        contains(p, "new DateTimeMask(document.getElementById('month'),'yyyy.MM')");
        contains(p, "<input type=\"radio\" name=\"sex\" value=\"1\"");
        contains(p, "<input type=\"checkbox\" name=\"agree\"");
        contains(p, "<input type=\"submit\" value=\"Submit\" onclick=\"isSubmit=true;\">");
        contains(p, "var aForm = document.forms['tagForm'];");
        // An image input with no name still writes name="".
        contains(p, "<input type=\"image\" name=\"\" src=\"ok.gif");
    }

    public void testHtmlSelectsLookupsAndCodes() throws Exception {
        String p = page("/tags.do");
        contains(p, "<select name=\"year\">");
        contains(p, "<option value=\"12\"");
        contains(p, "<option value=\"01\">北京</option>");
        contains(p, "function popTagFormCombo( key ){");
        // Lookup rows put the code in a _value attribute beside its label.
        contains(p, "<td>上海</td><td _value=\"2\">女</td><td>$09$</td>");
        // each sysCodeInput keeps its own code type and target
        contains(p, "sysCodeCondition.jsp?popParameterCodeType=1&popParameter=\"+escape(document.tagForm.city1.value)");
        // The second input also gets a codevalue2 target pointing at its own field in the parent
        // page.
        contains(p, "sysCodeCondition.jsp?popParameterCodeType=2&popParameter=\"+escape(document.tagForm.city2.value)"
                + "+\"&codevalue2=parent.document.tagForm.city2.value");
    }

    public void testHtmlPageTags() throws Exception {
        WebTestServer.Response r = WebTestServer.get("/tags.do");
        String p = r.text();
        contains(p, "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\"/>");
        contains(p, "<script language=\"Javascript\" src=\"/app/js/checkForm.js\"></script>");
        contains(p, "<body id=\"page\" onkeydown=\"return srcElementKey(");
        contains(p, "<table id=\"codes\" width=\"100%\" border=\"1\">");
        // Script calling formUnloadCheck with the form name on unload, written right after the
        // closing form tag.
        contains(p, "</form><script>\ndocument.body.onunload =dwOnunload;\n  function dwOnunload() {\n"
                + " if ( formUnloadCheck )\n    formUnloadCheck('tagForm');\n  };\n</script>");
        // Nothing may follow the closing table, body and html tags.
        assertTrue(p, p.trim().endsWith("</table>\n</body>\n</html>"));
    }

    public void testBeanWriteFormats() throws Exception {
        String p = page("/jsp/tags/bean");
        // One source text in four formats: ubb turns [b] into bold and escapes only angle
        // brackets; html escapes all five characters as formatHtml does; js escapes the quote;
        // query URL-encodes in UTF-8 with spaces as "+".
        contains(p, "<p id=\"ubb\"><b>粗体</b> &lt;x&gt; it's & more</p>");
        contains(p, "<p id=\"html\">[b]粗体[/b] &lt;x&gt; it&#39;s &amp; more</p>");
        contains(p, "var js = '[b]粗体[/b] <x> it\\'s & more';");
        contains(p, "<p id=\"query\">%5Bb%5D%E7%B2%97%E4%BD%93%5B%2Fb%5D+%3Cx%3E+it%27s+%26+more</p>");
    }

    public void testUtilTags() throws Exception {
        String p = page("/jsp/tags/util");
        contains(p, "<p id=\"no\">A-1/3</p>");
        contains(p, "<p id=\"note\"><b>急</b> &lt;送&gt;</p>");
        contains(p, "<p id=\"count\">3=3</p>");
        contains(p, "<p id=\"total\">12.35</p>");
        contains(p, "<p id=\"scaled\">1234 1234</p>");
        contains(p, "<p id=\"day\">2004-02-29</p>");
        contains(p, "<tr><td>笔</td><td>1</td></tr><tr><td>纸</td><td>2</td></tr><tr><td>墨</td><td>3</td></tr>");
        contains(p, "<p id=\"sum\">21.00</p>");
        // The empty branch and the more-than-two branch must each render their text.
        contains(p, "<p id=\"none\">no rows</p>");
        contains(p, "<p id=\"more\">more than two</p>");
    }

    public void testPagingMovesBetweenPages() throws Exception {
        // pg=2 shows rows 11 to 20, so a page holds ten rows; page 3 holds row 21.
        String p = page("/jsp/tags/paging?pg=2");
        contains(p, "<tr><td>11.row11</td></tr>");
        contains(p, "<tr><td>20.row20</td></tr>");
        contains(p, "page 2 of 3:");
        // Takes the first link after the word "previous"; 9 is the length of the text <a href="
        // and the next line undoes "&amp;" to get the raw URL.
        String next = p.substring(p.indexOf("<a href=\"", p.indexOf("previous")) + 9);
        next = next.substring(0, next.indexOf('"')).replaceAll("&amp;", "&");
        assertTrue(next, next.startsWith("/app/jsp/tags/paging?"));
        // The next link must replace pg rather than append a second pg parameter.
        assertTrue(next, next.endsWith("&pg=3") && next.indexOf("&pg=2") == -1);
        // Strips the "/app" context prefix, which WebTestServer paths leave out.
        String third = page(next.substring(4));
        contains(third, "<tr><td>21.row21</td></tr>");
        contains(third, "page 3 of 3:");
        // On the last page "next" and "last" appear as plain text, not links.
        contains(third, "next last</p>");
    }

    public void testDynaformRows() throws Exception {
        String p = page("/rows.do");
        contains(p, "<script language=\"Javascript\" src=\"/app/js/dynaForm.js\"></script>");
        contains(p, "function setRowCount ( maxRow ){document.forms['tagForm'].elements['rows'].value = maxRow;");
        // One starting row with a remove button for index 0, and an inline script setting maxRow
        // to 1.
        contains(p, "<tbody id=\"dynaformtable\"><tr><td><input name=\"item\"></td><td><input type=\"button\" value=\"-\""
                + " onclick=\"removeRow(0);\"></td></tr><script language=\"JavaScript\">maxRow =1;");
        contains(p, "</script></tbody>");
        contains(p, "<input type=\"button\" value=\"+\" onclick=\"newRow();\">");
        contains(p, "onclick=\"newRow(-1);\"");
    }

    public void testScrollTables() throws Exception {
        String p = page("/jsp/tags/scroll");
        // The fixed table is split: its header sits in a separate fixeddivhead table above the
        // body rows, while the moving table is wrapped in a relatively positioned div sized from
        // the tag.
        contains(p, "<table width=\"600\" height=\"200\" border=\"1\">\n<tr><td>\n<div id='fixeddivhead'");
        contains(p, "<table id='fixedtablehead' border='1' class='sort-table'>\n<thead>\n<tr><td>名称</td><td>数量</td></tr></thead>");
        contains(p, "<tbody>\n<tr><td>笔</td><td>1</td></tr><tr><td>纸</td><td>2</td></tr></tbody>\n</table>\n</div>\n</td>\n</tr>");
        contains(p, "var fixedSortTable = new SortableTable(document.getElementById('fixed'));");
        contains(p, "<div align='left' id='movingdiv' style='z-index:1;position:relative;left:0;top:0;width:500;height:150;");
        contains(p, "<table id='moving'  border='1'>");
        contains(p, "var movingSelect = new SelectableTableRows(document.getElementById('moving'),false );");
    }
}
