/*
 * Page tag that, when cache is set to false, sends no-cache HTTP headers and writes the same
 * directives as META tags; with the default true it writes nothing. It has no body.
 */
package com.solvovex.struts.taglib.html;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 提供页面是否被客户端缓存的控制, 支持两种实现:<br>
 * 1. http头<br>
 * 2. meta
 */
public class CacheHtmlTag extends TagSupport{
	
	private boolean cache = true;
	
	/**
	 * 是否缓存. 默认为true
	 * @param cache
	 */
	public void setCache(boolean cache) {
		this.cache = cache;
	}
	
	public int doStartTag() throws JspException {			
		if ( ! cache){
			HttpServletResponse res = (HttpServletResponse)pageContext.getResponse();
			if ( res != null){
				res.setHeader("Pragma","No-cache");
				res.setHeader("Cache-Control","no-cache");
				// An Expires date of 0 is the epoch, so the page counts as already expired.
				res.setDateHeader("Expires",0);						
			}
			JspWriter out = pageContext.getOut();
			try {
				out.print("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\"/>");
				out.print("<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache\"/>");
				out.print("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\"/>");
			} catch (IOException e) {
				// 信息输出失败，仅打印异常
				e.printStackTrace();
			}
		}
		return SKIP_BODY;
	}
	
	public void release(){
		// Reset to the default so a reused instance does not carry no-cache to the next page.
		cache = true;
		super.release();
	}

}
