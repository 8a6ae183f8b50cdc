/*
 * Prints the enclosing PageTag's current page number, already clamped to the range 1 to page
 * count; a write failure becomes a JspTagException with its message.
 */
package com.solvovex.util.tag.paging;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 把当前页码打印到out的标签处理器
 */
public class PageNumberTag extends TagSupport {
   public int doStartTag () throws JspException {

      PageTag t = (PageTag) findAncestorWithClass (this, PageTag.class);
      try {
         pageContext.getOut ().print (t.getPageNumber ());
      }
      catch (IOException ioe) {
         throw new JspTagException (ioe.getMessage ());
      }
      return SKIP_BODY;
   }
}
