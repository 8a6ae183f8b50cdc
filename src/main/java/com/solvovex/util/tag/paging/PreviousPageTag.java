package com.solvovex.util.tag.paging;

/**
 * com.solvovex.util.tag.paging.ScrollToPageTag的子类，它查找它的嵌套标签是否是PageTag，
 * 并请求PageTag跳转到前一页
 */
public class PreviousPageTag extends ScrollToPageTag {
   protected int getPageNumber () {
      PageTag t = (PageTag) findAncestorWithClass (this, PageTag.class);
      return t.getPageNumber () - 1;
   }
}
