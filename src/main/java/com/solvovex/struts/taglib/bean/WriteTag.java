/*
 * Struts bean:write variant that, for String values, picks an escaping from the tag's format
 * attribute, case-insensitively: ubb, html, js or query. A null or any other format writes the
 * string unchanged, while non-String values keep the inherited Struts formatting.
 */
package com.solvovex.struts.taglib.bean;

import com.solvovex.util.StringUtil;
import com.solvovex.util.Ubb;

import javax.servlet.jsp.JspException;

public class WriteTag extends org.apache.struts.taglib.bean.WriteTag {

	protected String formatValue(Object valueToFormat) throws JspException{
		if ( valueToFormat instanceof String){
			String value = (String)valueToFormat;
			if ( this.formatStr == null ) return value;
			if ( "ubb".equalsIgnoreCase(this.formatStr) ) return Ubb.convertUBB(value);
			if ( "html".equalsIgnoreCase(this.formatStr) ) return StringUtil.formatHtml(value);	
			if ( "js".equalsIgnoreCase(this.formatStr) ) return StringUtil.formatJSString(value);	
			if ( "query".equalsIgnoreCase(this.formatStr) ) return StringUtil.formatQuery(value);	
			return value;
		}else{
			return super.formatValue(valueToFormat);
		}
	}	
}
