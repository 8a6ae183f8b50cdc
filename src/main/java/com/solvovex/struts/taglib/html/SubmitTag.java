/*
 * Prefixes onclick with isSubmit=true; before rendering and keeps any existing handler after it.
 * doEndTag clears onclick, so a reused instance does not add the prefix twice.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class SubmitTag
		extends org.apache.struts.taglib.html.SubmitTag
{

	public int doStartTag() throws JspException
	{
		if (super.getOnclick() == null)
			super.setOnclick("isSubmit=true;");
		else
			super.setOnclick("isSubmit=true;" + super.getOnclick());

		return super.doStartTag();
	}

	public int doEndTag() throws JspException
	{
		int re = super.doEndTag();
		super.setOnclick(null);
		return re;
	}

}
