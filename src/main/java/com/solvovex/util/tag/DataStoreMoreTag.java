/*
 * Includes its body only when a named DataStore holds more rows than a given length. The
 * DataObject is taken from page scope under name, and the DataStore comes from its property. The
 * length is either a literal or the name of an attribute. If the DataObject is missing or
 * getDataStore fails, ignore decides between skipping the body and throwing a JspException saved
 * through RequestUtils.saveException.
 */
package com.solvovex.util.tag;

import com.solvovex.util.DataObject;
import com.solvovex.util.DataStore;
import com.solvovex.util.SysException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class DataStoreMoreTag extends TagSupport {
    private int lengthValue=0;

    private String name;
    private String property;
    public void setName(String name) {
        this.name=name;
    }
    public void setProperty(String property) {
        this.property=property;
    }


    private boolean ignore=false;
    public void setIgnore(boolean ignore) {
        this.ignore=ignore;
    }

    protected String length=null;
    public String getLength() {
        return length;
    }
    public void setLength(String length) {
        this.length=length;
    }

    public int doStartTag() throws JspException {
        DataObject dataObject=(DataObject) pageContext.getAttribute(name);
        if(dataObject==null) {
            if(ignore)
                return (SKIP_BODY);
            else {
                JspException re=new JspException("dataObject ["+name+"] not find.");
                RequestUtils.saveException(pageContext,re);
                throw re;
            }
        }
        DataStore dataStore=null;
        try {
            dataStore=dataObject.getDataStore(property);
        } catch(SysException e) {
            if(ignore)
                return (SKIP_BODY);
            else {
                JspException re=new JspException("$"+property+"$,"+e.getMessage());
                RequestUtils.saveException(pageContext,re);
                throw re;
            }
        }
        // length is first read as an integer literal. If that fails, it is taken as an attribute
        // name looked up through RequestUtils, whose value must be an Integer, and an absent
        // attribute counts as 0.
        if(length==null)
            lengthValue=0;
        else {
            try {
                lengthValue=Integer.parseInt(length);
            } catch(NumberFormatException e) {
                Integer lengthObject=(Integer)RequestUtils.lookup(pageContext,length,null);
                if(lengthObject==null)
                    lengthValue=0;
                else
                    lengthValue=lengthObject.intValue();
            }
        }
        // Negative lengths are clamped to 0, so any non-empty store then includes the body.
        if(lengthValue<0)
            lengthValue=0;
        int rowCount=dataStore.rowCount();
        // The test is strictly greater: with length 5, a store of 6 rows includes the body and a
        // store of 5 rows skips it.
        if(rowCount>lengthValue) {
            return (EVAL_BODY_INCLUDE);
        } else
            return (SKIP_BODY);
    }

    /**
     * Resets the computed length so a reused handler starts clean; the length attribute itself is
     * kept.
     */
    public int doEndTag() throws JspException {
        lengthValue=0;
        return (EVAL_PAGE);
    }

    public void release() {
        super.release();
        name=null;
        property=null;
        ignore=false;
        lengthValue=0;
    }
}
