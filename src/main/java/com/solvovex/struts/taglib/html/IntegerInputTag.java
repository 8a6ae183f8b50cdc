/*
 * Sets the same-package TextTag's type to Integer before rendering the field.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class IntegerInputTag extends TextTag {
    
	

    public int doStartTag() throws JspException {
        setType("Integer");
        return super.doStartTag();
    }
    
}
