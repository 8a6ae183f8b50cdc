/*
 * Body shows when PageTag's current row is the page's last slot or the collection's last item,
 * e.g. size 10, 23 items: index 22.
 */
package com.solvovex.util.tag.paging;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * javax.servlet.jsp.tagext.TagSupport的子类，通过标签处理其查找其嵌套的标签是否是PageTag并决定这个标签体是否要执行
 */
public class FooterTag extends TagSupport {
   public int doStartTag () throws JspException {
      PageTag t = (PageTag) findAncestorWithClass (this, PageTag.class);
      if (t.showFooter()) return EVAL_BODY_INCLUDE;
      else return SKIP_BODY;
   }
}
