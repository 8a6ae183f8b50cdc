/*
 * Targets the enclosing PageTag's page count, which is 1 even for an empty collection.
 */
package com.solvovex.util.tag.paging;

/**
 * com.solvovex.util.tag.paging.ScrollToPageTag的子类，查找它的嵌套标签是否是PageTag，并请求PageTag跳转到最后一页
 */
public class LastPageTag extends ScrollToPageTag {
   protected int getPageNumber () {
      PageTag t = (PageTag) findAncestorWithClass (this, PageTag.class);
      return t.getPageCount ();
   }
}
