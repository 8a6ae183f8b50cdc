package com.solvovex.struts.taglib.html;

import com.solvovex.struts.taglib.util.DefaultDateFactory;
import com.solvovex.util.DateUtil;

import java.text.ParseException;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.struts.util.ResponseUtils;

public class DateInputTag extends org.apache.struts.taglib.html.TextTag
{
	private Date defaultdate;
	private int addyear;
	private int addmonth;
	private int addday;
	
	/**
	 * Accepts a java.util.Date as given or a String parsed by DefaultDateFactory. A null value, an
	 * unparsable string or any other type throws JspTagException.
	 */
	public void setDefaultdate(Object defaultDate) throws JspException {
		
		if ( defaultDate == null ) throw new JspTagException("默认日期不能空" );
		
		if ( defaultDate instanceof java.util.Date) {
			this.defaultdate = (Date) defaultDate;
		} else if ( defaultDate instanceof String ) {
			try {
				this.defaultdate = DefaultDateFactory.getInstance().getDate((String)defaultDate);
			} catch (ParseException ex) {
				throw new JspTagException("默认日期[" + defaultDate + "]格式无效" );
			}
		} else throw new JspTagException("默认日期类型[" + defaultDate.getClass().getName() + "]无效." );
		
	}
	
	/**
	 * @param addYear 要增加的年
	 */
	public void setAddyear(int addYear) {
		this.addyear = addYear;
	}

	/**
	 * @param addMonth 要添加的月
	 */
	public void setAddmonth(int addMonth) {
		this.addmonth = addMonth;
	}

	/**
	 * @param addDay 要添加的天
	 */
	public void setAddday(int addDay) {
		this.addday = addDay;
	}
	
	public int doStartTag() throws javax.servlet.jsp.JspException
	{
   	// The calendar handler is set before super.doStartTag so the input it renders carries it,
   	// followed by the page's own onfocus, which is given back afterwards.
   	String onfocus = super.getOnfocus();
   	super.setOnfocus("try{showCalendar(this,true,this,null);}catch(e){}" + (onfocus == null ? "" : onfocus));
		int sre;
		try {
			sre = super.doStartTag();
		} finally {
			super.setOnfocus(onfocus);
		}
		String id = super.getStyleId();
		String name = super.getProperty();
		if ( id != null ) id = id.trim();
		if ( name != null ) name = name.trim();
		StringBuffer results = new StringBuffer();
		results.append("<script>");
		results.append("try{");
		// The script variable is "obj" plus the styleId, or the property when there is no styleId.
		// The element lookup uses the same value, so they must match.
		results.append("var obj" + (id == null ? name : id)
						+ " = new DateTimeMask(document.getElementById('"
						+ (id == null ? name : id) + "')," + "'"
						+ DateUtil.getDefaultDateFormat() + "');");
		
		// The default is written only when the request has no parameter of this name, so a
		// resubmitted value is not replaced.
		if ( this.defaultdate != null && pageContext.getRequest().getParameter(name) == null ) {
			// Offsets apply in this order: years, then months, then days. Zero means no change. They
			// go to a copy, so a reused instance starts from the page's date again.
			Date date = this.defaultdate;
			if ( this.addyear != 0 ) date = DateUtil.addYear(date,this.addyear);
			if ( this.addmonth != 0 ) date = DateUtil.addMonth(date,this.addmonth);
			if ( this.addday != 0 ) date = DateUtil.addDay(date,this.addday);
			results.append("obj" + (id == null ? name : id) + ".setDateTime('" + DateUtil.formatDate(date) + "');");
		}
		
		results.append("}catch(e){debug(e);}");
		results.append("</script>");
		ResponseUtils.write(pageContext, results.toString());
		
		return sre;
	}

	/**
	 * Resets the attributes so a pooled instance starts empty.
	 */
	public void release() {
		super.release();
		this.defaultdate = null;
		this.addday = 0;
		this.addmonth = 0;
		this.addyear = 0;
	}

	
}
