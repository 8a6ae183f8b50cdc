package com.solvovex.struts.taglib.html;

import com.solvovex.struts.taglib.util.SysCodeFactory;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.ResponseUtils;

/**
 * 把标签体中的代码值转换为系统代码的名称输出。本标签用在已经query好的数据上。
 */
public class SysCodeTag
		extends BodyTagSupport
{

	private String codetype;
	private boolean filter;

	/**
	 * Set the system code type
	 *
	 * @param codetype
	 */
	public void setCodetype(String codetype)
	{
		this.codetype = codetype;
	}

	public String getCodetype()
	{
		return this.codetype;
	}

	/**
	 * Gets the filter
	 *
	 * @return Returns a boolean
	 */
	public boolean getFilter()
	{
		return filter;
	}

	/**
	 * Sets the filter
	 *
	 * @param filter The filter to set
	 */
	public void setFilter(boolean filter)
	{
		this.filter = filter;
	}

	/**
	 * Render the beginning of this tag
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doStartTag() throws JspException
	{

		// The body is buffered so doAfterBody can read the code value.
		return (EVAL_BODY_BUFFERED);
	}

	public int doAfterBody() throws JspException
	{
		String text = null;
		if (bodyContent != null)
		{
			text = bodyContent.getString();
			if (text != null)
			{
				text = text.trim();
			}
		}
		boolean find = false;
		// A missing or blank body writes nothing.
		if (text != null && text.length() > 0)
		{
			LabelValueBean[] lb = SysCodeFactory.getInstance(pageContext).getSysCodes(codetype);
			for (int i = 0; lb != null && i < lb.length; i++)
			{
				// The first code whose value equals the trimmed body wins.
				if (lb[i].getValue().equals(text))
				{
					find = true;
					try
					{
						bodyContent.getEnclosingWriter().write(filter ? ResponseUtils.filter(lb[i].getLabel()) : lb[i].getLabel());
					} catch (IOException e)
					{
					}
					break;
				}
			}
			if (!find)
			{
				try
				{
					// An unknown code is shown escaped between dollar signs, e.g. 07 becomes $07$.
					bodyContent.getEnclosingWriter().write("$" + ResponseUtils.filter(text) + "$");
				} catch (IOException e)
				{
				}
			}
		}

		// The body runs once. The buffered text itself is never written, only its label.
		return SKIP_BODY;
	}

	/**
	 * Render the end of this tag.
	 */
	public int doEndTag() throws JspException
	{

		return (EVAL_PAGE);

	}

	/**
	 * Release all allocated resources for this tag.
	 */
	public void release()
	{
		super.release();
		filter = false;
		codetype = null;
	}

}
