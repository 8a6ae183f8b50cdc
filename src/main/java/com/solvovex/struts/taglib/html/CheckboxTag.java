/*
 * Struts checkbox that sets a generated id when none is given and wraps the text written by the
 * inherited end tag in a label for that id, so clicking the text toggles the box.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

public class CheckboxTag extends org.apache.struts.taglib.html.CheckboxTag{

	public int doStartTag() throws JspException{
		if ( this.getStyleId() == null){
			// Example: property "role" with value "2" gives id "_role_2".
			this.setStyleId("_" + getProperty()+"_"+getValue());
		}
		return super.doStartTag();
	}
	
	public int doEndTag() throws JspException{
		StringBuffer results = new StringBuffer();
		results.append("<label for=\"");
		results.append(getStyleId());
		if ( getTitle() != null ){
			results.append("\" title=\"");
			results.append(getTitle());
		}
		results.append("\">");
		ResponseUtils.write(pageContext,results.toString());
		int re = super.doEndTag();
		ResponseUtils.write(pageContext,"</label>");
		
		// Cleared so a reused instance derives a fresh id next time instead of repeating this one.
		this.setStyleId(null);
		
		return re;
	}
	
}
