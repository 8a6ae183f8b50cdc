package com.solvovex.struts.taglib.html;

import com.solvovex.struts.taglib.util.SysCodeFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.ResponseUtils;

/**
 * 自动决定td单元格中显示 syscode结果还是原始值。
 * 待显示值从标签中选出
 * 根据codetype决定是实际的内容。
 *
 */

public class SysCodeTdTag
		extends BodyTagSupport
{

	/**
	 * The alignment value for this element.
	 */
	private String align = null;

	/**
	 * The background image to be rendered for this element.
	 */
	private String background = null;

	/**
	 * The background color for this element.
	 */
	private String bgcolor = null;

	/**
	 * The border (in pixels) for this element.
	 */
	private String border = null;

	/**
	 * The number of columns spanned by this table cell.
	 */
	private String colspan = null;

	/**
	 * The height (in pixels) for this element.
	 */
	private String height = null;

	/**
	 * Flag indicating that wrapping text should be disabled for
	 * this table cell.
	 */
	private boolean nowrap = false;

	/**
	 * The style attribute associated with this tag.
	 */
	private String style = null;

	/**
	 * The style class associated with this tag.
	 */
	private String styleClass = null;

	/**
	 * The style id associated with this tag.
	 */
	private String styleId = null;

	/**
	 * The width for this element.
	 */
	private String width = null;

	private String codetype;
	private boolean filter;

	/**
	 * Set the value of the <code>align</code> property.
	 *
	 * @param align the align
	 */
	public void setAlign(String align)
	{
		this.align = align;
	}

	/**
	 * Set the value of the <code>background</code> property.
	 *
	 * @param background The new value of the background property
	 */
	public void setBackground(String background)
	{
		this.background = background;
	}

	/**
	 * Set the value of the <code>bgcolor</code> property.
	 *
	 * @param bgcolor The new background color value
	 */
	public void setBgcolor(String bgcolor)
	{
		this.bgcolor = bgcolor;
	}

	/**
	 * Set the value of the <code>border</code> property.
	 *
	 * @param border The new border value
	 */
	public void setBorder(String border)
	{
		this.border = border;
	}

	/**
	 * Set the value of the <code>width</code> property.
	 *
	 * @param width The new width value
	 */
	public void setWidth(String width)
	{
		this.width = width;
	}

	/**
	 * Sets the style id for this element
	 *
	 * @param styleId The styleId value
	 */
	public void setStyleId(String styleId)
	{
		this.styleId = styleId;
	}

	/**
	 * Sets the style class for this element
	 *
	 * @param styleClass The styleClass value
	 */
	public void setStyleClass(String styleClass)
	{
		this.styleClass = styleClass;
	}

	/**
	 * Sets the style for this element
	 *
	 * @param style The style value
	 */
	public void setStyle(String style)
	{
		this.style = style;
	}

	/**
	 * Set the value of the <code>nowrap</code> flag.
	 *
	 * @param nowrap The new nowrap flag
	 */
	public void setNowrap(boolean nowrap)
	{
		this.nowrap = nowrap;
	}

	/**
	 * Set the value of the <code>height</code> property.
	 *
	 * @param height The new height value
	 */
	public void setHeight(String height)
	{
		this.height = height;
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
	 * Set the value of the <code>colspan</code> property.
	 *
	 * @param colspan The number of columns spanned by this cell
	 */
	public void setColspan(String colspan)
	{
		this.colspan = colspan;
	}

	/**
	 * Set the system code type
	 *
	 * @param codetype
	 */
	public void setCodetype(String codetype)
	{
		this.codetype = codetype;
	}

	/**
	 * Buffers the body; the cell is written in doAfterBody.
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doStartTag() throws JspException
	{
		return (EVAL_BODY_BUFFERED);

	}

	/**
	 * The opening td and the content are both written here, and doEndTag only closes the cell.
	 * writePrevious targets the enclosing writer, because out is the body buffer at this point.
	 */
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

		StringBuffer results = new StringBuffer();
		results.append("<td");
		if (styleId != null)
		{
			results.append(" id=\"" + styleId + "\"");
		}
		if (align != null)
		{
			results.append(" align=\"" + align + "\"");
		}
		if (background != null)
		{
			results.append(" background=\"" + background + "\"");
		}
		if (bgcolor != null)
		{
			results.append(" bgcolor=\"" + bgcolor + "\"");
		}
		if (border != null)
		{
			results.append(" border=\"" + border + "\"");
		}
		if (colspan != null)
		{
			results.append(" colspan=\"" + colspan + "\"");
		}
		if (width != null)
		{
			results.append(" width=\"" + width + "\"");
		}
		if (height != null)
		{
			results.append(" height=\"" + height + "\"");
		}
		if (style != null)
		{
			results.append(" style=\"" + style + "\"");
		}
		if (styleClass != null)
		{
			results.append(" class=\"" + styleClass + "\"");
		}
		if (nowrap)
		{
			results.append(" nowrap=\"nowrap\"");
		}
		// _value keeps the trimmed raw body, escaped, so script can read the code while the label
		// is shown.
		if (text != null)
		{
			results.append(" _value=\"" + ResponseUtils.filter(text) + "\"");
		}
		results.append(">");

		ResponseUtils.writePrevious(pageContext, results.toString());

		boolean find = false;
		// Same lookup as SysCodeTag: the first matching label, else $code$. A blank body gives
		// &nbsp; so the cell still renders.
		if (text != null && text.length() > 0)
		{
			LabelValueBean[] lb = SysCodeFactory.getInstance(pageContext).getSysCodes(codetype);
			for (int i = 0; lb != null && i < lb.length; i++)
			{
				if (lb[i].getValue().equals(text))
				{
					find = true;
					// The label is escaped only when filter is set.
					text = filter ? ResponseUtils.filter(lb[i].getLabel()) : lb[i].getLabel();
					break;
				}
			}
			if (!find)
			{
				// An unknown code such as 07 is shown as $07$.
				text = "$" + ResponseUtils.filter(text) + "$";
			}
		} else
		{
			text = "&nbsp;";
		}

		ResponseUtils.writePrevious(pageContext, text);

		return SKIP_BODY;
	}

	/**
	 * Render the close of this table cell.
	 */
	public int doEndTag() throws JspException
	{
		StringBuffer results = new StringBuffer();
		results.append("</td>");

		// Plain write is correct here, because after the body the page writer is the enclosing one
		// again.
		ResponseUtils.write(pageContext, results.toString());

		return EVAL_PAGE;
	}

	/**
	 * Release all allocated resources for this tag.
	 */
	public void release()
	{
		// Every attribute is reset so a reused instance starts from the defaults.
		super.release();
		align = null;
		background = null;
		bgcolor = null;
		border = null;
		colspan = null;
		height = null;
		nowrap = false;
		style = null;
		styleClass = null;
		styleId = null;
		width = null;
		codetype = null;
		filter = false;
	}

}
