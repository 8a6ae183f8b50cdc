/*
 * Renders a year-month text field through TextTag, with a calendar popup on focus and a script
 * that binds an input mask to the element. When a default date is set and the request has no
 * parameter for the field, the date is shifted by the year, month and day offsets and written into
 * the mask.
 */
package com.solvovex.struts.taglib.html;

import com.solvovex.struts.taglib.util.DefaultDateFactory;
import com.solvovex.util.DateUtil;

import java.text.ParseException;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.struts.util.ResponseUtils;

/**
 * 年月输入标签。
 */
public class DateYYYYMMInputTag extends org.apache.struts.taglib.html.TextTag
{
	/**
	 * Set only through setDefaultdate, from a Date or a parsable String.
	 */
	private Date defaultdate;
	/**
	 * Offsets for the default date; zero leaves that part unchanged.
	 */
	private int addyear;
	private int addmonth;
	private int addday;
	
	/**
	 *  
	 * @param defaultDate 默认日期，可以为java.util.Date和String类型。
	 * @throws JspException
	 */
	public void setDefaultdate(Object defaultDate) throws JspException {
		
		if ( defaultDate == null ) throw new JspTagException("默认日期不能空" );
		
		// A Date is kept as given, a String is parsed, and any other type is rejected with its
		// class name.
		if ( defaultDate instanceof java.util.Date) {
			this.defaultdate = (Date) defaultDate;
		} else if ( defaultDate instanceof String ) {
			try {
				// A ParseException becomes a JspTagException that quotes the text.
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
   	// Replaces any onfocus before the input is rendered, so the rendered element carries the
   	// calendar call; the try/catch keeps focus working if the script is absent.
   	super.setOnfocus("try{showCalendarYM(this,true,this,null);}catch(e){}");
		int sre = super.doStartTag();
		String id = super.getStyleId();
		String name = super.getProperty();
		if ( id != null ) id = id.trim();
		if ( name != null ) name = name.trim();
		StringBuffer results = new StringBuffer();
		results.append("<script>");
		results.append("try{");
		// With styleId month this declares objmonth, bound to the element with id month; without a
		// styleId the property name is used.
		results.append("var obj" + (id == null ? name : id)
						+ " = new DateTimeMask(document.getElementById('"
						+ (id == null ? name : id) + "')," + "'"
						+ DateUtil.getDefaultDateYearMonthFormat() + "');");
		
		// A posted value for the field takes precedence, so the default is applied only when the
		// request lacks it.
		if ( this.defaultdate != null && pageContext.getRequest().getParameter(name) == null ) {
			// Offsets are applied as years, then months, then days. For example, addyear 1 and
			// addmonth -2 move one year forward and then two months back; each result is stored
			// back in the field.
			if ( this.addyear != 0 ) this.defaultdate = DateUtil.addYear(this.defaultdate,this.addyear);
			if ( this.addmonth != 0 ) this.defaultdate = DateUtil.addMonth(this.defaultdate,this.addmonth);
			if ( this.addday != 0 ) this.defaultdate = DateUtil.addDay(this.defaultdate,this.addday);
			// formatYYYYMM keeps only the year and month for the mask.
			results.append("obj" + (id == null ? name : id) + ".setDateTime('" + DateUtil.formatYYYYMM(this.defaultdate) + "');");
		}
		
		results.append("}catch(e){debug(e);}");
		
		results.append("</script>");
		ResponseUtils.write(pageContext, results.toString());
		
		return sre;
	}

	public void release() {
		super.release();
		this.defaultdate = null;
		this.addmonth = 0;
		this.addyear = 0;
	}

	
}
