/*
 * Struts button tag whose click handler calls resetRow with its row index, after handing that
 * index to any enclosing TbodyTag for its row count.
 */
package com.solvovex.util.tag.dynaform;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.ButtonTag;

public class ResetRowButtonTag extends ButtonTag {
    private int index=-1;

    public void setIndex(int index){
        this.index=index;
    }

	public int doStartTag() throws JspException {
		TbodyTag.handOn(this, index);
		super.setOnclick("resetRow("+index+");");
		return super.doStartTag();
	}


    public void release() {
        index=-1;
        super.release();
    }



}
