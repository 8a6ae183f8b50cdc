/*
 * Struts button tag whose click handler calls newRow with its row index, after handing that index
 * to any enclosing TbodyTag so the table's row count covers it.
 */
package com.solvovex.util.tag.dynaform;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.ButtonTag;

public class CopyRowButtonTag extends ButtonTag {
    private int index=-1;

    public void setIndex(int index){
        this.index=index;
    }

    public int doStartTag() throws JspException {
        TbodyTag.handOn(this, index);
        super.setOnclick("newRow("+index+");");
		return super.doStartTag();
	}
    public void release() {
        index=-1;
        super.release();
    }

}
