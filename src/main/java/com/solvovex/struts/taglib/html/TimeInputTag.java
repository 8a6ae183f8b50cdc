/*
 * Text input whose check type is always set to Time just before the base tag renders it.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class TimeInputTag extends TextTag
{
  public TimeInputTag ()
  {
    super();
  }

  public int doStartTag() throws JspException
  {
    this.setType("Time");
    return super.doStartTag();
  }
}
