/*
 * Evaluates a formula against a DataStore and writes the formatted number straight to the page,
 * never evaluating its body. The store comes from the DataObject stored in page scope under name,
 * via its property. The formula is split by FunctionSplit, turned into postfix form by
 * Expression.convertToPostfix, computed by Expression.datastoreCalculate and then scaled by
 * multiplier. With ignore set, lookup and evaluation failures write a message or the raw formula
 * into the output instead of throwing.
 */
package com.solvovex.util.tag;

import com.solvovex.util.DataFormat;
import com.solvovex.util.DataObject;
import com.solvovex.util.DataStore;
import com.solvovex.util.Expression;
import com.solvovex.util.FunctionSplit;
import com.solvovex.util.StringSplit;
import com.solvovex.util.SysException;

import java.io.Writer;
import java.util.Stack;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.RequestUtils;

public class ExpressionTag extends BodyTagSupport {
    private DataStore dataStore=null;

    private String name;
    private String property;
    public void setName(String name) {
        this.name=name;
    }
    public void setProperty(String property) {
        this.property=property;
    }

    private boolean ignore=false;
    private String formula;
    private String format;

    public void setIgnore(boolean ignore) {
        this.ignore=ignore;
    }
    public boolean getIgnore() {
        return ignore;
    }

    public void setFormula(String formula) {
        this.formula=formula;
    }
    public String getFormula() {
        return formula;
    }
    public void setFormat(String format) {
        this.format=format;
    }

    /**
     * Factor applied to the calculated result before formatting; for example, 0.125 with
     * multiplier 100 gives 12.5.
     */
    private double multiplier=1;

    public void setMultiplier(double multiplier) {
        this.multiplier=multiplier;
    }
    
    public int doStartTag() throws JspException {

        DataObject temp_dataObject=(DataObject)pageContext.getAttribute(name);
        if(temp_dataObject==null) {
            // Here ignore does not skip silently: the error text is written into the page, and any
            // failure while writing it is dropped.
            if(ignore) {
                try {
                    ((Writer)pageContext.getOut()).write("dataObject ["+name+"] not find.");
                } catch(Exception e) {
                }
                return (SKIP_BODY);
            } else {
                JspException re=new JspException("dataObject ["+name+"] not find.");
                RequestUtils.saveException(pageContext,re);
                throw re;
            }
        }

        try {
            dataStore=temp_dataObject.getDataStore(property);
        } catch(SysException e) {

            if(ignore) {
                try {
                    ((Writer)pageContext.getOut()).write(e.getMessage());
                } catch(Exception ex) {
                }
                return (SKIP_BODY);
            } else {
                JspException re=new JspException(e.getMessage());
                RequestUtils.saveException(pageContext,re);
                throw re;
            }
        }

        if(dataStore==null) {
            if(ignore) {
                try {
                    ((Writer)pageContext.getOut()).write("dataStore is null");
                } catch(Exception e) {
                }
                return (SKIP_BODY);
            } else {
                JspException re=new JspException("dataStore ["+name+" "+property+"] not found!");
                RequestUtils.saveException(pageContext,re);
                throw re;
            }
        }
        String eStr=null;
        try {
            StringSplit dsx=new FunctionSplit(formula);
            Stack st=Expression.convertToPostfix(dsx);
            double re=Expression.datastoreCalculate(dataStore,st)*multiplier;
            // When ShowTag's configured number model is ZERO_TO_NULL, a result of exactly 0 leaves
            // eStr null, so nothing is written.
            if(ShowTag.isZeroToNull()&&re==0){
            	
            }else {
	            try {
	                // A numeric format such as "2" is passed as an int to formatDouble. Any other
	                // value, including null, makes parseInt throw and is passed as a pattern
	                // string instead.
	                int i=Integer.parseInt(format);
	                eStr=DataFormat.formatDouble(re,i);
	            } catch(Exception e) {
	                eStr=DataFormat.formatDouble(re,format);
	            }
            }
        } catch(Exception ex) {
            // This catch covers splitting, postfix conversion, calculation and formatting, so a
            // failure in any of them either prints the formula itself or throws.
            if(ignore) {
                eStr=""+formula+"";
            } else {
            	
                JspException re=new JspException("表达式["+formula+"]求值错误:"+ex.getMessage());
                RequestUtils.saveException(pageContext,re);
                throw re;
            }
        }

        try {
        	if(eStr!=null)
        		((Writer)pageContext.getOut()).write(eStr);
        
        } catch(Exception ex) {
        }

        return (SKIP_BODY);
    }

    public void release() {
        super.release();
        name=null;
        property=null;
        dataStore=null;
        ignore=false;
        multiplier=1;
    }
}
