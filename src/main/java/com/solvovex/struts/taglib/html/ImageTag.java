/*
 * Renders exactly as the Struts image tag, delegating start and end to it; release also clears
 * swapSrc.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

public class ImageTag extends org.apache.struts.taglib.html.ImageTag {

    private String swapSrc;

    /**
     * Every call throws UnsupportedOperationException naming the class, so a page that sets
     * swapsrc fails.
     */
    public void setSwapsrc(String swapSrc) {
        throw new UnsupportedOperationException(getClass().getName() + ":setSwapsrc ( String swapSrc )");
    }

    public int doStartTag() throws JspException {
        int re = super.doStartTag();
        return re;
    }

    public int doEndTag() throws JspException {
        int re = super.doEndTag();
        return re;
    }

    public void release() {
        super.release();
        this.swapSrc = null;
    }

}
