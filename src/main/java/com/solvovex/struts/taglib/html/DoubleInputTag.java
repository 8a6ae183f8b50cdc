/*
 * Sets the same-package TextTag's type to Double before rendering the field.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class DoubleInputTag extends TextTag {

    public int doStartTag() throws JspException
    {
        setType("Double");
        int re = super.doStartTag();
        return re;
    }
    
}
