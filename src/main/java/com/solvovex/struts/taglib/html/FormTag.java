package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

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
		if ( datacheck ) {
			// Set before super.doStartTag, which renders the onsubmit attribute.
			setOnsubmit("return checkForm(this);");
		}
		int re = super.doStartTag();		
		return re;
	}

	public int doEndTag() throws JspException {
		// Runs first so that any unload script follows the closing form element.
		int end = super.doEndTag();
      
      if ( unload ) {
         BodyTag parent =
            (BodyTag) TagSupport.findAncestorWithClass(this,
            (bodyTagClass == null)
            ? (bodyTagClass =
            classForName("com.solvovex.struts.taglib.html.BodyTag")) : bodyTagClass);
         
         // With no enclosing BodyTag, a script assigns document.body.onunload. Otherwise the
         // handler is registered on the body tag.
         if ( parent == null ) {
            StringBuffer results = new StringBuffer();
            results.append("document.body.onunload =dwOnunload;\n");
            results.append("  function dwOnunload() {\n");
            results.append(" if ( formUnloadCheck )\n");
            // formUnloadCheck receives this form's name.
            results.append("    formUnloadCheck('" + this.getName() + "');\n");
            results.append("  };\n");
            ResponseUtils.write(pageContext,results.toString());
         } else ((_HtmlTag) parent).setOnunload("dwOnunload()");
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
	/**
	 * Loaded on the first doEndTag that needs it, then reused.
	 */
	static Class bodyTagClass = null;
   
   static Class classForName(String className) {
      try {
         return (Class.forName(className));
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
