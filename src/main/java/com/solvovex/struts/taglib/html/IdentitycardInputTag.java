/*
 * Sets the same-package TextTag's type to Identitycard before rendering the field.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class IdentitycardInputTag extends TextTag
{
	public int doStartTag() throws JspException
	{
		setType("Identitycard");
		int re = super.doStartTag();

		return re;
	}
	
	
}
