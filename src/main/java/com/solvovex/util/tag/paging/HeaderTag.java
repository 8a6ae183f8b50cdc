/*
 * Body shows only on the first row of each page, when PageTag's indexOnPage is 0; it must be
 * nested in a PageTag.
 */
package com.solvovex.util.tag.paging;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * javax.servlet.jsp.tagext.TagSupport的子类，通过标签处理器查找它的嵌套标签是否是PageTag并决定这个标签体是否要执行
 */
public class HeaderTag extends TagSupport {
   public int doStartTag () throws JspException {
      PageTag t = (PageTag) findAncestorWithClass (this, PageTag.class);
      if (t.showHeader()) return EVAL_BODY_INCLUDE;
      else return SKIP_BODY;
   }
}
