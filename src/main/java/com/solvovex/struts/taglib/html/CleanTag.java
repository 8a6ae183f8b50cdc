/*
 * Button that must sit inside an html:form; its onclick empties every text and password input of
 * that form, which it finds in the page by the form's bean name.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.html.ButtonTag;

/**
 * 
 * 将某个form中的所有文本框和密码框清空
 */
public class CleanTag extends ButtonTag {

	private String formName = null;

	public int doStartTag() throws JspException {
		org.apache.struts.taglib.html.FormTag parent = (org.apache.struts.taglib.html.FormTag) TagSupport.findAncestorWithClass(this,
				org.apache.struts.taglib.html.FormTag.class);
		if (parent == null) {
			throw new JspTagException(
					"clean标签必须在form标签中使用.");
		}

		this.formName = parent.getBeanName();
		
		// Any onclick given on the tag is replaced, and the script does nothing when no form of
		// that name exists.
		super.setOnclick("var aForm = document.forms['" + formName +"'];"
			+ "for ( i = 0 ; aForm != null && i< aForm.length; i ++){"
			+ "if ( aForm[i] != null && ( aForm[i].type == 'text' || aForm[i].type == 'password' )){"
			+ "aForm[i].value='';" 
			+ "}"
			+ "}");
		
		return(super.doStartTag());
		
	}

	public int doEndTag() throws JspException {
		return(super.doEndTag());
	}	
}
