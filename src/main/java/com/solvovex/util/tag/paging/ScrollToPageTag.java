/*
 * Writes a link to the page its subclass picks, keeping the current request's servlet path and
 * query string and replacing the PageTag's page parameter. The link is written only for a valid
 * page other than the current one; otherwise the same label or image appears without a link. It
 * must sit inside a PageTag, whose doStartTag has already set the page number and count.
 */
package com.solvovex.util.tag.paging;

import com.solvovex.servlet.ServletUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

/**
 * javax.servlet.jsp.tagext.TagSupport的子类，它查找它的嵌套标签是否是PageTag并请求PageTag跳转到某一页
 */
public abstract class ScrollToPageTag extends TagSupport {
   private String label;
   private String src;

   public int doStartTag () throws JspException {
      PageTag t = (PageTag) findAncestorWithClass (this, PageTag.class);

      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest ();
      StringBuffer buf = new StringBuffer ();
      // The page parameter already in the query is dropped, so the one appended below is the
      // only one and the link moves to its page.
      String queryString = ("&" + ServletUtil.getQueryString (request, null)).replaceAll (
          "&" + Pattern.quote (t.getPage ()) + "=[^&]*", "").replaceFirst ("^&", "");
      String servletPath = ServletUtil.getServletPath (request, null);

      // With context /app, path /list.do, query a=1&p=2, page parameter p and target 3, href
      // becomes /app/list.do?a=1&p=3.
      buf.append (request.getContextPath ());
      buf.append (servletPath);
      buf.append ("?");
      buf.append (queryString);

      int newPageNumber = getPageNumber ();

      buf.append ("&");
      buf.append (t.getPage ());
      buf.append ("=");
      buf.append (newPageNumber);

      String href = buf.toString ();
      buf = new StringBuffer ();

      //如果newPageNumber在有效范围内并且与原页码不相等，则输出超链接，否则按要求输出非超链接
      if (newPageNumber >= 1 && newPageNumber <= t.getPageCount () &&
          newPageNumber != t.getPageNumber ()) {
         buf.append ("<a href=\"");
         // ResponseUtils.filter escapes characters such as & and quotes, so query values cannot
         // break out of the href attribute.
         buf.append (ResponseUtils.filter (href));
         buf.append ("\">");
         // label takes priority over src as the link content, in both branches.
         if (label != null) buf.append (label);
         else {
            buf.append ("<img border=\"0\" src=\"");
            buf.append (src);
            buf.append ("\">");
         }
         buf.append ("</a>");
      }
      else {
         if (label != null)
            buf.append (label);
         else {
            buf.append ("<img border=\"0\" src=\"");
            buf.append (src);
            buf.append ("\">");
         }
      }
      try {
         Writer out = pageContext.getOut ();
         out.write (buf.toString ());
      }
      catch (IOException ioe) {
         throw new JspTagException (ioe.getMessage ());
      }
      return SKIP_BODY;
   }

   public void setLabel (String label) {
      this.label = label;
   }

   public void setSrc (String src) {
      this.src = src;
   }

   protected abstract int getPageNumber ();
}
