/*
 * Targets page 1; on the first page ScrollToPageTag writes no link.
 */
package com.solvovex.util.tag.paging;

/**
 * com.solvovex.util.tag.paging.ScrollToPageTag的子类，它查找它的嵌套标签是否是PageTag，
 * 并请求PageTag跳转到第一页
 */
public class FirstPageTag extends ScrollToPageTag {
   protected int getPageNumber () {
      return 1;
   }
}
