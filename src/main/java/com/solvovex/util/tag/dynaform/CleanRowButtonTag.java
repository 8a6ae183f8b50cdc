/*
 * Struts button tag whose click handler calls clearRow with its row index, after handing that
 * index to any enclosing TbodyTag for its row count.
 */
package com.solvovex.util.tag.dynaform;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.ButtonTag;

public class CleanRowButtonTag extends ButtonTag {
    private int index=-1;

    public void setIndex(int index){
        this.index=index;
    }
	public int doStartTag() throws JspException {
		TbodyTag.handOn(this, index);
		super.setOnclick("clearRow("+index+");");
		return super.doStartTag();
	}
    public void release() {
        index=-1;
        super.release();
    }
}
