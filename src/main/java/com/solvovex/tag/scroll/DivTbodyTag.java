/*
 * Writes the opening and closing tbody tags around its body, inside the data table that
 * DivTheadTag opened; it keeps no state, and the enclosing DivTableTag's end tag then closes the
 * table and divs.
 */
package com.solvovex.tag.scroll;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.ResponseUtils;

public class DivTbodyTag extends BodyTagSupport {
  public int doStartTag() throws JspException {
    StringBuffer eSb = new StringBuffer();
    eSb.append( "<!-- div_tbody dostart start -->\n" );
    eSb.append( "      <tbody>\n" );
    eSb.append( "<!-- div_tbody dostart end -->\n" );
    ResponseUtils.write(pageContext , eSb.toString());
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    StringBuffer eSb = new StringBuffer();
    eSb.append( "<!-- div_tbody doend start -->\n" );
    eSb.append( "      </tbody>\n" );
    eSb.append( "<!-- div_tbody doend end -->\n" );
    ResponseUtils.write(pageContext , eSb.toString());
    return EVAL_PAGE;
  }
  public void release(){
      super.release();
  }
}
