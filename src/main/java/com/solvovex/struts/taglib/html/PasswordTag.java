package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * 密码输入域。
 */
public class PasswordTag
		extends org.apache.struts.taglib.html.PasswordTag
{

	private String prompt;
	private String minvalue;
	private String maxvalue;
	private String minlength;
	private String maxlength;
	private boolean required;
	private String thetype;
	private String condition;

	protected String text = "password";

	/**
	 * Set the prompt attribute of this tag
	 *
	 * @param prompt the prompt of input area
	 */
	public void setPrompt(String prompt)
	{

		this.prompt = prompt;

	}

	/**
	 * Set the minvalue attribute of this tag
	 *
	 * @param minvalue 最小值
	 */
	public void setMinvalue(String minvalue)
	{

		this.minvalue = minvalue;

	}

	/**
	 * Set the maxvalue attribute of this tag
	 *
	 * @param maxvalue 最大值
	 */
	public void setMaxvalue(String maxvalue)
	{

		this.maxvalue = maxvalue;

	}

	/**
	 * Set the minlength attribute of this tag
	 *
	 * @param minlength 最小长度
	 */
	public void setMinlength(String minlength)
	{

		this.minlength = minlength;

	}

	/**
	 * Set the maxlength attribute of this tag
	 *
	 * @param maxlength 最大长度
	 */
	public void setMaxlength(String maxlength)
	{
		this.maxlength = maxlength;
	}

	/**
	 * Set whether the value must be filled
	 *
	 * @param required 必输项
	 */
	public void setRequired(boolean required)
	{
		this.required = required;
	}

	/**
	 * Set the validation type, rendered as the thetype attribute
	 *
	 * @param thetype 验证类型
	 */
	public void setType(String thetype)
	{
		this.thetype = thetype;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	/**
	 * Render the beginning of this form element.
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doStartTag() throws JspException
	{

		// The enclosing FormTag of this package, or null outside one. Only a form with datacheck
		// on gets the blur check below.
		FormTag parent = (FormTag) TagSupport.findAncestorWithClass(this, FormTag.class);

		StringBuffer results = new StringBuffer("<input type=\"");

		// text is "password" unless a subclass sets another type. Any other type also makes the
		// bean value render below.
		results.append(text);
		results.append("\" name=\"");

		// Hook from BaseInputTag when property is indexed
		if (indexed)
		{
			// For indexed fields, the index prefix is written before the property in the name
			// attribute.
			prepareIndex(results, name);
		}

		results.append(property);
		results.append("\"");

		if (accesskey != null)
		{
			results.append(" accesskey=\"");
			results.append(accesskey);
			results.append("\"");
		}

		// Render any accept attribute for multipart file uploaded
		if (accept != null)
		{
			results.append(" accept=\"");
			results.append(accept);
			results.append("\"");
		}

		// Render any maxlength attribute for password or text inputs
		if (maxlength != null)
		{
			// Reads this class's own maxlength field, which setMaxlength fills.
			results.append(" maxlength=\"");
			results.append(this.maxlength);
			results.append("\"");
		}

		// Render any size attribute for text inputs
		if (cols != null)
		{
			results.append(" size=\"");
			results.append(this.cols);
			results.append("\"");
		}

		// Render any tab index attribute
		if (tabindex != null)
		{
			results.append(" tabindex=\"");
			results.append(this.tabindex);
			results.append("\"");
		}

		if (prompt != null)
		{
			results.append(" prompt=\"");
			results.append(this.prompt);
			results.append("\"");
		}

		if (minvalue != null)
		{
			results.append(" minvalue=\"");
			results.append(this.minvalue);
			results.append("\"");
		}
		if (maxvalue != null)
		{
			results.append(" maxvalue=\"");
			results.append(this.maxvalue);
			results.append("\"");
		}

		if (minlength != null)
		{
			results.append(" minlength=\"");
			results.append(this.minlength);
			results.append("\"");
		}

		if (thetype != null)
		{
			results.append(" thetype=\"");
			results.append(thetype);
			results.append("\"");
		}

		if (condition != null)
		{
			results.append(" condition=\"");
			results.append(condition);
			results.append("\"");
		}

		// Written only when true, so the attribute always reads required="true".
		if (required)
		{
			results.append(" required=\"");
			results.append(required);
			results.append("\"");
		}
		// Set before prepareEventHandlers below so it appears on this input. It replaces any
		// onblur given on the tag.
		if (parent != null && parent.getDatacheck())
		{
			super.setOnblur("checkCondition(this)");
		}

		// Render the value attribute if requested
		results.append(" value=\"");
		// An explicit value always wins. Otherwise the bean property is shown only with redisplay
		// or a non-password type; if neither holds, value stays empty.
		if (value != null)
		{
			results.append(ResponseUtils.filter(value));
		} else if (redisplay || !"password".equals(text))
		{
			Object value = RequestUtils.lookup(pageContext, name, property, null);
			if (value == null)
			{
				// A missing bean or property renders as value="".
				value = "";
			}
			results.append(ResponseUtils.filter(value.toString()));
		}
		results.append("\"");

		results.append(this.prepareEventHandlers());
		results.append(this.prepareStyles());

		results.append(">");

		// Print this field to our output writer
		ResponseUtils.write(pageContext, results.toString());

		// Continue processing this page
		return (EVAL_BODY_INCLUDE);
	}

	/**
	 * Only the parent's state is released. Prompt, limits, condition and required keep their last
	 * values.
	 */
	public void release()
	{
		super.release();
	}

}
