/*
 * Opens the scrolling body of a fixed-header table. It finds the nearest enclosing DivTableTag and
 * writes an absolutely positioned body div plus the data table using the ancestor's id, size and
 * table attributes, then opens thead. doEndTag closes only thead; the table and div stay open for
 * tbody content and are closed by the ancestor's doEndTag. The ancestor's doStartTag must already
 * have parsed its width and height.
 */
package com.solvovex.tag.scroll;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class DivTheadTag extends BodyTagSupport{
  public int doStartTag() throws JspException {
    DivTableTag tableTag =
        (DivTableTag) TagSupport.findAncestorWithClass(
        this,
        DivTableTag.class);
    // Outside a DivTableTag there is no size or id to use, so the tag fails.
    if( tableTag == null )
      throw new JspTagException("tbody标签必须在table标签内部使用。") ;

    String id = tableTag.getId() ;
    int divWidth = tableTag.getTableWidth() ;
    int divHeight = tableTag.getTableHeight();
    int zindex = tableTag.getZindex() +1;

    // body_div
    StringBuffer eSb = new StringBuffer() ;
    eSb.append( "<!-- div_thead dostart start -->\n" );
    eSb.append( "\n" );
        // The body div spans the full table height starting at top 0, and the header div, with its
        // higher z-index, covers its top 20 px.
        eSb.append( "  <div align='left' id='" + id
                    + "divbody' style='z-index:" + zindex
                    + ";position:absolute;left:0;top:0;height:" + divHeight
                    + ";width:" + divWidth + ";overflow:auto;'\n" );
        // Copies this div's horizontal scroll position to the header div, found through its id
        // "<id>divhead".
        eSb.append( "  \tonscroll='" + id + "divhead.scrollLeft="
                    + "this.scrollLeft'> \n" );
        // The data table takes the plain id, which the script from DivTableTag.doEndTag looks up
        // to read header cells and attach selection and sorting.
        eSb.append( "    <table id='" + id + "' "
                    + tableTag.getTableExtra() + ">\n" );

    eSb.append( "      <thead>\n" );

    eSb.append( "<!-- div_thead dostart end -->\n" );

    ResponseUtils.write(pageContext , eSb.toString());
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    StringBuffer eSb = new StringBuffer();
    eSb.append( "<!-- div_thead doend start -->\n" );
    eSb.append( "      </thead>\n" );
    eSb.append( "<!-- div_thead doend end -->\n" );
    ResponseUtils.write(pageContext , eSb.toString());
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
  }
}
