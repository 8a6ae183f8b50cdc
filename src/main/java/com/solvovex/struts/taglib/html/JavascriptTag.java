/*
 * Writes one script element for each file in jsrc, in array order, each on its own line, then
 * skips the body. Each src is built from the context path and path.
 */
package com.solvovex.struts.taglib.html;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class JavascriptTag extends TagSupport {

	/**
	 * 通用好用的js文件名
	 */
	protected String[] jsrc = { "checkCondition.js", "checkForm.js", "DataCheck_v1.1.js",
			"keyContral.js", "TextFormat.js" };

	private String language;
	/**
	 * True writes the language attribute as JScript.Encode; false writes Javascript.
	 */
	private boolean encode = false;
	private String path = "/js";

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setEncode(boolean encode) {
		this.encode = encode;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();

		try {
			StringBuffer eSb = new StringBuffer();
			String servletPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
			// A path starting with a slash is appended to the context path, so /app with /js gives
			// /app/js. Any other path is used alone, so scripts gives scripts/checkForm.js.
			if (path.startsWith("/"))
				servletPath += path;
			else
				servletPath = path;
			String languageString = (encode) ? "JScript.Encode" : "Javascript";
			for (int i = 0; i < jsrc.length; i++) {
				eSb.append(
						"<script language=\"" + languageString + "\" src=\"" + servletPath + "/" + jsrc[i] + "\"></script>" + "\n");
			}
			out.write(eSb.toString());
		} catch (IOException e) {
			// A write failure is printed and reported to the page.
			e.printStackTrace();
			throw new JspException(e);
		}

		// The tag writes only the script elements and ignores any body.
		return SKIP_BODY;
	}

	/**
	 * Release all allocated resources.
	 */
	public void release() {

		// path goes back to its /js default for reuse.
		id = null;
		language = null;
		path = "/js";
	}

}
