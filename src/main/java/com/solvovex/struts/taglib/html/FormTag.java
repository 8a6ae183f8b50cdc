package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

/**
 * Adds two flags to the Struts form: datacheck for a submit check and unload for an unload hook.
 */
public class FormTag extends org.apache.struts.taglib.html.FormTag {
	
	
	private boolean datacheck = false;
   
   private boolean unload = false;
	

	public int doStartTag() throws JspException {
		// datacheck supplies its own onsubmit, so combining it with a non-empty onsubmit throws.
		if ( datacheck && getOnsubmit() != null && getOnsubmit().length() > 0 ) {
			throw new JspException("datacheck 和onsubmit不能同时使用!");
		}
		String onsubmit = getOnsubmit();
		if ( datacheck ) {
			// Set before super.doStartTag, which renders the onsubmit attribute, and given back
			// after it, so a reused instance does not take it for one set on the page.
			setOnsubmit("return checkForm(this);");
		}
		try {
			return super.doStartTag();
		} finally {
			setOnsubmit(onsubmit);
		}
	}

	public int doEndTag() throws JspException {
		// Runs first so that any unload script follows the closing form element.
		int end = super.doEndTag();
      
      if ( unload ) {
         // The body's start tag, an html body tag's too, is already written by now, so the
         // script element itself defines dwOnunload and assigns document.body.onunload.
         StringBuffer results = new StringBuffer();
         results.append("<script>\n");
         results.append("document.body.onunload =dwOnunload;\n");
         results.append("  function dwOnunload() {\n");
         results.append(" if ( formUnloadCheck )\n");
         // formUnloadCheck receives this form's name.
         results.append("    formUnloadCheck('" + this.getBeanName() + "');\n");
         results.append("  };\n");
         results.append("</script>\n");
         ResponseUtils.write(pageContext,results.toString());
      }
		return end;
	}

	/**
	 * @param datacheck The datacheck to set.
	 */
	public void setDatacheck(boolean datacheck) {
		this.datacheck = datacheck;
	}

	/**
	 * @return Returns the datacheck.
	 */
	public boolean getDatacheck() {
		return datacheck;
	}

	/**
	 * @param unload The unload to set.
	 */
	public void setUnload(boolean unload) {
		this.unload = unload;
	}

	/**
	 * @return Returns the unload.
	 */
	public boolean getUnload() {
		return unload;
	}

	public void release() {
		super.release();
		this.datacheck = false;
		this.unload = false;
	}
}
