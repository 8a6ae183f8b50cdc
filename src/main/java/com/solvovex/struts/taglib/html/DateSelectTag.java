/*
 * Renders a date field as one hidden input plus up to three select elements, all written in
 * doStartTag. The hidden input is named by property, and its value comes from the value attribute
 * if set. Otherwise, when redisplay is on, the value is looked up on the bean named by name,
 * falling back to the request parameter of the same name. The selects are named property with the
 * suffixes _dd, _mm and _yyyy, and trunc chooses which of them appear. The body is included after
 * them.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.BaseInputTag;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class DateSelectTag
		extends BaseInputTag {

	public DateSelectTag() {
		throw new UnsupportedClassVersionError("本类现在还不支持");
	}

	protected String accept = null;

	/**
	 * Starts as the Struts form bean key, so the lookup uses the enclosing form's bean unless name
	 * is set.
	 */
	protected String name = Constants.BEAN_KEY;

	/**
	 * With true and no value attribute, the hidden value is taken from the bean; with false it is
	 * left empty.
	 */
	protected boolean redisplay = true;
	/**
	 * Chooses the finest select rendered: dd gives all three, mm gives month and year, yyyy gives
	 * year only; null behaves like dd.
	 */
	protected String trunc = null;
	protected boolean nullValue =
			false;

	/**
	 * @return 返回 accept 。
	 */
	public String getAccept() {
		return accept;
	}

	/**
	 * @param accept 要设置的 accept 。
	 */
	public void setAccept(String accept) {
		this.accept = accept;
	}

	/**
	 * @return 返回 name 。
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name 要设置的 name 。
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return 返回 redisplay 。
	 */
	public boolean getRedisplay() {
		return redisplay;
	}

	/**
	 * @param redisplay 要设置的 redisplay 。
	 */
	public void setRedisplay(boolean redisplay) {
		this.redisplay = redisplay;
	}

	/**
	 * @param trunc 指定尺度，格式只能为：yyyy、mm、dd
	 */
	public void setTrunc(String trunc) {
		this.trunc = trunc;
	}

	/**
	 * @param nullValue 是否可选择空值
	 */
	public void setNullValue(boolean nullValue) {
		this.nullValue = nullValue;
	}

	public int doStartTag() throws JspException {

		// Render the beginning of this element
		StringBuffer results = new StringBuffer("<input type=\"");

		results.append("hidden");

		results.append("\" name=\"");
		results.append(this.property);
		results.append("\"");

		results.append(" value=\"");
		// An explicit value wins over redisplay and is HTML-filtered before being written.
		if (this.value != null) {
			results.append(ResponseUtils.filter(this.value));
		}
		else if (this.redisplay) {
			Object value = null;

			try {
				// If the lookup throws, the posted request parameter named by property is used
				// instead.
				value = RequestUtils.lookup(pageContext, name, this.property, null);
			}
			catch (JspException ex) {
				value = pageContext.getRequest().getParameter(this.property);
			}
			// A missing value becomes an empty string, so the text null is never written into the
			// attribute.
			if (value == null) {
				value = "";
			}
			results.append(ResponseUtils.filter(value.toString()));
		}
		results.append("\"");

		results.append(prepareEventHandlers());
		results.append(prepareStyles());

		results.append(">");
		if ( this.trunc != null )
		{
			// Lowercased in the field itself, so DD or Mm match the checks below and later calls
			// see the lowercase form.
			this.trunc = this.trunc.toLowerCase();
		}
		if (this.trunc == null || "dd".equals(this.trunc)) {
			results.append("<select");
			results.append(" name=\"");
			results.append(this.property);
			results.append("_dd");
			results.append("\" onchange=\"");
			results.append("");
			results.append("\">");
			for (int i = 0; i < 31; i++) {
			}
			results.append("</select>");
		}
		if (this.trunc == null || "mm".equals(this.trunc) || "dd".equals(this.trunc)) {
			results.append("<select");
			results.append(" name=\"");
			results.append(this.property);
			results.append("_mm");
			results.append("\">");
			for (int i = 0; i < 12; i++) {
			}
			results.append("</select>");
		}
		// Any of the three known values renders the year select; an unknown value such as hh
		// renders no select at all, only the hidden input.
		if (this.trunc == null || "yyyy".equals(this.trunc) || "mm".equals(this.trunc) ||
				"dd".equals(this.trunc)) {
			results.append("<select");
			results.append(" name=\"");
			results.append(this.property);
			results.append("_yyyy");
			results.append("\">");
			for (int i = 0; i < 12; i++) {
			}
			results.append("</select>");

		}

		ResponseUtils.write(pageContext, results.toString());

		// The body is written after the selects.
		return (EVAL_BODY_INCLUDE);

	}

	public void release() {
		super.release();
		accept = null;
		name = null;
		redisplay = true;
		property = null;

	}

	private static String onchangejs(String type, String tt) {
		return null;
	}
}
