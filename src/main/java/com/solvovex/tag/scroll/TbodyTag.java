/*
 * Writes the scrolling body of a scroll TableTag inside a row and cell of its outer table. The
 * body is a relatively positioned div with overflow scroll, holding the data table and a
 * placeholder thead. doEndTag closes the tbody, data table, div, cell and row. Id, size, z-index
 * and table attributes come from the nearest enclosing TableTag, so the tag must be nested in one
 * whose doStartTag has run.
 */
package com.solvovex.tag.scroll;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

public class TbodyTag extends BodyTagSupport {
  public int doStartTag() throws JspException {
    TableTag tableTag =
        (TableTag) BodyTagSupport.findAncestorWithClass(
        this,
        TableTag.class);
    if( tableTag == null )
      throw new JspTagException("tbody标签必须在table标签内部使用。") ;

    int width = tableTag.getTableWidth();
    int height = tableTag.getTableHeight();
    int zindex = tableTag.getZindex();
    String id = tableTag.getId();
    String border= tableTag.getBorder() ;
    String cellspacing = tableTag.getCellspacing();
    String cellpadding = tableTag.getCellpadding() ;
    String bordercolor = tableTag.getBordercolor() ;

    StringBuffer results = new StringBuffer();

    // The div is made 22 px taller and shifted up by the same amount (HEAD_DIV_HEIGHT plus 2);
    // height 300 gives height 322 and top -22. Its onscroll handler copies the horizontal scroll
    // to the element "<id>divhead".
    results.append("<tr><td>\n");
    results.append("<div id='" + id + "divbody'").append(
        " style='z-index:" + zindex + ";").append("position:relative;width:" + width
                                             + ";height:" + (height + TableTag.HEAD_DIV_HEIGHT+2))
        .append(
            ";overflow:scroll;top:-" + (TableTag.HEAD_DIV_HEIGHT + 2) + ";'").append(
            " onscroll='" + id + "divhead.scrollLeft=this.scrollLeft'>\n");
    results.append("<table id='" + id + "'");
    if (border != null)
      results.append(" border='" + border + "'");
    if (cellspacing != null)
      results.append(" cellspacing='" + cellspacing + "'");
    if (cellpadding != null)
      results.append(" cellpadding='" + cellpadding + "'");
    // Same class rule as DivTableTag.getTableExtra: styleClass wins, and 'sort-table' is used only
    // when sortable with no styleClass.
    if( tableTag.isSortable() && tableTag.getStyleClass() == null )
      results.append(" class='sort-table'");
    if( tableTag.getStyleClass() != null )
      results.append(" class='"+tableTag.getStyleClass() +"'");
    if (bordercolor != null)
      results.append(" bordercolor='" + bordercolor + "'");

    results.append(">\n");
    results.append("<thead>\n");
    // The placeholder header row holds one empty cell; the body's own rows follow in tbody.
    results.append("<tr>\n<td>\n</td>\n</tr>\n</thead>\n");
    results.append("<tbody>\n");
    ResponseUtils.write(pageContext , results.toString());
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    TableTag tableTag =
        (TableTag) BodyTagSupport.findAncestorWithClass(
        this,
        TableTag.class);
    if( tableTag == null )
      throw new JspTagException("tbody标签必须在table标签内部使用。") ;

    StringBuffer results = new StringBuffer();
    // Closes, in reverse order, every element opened in doStartTag.
    results.append("</tbody>\n</table>\n</div>\n</td>\n</tr>\n");

    ResponseUtils.write(pageContext , results.toString());
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
  }
}
