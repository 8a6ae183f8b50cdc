/*
 * Wraps the radio button output in a label element tied to the button's id. doStartTag supplies a
 * default id, and doEndTag writes the label around whatever the inherited doEndTag writes.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

/**
 * 处理一组radio按钮，输出时用label标签包住radio按钮
 */

public class RadioTag
		extends org.apache.struts.taglib.html.RadioTag
{

	public int doStartTag() throws JspException
	{
		// A default id gives the label something to point at; for example, property sex and value
		// M give the id _sex_M.
		if (this.getStyleId() == null)
			this.setStyleId("_" + this.getProperty() + "_" + this.getValue());

		return super.doStartTag();
	}

	public int doEndTag() throws JspException
	{
		StringBuffer results = new StringBuffer();

		results.append("<label for=\"");
		results.append(this.getStyleId());

		if (this.getTitle() != null)
		{
			results.append("\" title=\"");
			results.append(this.getTitle());
		}
		results.append("\">");
		ResponseUtils.write(pageContext, results.toString());
		int re = super.doEndTag();

		ResponseUtils.write(pageContext, "</label>");
		// Cleared so a reused instance derives a fresh id from its next property and value.
		this.setStyleId(null);
		return re;
	}
}
