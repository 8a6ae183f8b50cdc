/*
 * Sets the same-package TextTag's type to Number before rendering the field.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class NumberInputTag extends TextTag {
    

    public int doStartTag() throws JspException {
        setType("Number");
        return super.doStartTag();
    }
    
}
