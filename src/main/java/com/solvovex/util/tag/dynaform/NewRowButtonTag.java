/*
 * Struts button tag whose click handler calls newRow with no argument; unlike the other row
 * buttons it hands no index to TbodyTag.
 */
package com.solvovex.util.tag.dynaform;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.ButtonTag;

public class NewRowButtonTag extends ButtonTag {
    private int index=-1;

	public int doStartTag() throws JspException {
		super.setOnclick("newRow();");
		return super.doStartTag();
	}
    public void release() {
        index=-1;
        super.release();
    }


}
