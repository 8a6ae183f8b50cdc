/*
 * JSP tag that writes an HTML element named by theType around its body. doStartTag builds the
 * opening tag from Struts' style attributes, the nine attribute fields and the event handlers,
 * then lets the body render. doEndTag writes the closing tag. Attribute values stay on the tag
 * instance until release() clears them all, theType included.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.BaseHandlerTag;
import org.apache.struts.util.ResponseUtils;

/**
 * 通用的html元素标签:写出带属性的开始标记、标签体和结束标记。
 * 样式(style、styleClass、styleId为id、title)和事件属性由Struts的BaseHandlerTag提供,
 * 另有onload、onunload和表格用的width、height、border、cellpadding、cellspacing、bordercolor、bgcolor。
 */
public class _HtmlTag extends BaseHandlerTag
{
    /** 元素名,如body、table、tbody */
    private String theType;

    /**
     * Each of these fields is written as the HTML attribute of the same name; a null field means
     * the attribute is left out.
     */
    private String onload;
    private String onunload;
    private String width;
    private String height;
    private String border;
    private String cellpadding;
    private String cellspacing;
    private String bordercolor;
    private String bgcolor;

    /**
     * theType must be set before the tag runs, because both doStartTag and doEndTag write it
     * verbatim; a null would print as the word null.
     */
    public _HtmlTag(String theType)
    {
        this.theType = theType;
    }

    public void setTheType(String theType)
    {
        this.theType = theType;
    }

    public String getTheType()
    {
        return theType;
    }

    public int doStartTag() throws JspException
    {
        // Attributes come out in a fixed order: styles, then the nine fields, then event handlers.
        // BaseHandlerTag.prepareAttribute skips null values, so unset attributes do not appear.
        StringBuffer results = new StringBuffer("<").append(theType);
        results.append(prepareStyles());
        prepareAttribute(results, "width", width);
        prepareAttribute(results, "height", height);
        prepareAttribute(results, "border", border);
        prepareAttribute(results, "cellpadding", cellpadding);
        prepareAttribute(results, "cellspacing", cellspacing);
        prepareAttribute(results, "bordercolor", bordercolor);
        prepareAttribute(results, "bgcolor", bgcolor);
        prepareAttribute(results, "onload", onload);
        prepareAttribute(results, "onunload", onunload);
        results.append(prepareEventHandlers());
        results.append(">");
        // Written to the page's current output before the body is evaluated, so the opening tag
        // precedes the body text.
        ResponseUtils.write(pageContext, results.toString());
        // EVAL_BODY_INCLUDE renders the body directly between the opening and closing tags,
        // without buffering it.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        ResponseUtils.write(pageContext, "</" + theType + ">");
        // EVAL_PAGE lets the rest of the JSP continue after the closing tag.
        return EVAL_PAGE;
    }

    /**
     * 元素名也被清空,子类在release后重新设置
     */
    public void release()
    {
        // The base class resets the style and event attributes it owns; this class then clears its
        // own fields.
        super.release();
        theType = null;
        onload = null;
        onunload = null;
        width = null;
        height = null;
        border = null;
        cellpadding = null;
        cellspacing = null;
        bordercolor = null;
        bgcolor = null;
    }

    public String getOnload()
    {
        return onload;
    }

    public void setOnload(String onload)
    {
        this.onload = onload;
    }

    public String getOnunload()
    {
        return onunload;
    }

    public void setOnunload(String onunload)
    {
        this.onunload = onunload;
    }

    public String getWidth()
    {
        return width;
    }

    public void setWidth(String width)
    {
        this.width = width;
    }

    public String getHeight()
    {
        return height;
    }

    public void setHeight(String height)
    {
        this.height = height;
    }

    public String getBorder()
    {
        return border;
    }

    public void setBorder(String border)
    {
        this.border = border;
    }

    public String getCellpadding()
    {
        return cellpadding;
    }

    public void setCellpadding(String cellpadding)
    {
        this.cellpadding = cellpadding;
    }

    public String getCellspacing()
    {
        return cellspacing;
    }

    public void setCellspacing(String cellspacing)
    {
        this.cellspacing = cellspacing;
    }

    public String getBordercolor()
    {
        return bordercolor;
    }

    public void setBordercolor(String bordercolor)
    {
        this.bordercolor = bordercolor;
    }

    public String getBgcolor()
    {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor)
    {
        this.bgcolor = bgcolor;
    }
}
