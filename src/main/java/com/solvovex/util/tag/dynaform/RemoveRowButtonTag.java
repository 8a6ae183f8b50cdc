/*
 * Struts button tag whose click handler calls removeRow with its row index; the index first goes
 * to any enclosing TbodyTag, which keeps the highest one.
 */
package com.solvovex.util.tag.dynaform;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.ButtonTag;

public class RemoveRowButtonTag extends ButtonTag {
    private int index=-1;

    public void setIndex(int index){
        this.index=index;
    }


	public int doStartTag() throws JspException {
		TbodyTag.handOn(this, index);
		super.setOnclick("removeRow("+index+");");
        int rc=  super.doStartTag();
		return rc;
	}
    public void release() {
        index=-1;
        super.release();
    }



}
