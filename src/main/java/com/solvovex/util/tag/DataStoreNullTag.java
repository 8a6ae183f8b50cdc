/*
 * Includes its body only when the DataStore named by property on the page-scope DataObject called
 * name is null or has no rows. This is the reverse of the row-count test in DataStoreMoreTag with
 * a length of 0. A missing DataObject or a SysException from getDataStore skips the body when
 * ignore is set. Otherwise it throws a JspException that is first saved through
 * RequestUtils.saveException.
 */
package com.solvovex.util.tag;

import com.solvovex.util.DataObject;
import com.solvovex.util.DataStore;
import com.solvovex.util.SysException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class DataStoreNullTag extends TagSupport {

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
        // A null store counts as empty here rather than as an error, unlike in DataStoreTag.
        if(dataStore==null||dataStore.rowCount()==0) {
            return (EVAL_BODY_INCLUDE);
        } else
            return (SKIP_BODY);
    }

    public void release() {
        super.release();
        name=null;
        property=null;
        ignore=false;
    }
}
