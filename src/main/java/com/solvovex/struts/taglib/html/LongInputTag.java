/*
 * Sets the same-package TextTag's type to Long before rendering the field.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class LongInputTag extends TextTag {
   public int doStartTag() throws JspException {
       setType("Long");
       return super.doStartTag();
   }
}
