/*
 * Renders the fixed header of a scrolling table: nested in a TableTag, it copies that tag's id,
 * width, z-index, border and spacing into a row holding a clipped div and separate header table,
 * lets its body write rows inside thead, then closes everything in doEndTag.
 */
package com.solvovex.tag.scroll;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class TheadTag extends BodyTagSupport{

	public int doStartTag()throws JspException{
		// A missing enclosing TableTag yields null, which makes the tag fail.
		TableTag tableTag = (TableTag)TagSupport.findAncestorWithClass(this, TableTag.class);
		if(tableTag==null)
			throw new JspTagException("thead标签必须在table标签内部使用。");	
		String id = tableTag.getId();
		int divWidth = tableTag.getTableWidth();
		int divHeight = 20;
		// One above the table's z-index so the header div stacks over it.
		int zindex = tableTag.getZindex()+1;
		String border = tableTag.getBorder();
		String cellspacing = tableTag.getCellspacing();
		String cellpadding = tableTag.getCellpadding();
		String bordercolor = tableTag.getBordercolor();
		StringBuffer results = new StringBuffer();

		//定义div
		results.append("<tr><td>\n<div id='"+id+"divhead'" + 
				" style='z-index:"+zindex+";position:relative;height:"+divHeight+";width:"+divWidth+";overflow:hidden'>\n");
		//定义表格
		results.append("<table id='"+id+"tablehead'");
		if(border!=null)
			results.append(" border='" + border + "'");
		if(cellspacing!=null)
			results.append(" cellspacing='" + cellspacing + "'");
		if(cellpadding!=null)
			results.append(" cellpadding='" + cellpadding + "'");
		// Only one class attribute is written: sort-table applies only when sortable and no
		// styleClass is set.
		if (tableTag.isSortable() && tableTag.getStyleClass() == null)
            results.append(" class='" + "sort-table'");
		if(tableTag.getStyleClass()!=null)
			results.append(" class='" + tableTag.getStyleClass() + "'");
		if(bordercolor!=null)
			results.append(" bordercolor='" + bordercolor + "'");
		results.append(">\n");
				
		//定义表格头部
		results.append("<thead>\n");
		
		ResponseUtils.write(pageContext,results.toString());
		// The body goes straight to the page, so its rows land inside the open thead.
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag()throws JspException{
		StringBuffer results = new StringBuffer();		
		results.append("</thead>\n</table>\n</div>\n</td>\n</tr>\n");
		ResponseUtils.write(pageContext,results.toString());
		return EVAL_PAGE;
	}
	
	public void release(){
		super.release();
	}    
}
