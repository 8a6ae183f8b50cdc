/*
 * Sets the same-package TextTag's type to Money before rendering the field.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class MoneyInputTag extends TextTag
{
	public int doStartTag() throws JspException {
		setType("Money");
		return super.doStartTag();
	}
}
