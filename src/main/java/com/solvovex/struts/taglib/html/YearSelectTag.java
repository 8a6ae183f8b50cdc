/*
 * Renders a select list of years from START_YEAR up to the server's current year, with one year
 * preselected. doStartTag picks the selected year and builds the option array, then delegates to
 * the parent select tag. doEndTag writes the options, optionally after a blank one, and then hands
 * over to the parent's end handling. The two methods share options and defaultValue, so doStartTag
 * must run first; doEndTag clears defaultValue when it finishes.
 */
package com.solvovex.struts.taglib.html;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class YearSelectTag extends SelectTag {
	private static final int START_YEAR = 2000;

	private boolean nullvalue;

	public void setNullvalue(boolean nullvalue) {
		this.nullvalue = nullvalue;
	}

	public boolean getNullvalue() {
		return this.nullvalue;
	}

	private LabelValueBean[] options = null;
	private String defaultValue = null;

	public int doStartTag() throws JspException {

		// property is required; a missing or empty one fails before any output.
		if (property == null || property.length() == 0) {
			throw new JspTagException(this.getClass().getName() + " 的property属性必须指定！");
		}

		//得到服务器当前日期
		Calendar serverCal = Calendar.getInstance();
		Date serverTime = serverCal.getTime();
		serverCal.setTime(serverTime);
		int nowYear = serverCal.get(Calendar.YEAR);

		// An explicit value wins. Otherwise the first element of the bean's array property is
		// used, and any failure there (missing bean, absent property, empty array) falls back to
		// the current year.
		this.defaultValue = super.getValue(); //如果有default属性，指定的值优先

		if (this.defaultValue == null) {
			//读取bean中的默认值
			try {
				Object bean = RequestUtils.lookup(pageContext, name,
						null);
				String[] match = BeanUtils.getArrayProperty(bean, property);
				defaultValue = match[0];
			} catch (Exception e) {
				defaultValue = "" + nowYear;
			}
		}

		ArrayList arr = new ArrayList();
		// Each label is the year plus the 年 suffix and each value is the bare year. The list has
		// nowYear - START_YEAR + 1 entries and is empty if the clock reads a year before
		// START_YEAR.
		for (int i = START_YEAR; i <= nowYear; i++)
			arr.add(new LabelValueBean(i + "年",
									   i + ""));
		this.options = new LabelValueBean[arr.size()];
		System.arraycopy(arr.toArray(), 0, this.options, 0, this.options.length);

		return super.doStartTag();
	}

	public int doEndTag() throws JspException {
		StringBuffer eSb = new StringBuffer();
		// The blank option's selection is decided by the parent's isMatched, while a year option
		// is selected only when its string equals defaultValue.
		if (this.nullvalue)
			addOption(eSb, "", "", super.isMatched(""));
		for (int i = 0; this.options != null && i < this.options.length; i++) {
			addOption(eSb, this.options[i].getValue(), this.options[i].getLabel(),
					  this.options[i].getValue().equals(this.defaultValue));

		}
		ResponseUtils.write(pageContext, eSb.toString());

		this.defaultValue = null;
		return super.doEndTag();
	}

	/**
	 * The select's style and class are repeated on every option written here.
	 */
	protected void addOption(StringBuffer sb, String value, String label,
							 boolean matched) {
		sb.append("<option value=\"");
		sb.append(value);
		sb.append("\"");
		if (matched)
			sb.append(" selected=\"selected\"");
		if (super.getStyle() != null) {
			sb.append(" style=\"");
			sb.append(super.getStyle());
			sb.append("\"");
		}
		if (super.getStyleClass() != null) {
			sb.append(" class=\"");
			sb.append(super.getStyleClass());
			sb.append("\"");
		}
		sb.append(">");
		sb.append(label);
		sb.append("</option>\r\n");

	}

	/**
	 * Clears the shared state so a reused instance starts with no options and no selection.
	 */
	public void release() {
		super.release();
		this.defaultValue = null;
                this.nullvalue=false;
		this.options = null;
	}

}
