/*
 * Sets the same-package TextTag's type to Float before rendering the field.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class FloatInputTag extends TextTag {
    
    

    public int doStartTag() throws JspException {
        setType("Float");
        return super.doStartTag();
    }
    
}
