/*
 * Renders one HTML input element for a Struts form field, adding custom validation attributes
 * (prompt, min/max value and length, thetype, condition, required) that are written as plain
 * attributes for client-side script to read. doStartTag builds the whole element in one buffer:
 * name and standard attributes, custom attributes, the value, then event handlers and styles from
 * the base tag. When thetype is set and the enclosing FormTag reports data checking, onblur is
 * replaced with a checkCondition(this) call. A non-null onmodify adds an old-value comparison on
 * focus and blur. These handler setters take effect only because they run before
 * prepareEventHandlers writes the handlers out.
 */
package com.solvovex.struts.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class TextTag extends org.apache.struts.taglib.html.TextTag
{

    private String onfocusout;
    private String onmodify; // 表单元素改变事件
    private String prompt;//提示
    private String minvalue;//最小值
    private String maxvalue;//最大值
    private String minlength;//最小长度
    private String maxlength;
    /**
     * Filled by setType and written as the custom thetype attribute; the input's own type
     * attribute comes from the inherited type field instead.
     */
    private String thetype;//控件检查的类型
    private boolean required; //是否为必输控件
    private String condition;
    protected String text = null;

    public TextTag()
    {
        super();
    }

    public void setOnfocusout(String aOnfocusout)
    {
        onfocusout = aOnfocusout;
    }

    public void setOnmodify(String aOnmodify)
    {
        onmodify = aOnmodify;
    }

    public String getOnmodify()
    {
        return onmodify;
    }

    /*
    * 错误提示
     *
     */

    public void setPrompt(String aPrompt)
    {
        prompt = aPrompt;
    }

    //属性值赋值，setter函数
    /*
    * 最小值
     *
     */
    public void setMinvalue(String aMinvalue)
    {
        minvalue = aMinvalue;
    }

    /*
    * 最大值
     *
     */
    public void setMaxvalue(String aMaxvalue)
    {
        maxvalue = aMaxvalue;
    }

    /*
    * 最小长度
     *
     */
    public void setMinlength(String aMinlength)
    {
        minlength = aMinlength;
    }

    /*
    * 最大长度
     *
     */
    public void setMaxlength(String aMaxlength)
    {
        maxlength = aMaxlength;
    }

    /*
    * 判断控件类型
     *
     */
    public void setType(String aType)
    {
        thetype = aType;
    }

    public void setRequired(boolean aRequired)
    {
        required = aRequired;
    }

    public void setCondition(String aCondition)
    {
        condition = aCondition;
    }


    public int doStartTag() throws JspException
    {
        // Null when the tag is not nested in this package's FormTag, which turns off the blur-time
        // check below.
        FormTag parent = (FormTag)
                TagSupport.findAncestorWithClass(this, FormTag.class);

        StringBuffer buf = new StringBuffer();

        buf.append("<input type=\"");
        buf.append(type);
        buf.append("\" name=\"");

        // prepareIndex writes the indexed prefix from the enclosing iteration ahead of the
        // property name.
        if (indexed)
        {
            prepareIndex(buf, name);
        }
        buf.append(this.property);
        buf.append("\"");

        if (accesskey != null)
        {
            buf.append(" accesskey=\"");
            buf.append(accesskey);
            buf.append("\"");
        }

        if (accept != null)
        {
            buf.append(" accept=\"");
            buf.append(accept);
            buf.append("\"");
        }

        // The inherited cols value is written as the HTML size attribute.
        if (cols != null)
        {
            buf.append(" size=\"");
            buf.append(cols);
            buf.append("\"");
        }

        if (tabindex != null)
        {
            buf.append(" tabindex=\"");
            buf.append(tabindex);
            buf.append("\"");
        }

        if (onfocusout != null)
        {
            buf.append(
                    " onfocusout =\"");
            buf.append(onfocusout);
            buf.append("\"");
        }
        // 错误提示
        if (prompt != null)
        {
            buf.append(
                    " prompt=\"");
            buf.append(prompt);
            buf.append("\"");
        }
        // 最小值
        if (minvalue != null)
        {
            buf.append(
                    " minvalue=\"");
            buf.append(minvalue);
            buf.append("\"");
        }
        // 最大值
        if (maxvalue != null)
        {
            buf.append(
                    " maxvalue=\"");
            buf.append(maxvalue);
            buf.append("\"");
        }
        // 最小长度
        if (minlength != null)
        {
            buf.append(
                    " minlength=\"");
            buf.append(minlength);
            buf.append("\"");
        }
        // 最大长度
        if (maxlength != null)
        {
            buf.append(
                    " maxlength=\"");
            buf.append(maxlength);
            buf.append("\"");
        }

        // A typed field in a data-check form is checked on blur.
        boolean check = this.thetype != null && parent != null && parent.getDatacheck();
        // 类型
        if (this.thetype != null)
        {
            buf.append(
                    " thetype=\"");
            buf.append(thetype);
            buf.append("\"");
            // check is true only when thetype is set and the enclosing form has data checking on.
            if (check)
            {
                // This replaces any onblur already given to the tag; prepareEventHandlers later
                // writes it out.
                super.setOnblur("checkCondition(this)");
            }
        }
        if (condition != null)
        {
            buf.append(" condition=\"");
            buf.append(condition);
            buf.append("\"");
        }

        // The attribute is written only when true, so it always reads required="true"; false
        // leaves it out.
        if (required == true)
        {
            buf.append(" required=\"");
            buf.append(required);
            buf.append("\"");
        }

        // The value attribute is always written, even when it ends up empty.
        buf.append(" value=\"");
        if (value != null)
        {
            // An explicit value wins over the bean and is HTML-escaped by ResponseUtils.filter.
            buf.append(ResponseUtils.filter(value));
        }
        else if (redisplay ||
                !("password".equals(text)))
            {
                // Otherwise the property is read from the bean named by name, searching every
                // scope; a null result is written as an empty string.
                Object value = RequestUtils.lookup(pageContext,
                        name, property, null);
                if (value == null)
                {
                    value = "";
                }
                buf.append(ResponseUtils.filter(value.toString()));
            }

        buf.append("\"");

        // A non-null onmodify replaces any onfocus and onblur given to the tag.
        if (onmodify != null)
        {
            // When thetype also set the checkCondition onblur above, it runs first. Both calls
            // must come before prepareEventHandlers.
            super.setOnfocus("this.oldvalue = this.value");
            // With check true, onblur becomes checkCondition(this);if ( this.oldvalue !=
            // this.value && this.onmodify ) eval ( this.onmodify ); so the onmodify code runs only
            // when the value differs from the one saved on focus.
            super.setOnblur((check ? "checkCondition(this);" : "") + "if ( this.oldvalue != this.value && this.onmodify ) eval ( this.onmodify );");
            buf.append(
                    " onmodify=\"");

            buf.append(onmodify);
            buf.append("\"");
        }

        buf.append(prepareEventHandlers());

        buf.append(prepareStyles());

        // getElementClose ends the input in the HTML or XHTML form the base tag chooses.
        buf.append(getElementClose());

        ResponseUtils.write(pageContext, buf.toString());

        // EVAL_BODY_INCLUDE lets any body content follow the input directly.
        return (EVAL_BODY_INCLUDE);
    }

    /**
     * Resets the custom attributes on top of the base reset so a reused instance does not carry
     * them into its next use.
     */
    public void release()
    {
        super.release();
        onfocusout = null;
        text = null;
        condition = null;
        maxlength = null;
        maxvalue = null;
        minlength = null;
        minvalue = null;
        prompt = null;
        required = false;
        thetype = null;
    }
}
