/*
 * Prints the enclosing PageTag's page count, computed in that tag's doStartTag, as a number; a
 * write failure becomes a JspTagException carrying only the message.
 */
package com.solvovex.util.tag.paging;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 把页的数量打印到out的标签处理器
 */
public class PageCountTag extends TagSupport {
   public int doStartTag () throws JspException {

      PageTag t = (PageTag) findAncestorWithClass (this, PageTag.class);
      try {
         pageContext.getOut ().print (t.getPageCount ());
      }
      catch (IOException ioe) {
         throw new JspTagException (ioe.getMessage ());
      }
      return SKIP_BODY;
   }
}
