package com.solvovex.util.tag.dynaform;

import com.solvovex.struts.taglib.html._HtmlTag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

public class TbodyTag extends _HtmlTag {
    public TbodyTag() {
        super("tbody");

    }
	public int doStartTag() throws JspException {
        // Every tbody written by this tag gets this same element id.
        super.setStyleId("dynaformtable");
		return super.doStartTag();
	}



    private int index=-1;
    protected void setIndex(int index) {
        if (index > this.index)
            this.index = index;
    }

    /**
     * A row button's index (0 or more) goes to the TbodyTag it sits in, if any.
     */
    static void handOn(Tag button, int index) {
        TbodyTag tbody = (TbodyTag) findAncestorWithClass(button, TbodyTag.class);
        if (tbody != null && index >= 0)
            tbody.setIndex(index);
    }


    public int doEndTag() throws JspException {
        JspWriter out = pageContext.getOut() ;
		try {
            out.print("<script language=\"JavaScript\">");
		    // index is the highest row index the row buttons handed on, -1 when none; after index
		    // 4, maxRow is 5. It goes back to -1, since the container reuses tag objects.
		    out.print("maxRow =" + (index+1)+";");
		    index = -1;
		    out.print("try {");
            // The try/catch lets the page script continue when no RowCountTag has defined
            // setRowCount.
            out.print("    setRowCount ( maxRow );");
            out.print("}catch(e) {");
            out.print("}");
		    out.print("</script>");

		}catch(IOException ex){
			ex.printStackTrace();
		}
        super.doEndTag();
        return EVAL_PAGE;
    }
    public void release() {

        super.release();

        super.setTheType("tbody");

    }


}
