/*
 * Renders a month select with options 1 to 12, labelled with 月. doStartTag picks the value to
 * select and builds the options; doEndTag writes them, with an optional blank option first, before
 * the inherited end tag runs. The selected value comes from the value attribute, then the bean
 * property, and otherwise the current month.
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

public class MonthSelectTag extends SelectTag {

	/**
		 * 可以空缺不选
		 */
	private boolean nullvalue;

	public void setNullvalue(boolean nullvalue) {
		this.nullvalue = nullvalue;
	}

	/**
	 * Built in doStartTag and read in doEndTag, so the two calls must come in that order.
	 */
	private LabelValueBean[] options = null;
	/**
	 * Value of the option to mark selected; cleared at the end of doEndTag.
	 */
	private String defaultValue = null;

	public int doStartTag() throws JspException {
		// A missing or empty property throws before anything is rendered.
		if (property == null || property.length() == 0) {
			throw new JspTagException(getClass().getName() + " 的property属性必须指定！");
		}
		defaultValue = super.getValue();
		if (defaultValue == null) {
			try {
				Object bean = RequestUtils.lookup(pageContext, name, null);
				try {
					// Only the first array element is used; an int property holding 3 gives 3. An
					// empty array throws and is handled like any other failure.
					String[] match = BeanUtils.getArrayProperty(bean, property);
					defaultValue = match[0];
					
				} catch (Exception ex) {
					// When the request carries the field, the failure is swallowed and the value
					// becomes an empty string, selecting only the blank option if there is one.
					if (pageContext.getRequest().getParameter(property) == null)
						throw ex;
				}
				if (defaultValue == null)
					defaultValue = "";
				
			} catch (Exception e) {

				// 取不到值时默认选中当前月份
				Calendar serverCal = Calendar.getInstance();
				Date serverTime = serverCal.getTime();
				serverCal.setTime(serverTime);
				int nowMonth = serverCal.get(Calendar.MONTH) + 1;
				defaultValue = "" + nowMonth;
			}
		}

		ArrayList arr = new ArrayList();
		// Values are the strings 1 to 12, compared by string equality, so a stored value 01
		// selects nothing.
		for (int index = 1; index <= 12; index++) {
			arr.add(new LabelValueBean(index + "月", index + ""));
		}
		options = new LabelValueBean[arr.size()];
		System.arraycopy(arr.toArray(), 0, options, 0, options.length);
		return super.doStartTag();
	}

	public int doEndTag() throws JspException {
		StringBuffer eSb = new StringBuffer();
		// The blank option is selected when the chosen value is an empty string.
		if (nullvalue)
			addOption(eSb, "", "", "".equals(defaultValue));
		for (int i = 0; options != null && i < options.length; i++) {
			addOption(eSb, options[i].getValue(), options[i].getLabel(),
					options[i].getValue().equals(defaultValue));
		}
		
		ResponseUtils.write(pageContext, eSb.toString());
		defaultValue = null;
		return (super.doEndTag());
	}

	/**
	 * Writes value and label without filtering and copies the tag's style and class onto each
	 * option.
	 */
	protected void addOption(StringBuffer sb, String value, String label, boolean matched) {
		sb.append("<option value=\"");
		sb.append(value);
		sb.append("\"");
		if (matched) {
			sb.append(" selected=\"selected\"");
		}
		if (getStyle() != null) {
			sb.append(" style=\"");
			sb.append(getStyle());
			sb.append("\"");
		}
		if (getStyleClass() != null) {
			sb.append(" class=\"");
			sb.append(getStyleClass());
			sb.append("\"");
		}

		sb.append(">");
		sb.append(label);
		sb.append("</option>\r\n");
	}

	public void release() {
		super.release();
		defaultValue = null;
		nullvalue = false;
		options = null;

	}
}
