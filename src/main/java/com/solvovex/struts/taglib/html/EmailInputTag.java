/*
 * Sets the same-package TextTag's type to Email before rendering the field.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

/**
 * E-Mail输入域，指定了格式检查。
 */
public class EmailInputTag extends TextTag
   

{

    public int doStartTag() throws JspException {
        setType("Email");
        return super.doStartTag();
    }
    
}
