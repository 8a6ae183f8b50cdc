/*
 * Text input whose check type is set to Url before the base rendering runs.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class UrlInputTag extends TextTag {
  public UrlInputTag (){
  super();
  }

	public int doStartTag() throws JspException {
		super.setType("Url");
		return super.doStartTag();
	}
}
