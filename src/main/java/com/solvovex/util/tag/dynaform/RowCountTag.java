/*
 * Writes a JavaScript function setRowCount that stores a count in the named field of the enclosing
 * Struts form; TbodyTag's closing script calls it with maxRow inside a try block.
 */
package com.solvovex.util.tag.dynaform;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.html.FormTag;

public class RowCountTag extends TagSupport {
    private String property=null;
    public void setProperty(String property) {
        this.property = property;
    }

    public int doStartTag() throws JspException {
        // The form's bean name selects the document.forms entry, so the tag throws a JspException
        // when no FormTag encloses it.
        FormTag formTag=(FormTag) TagSupport.findAncestorWithClass(this,FormTag.class);
        if(formTag == null) {
            throw new JspException("form标签没有找到!") ;
        }

        JspWriter out = pageContext.getOut() ;
        try {
            out.print(
            "<script language=\"JavaScript\">");
            out.print(
            "function setRowCount ( maxRow ){");
            out.println(
            "document.forms['" + formTag.getBeanName() + "'].elements['" +
                        property + "'].value = maxRow;");
            out.print(
            "}");
            out.print(
            "</script>");

        }catch ( IOException ex ){
            // A write failure is only printed; the tag still skips its body.
            ex.printStackTrace();
        }
        return SKIP_BODY;
    }

    public void release() {
        property=null;
    }



}
