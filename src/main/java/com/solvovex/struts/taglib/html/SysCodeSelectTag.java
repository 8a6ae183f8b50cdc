/*
 * Renders a select whose options are the value/label pairs that SysCodeFactory returns for
 * codetype. doStartTag checks codetype, optionally writes a script for an Enter-key popup chooser
 * and stores the pairs in the options field. doEndTag then writes an optional empty option and one
 * option per pair, each marked selected by the inherited matching, before the inherited close. The
 * options field carries the pairs from doStartTag to doEndTag, so doStartTag must run first.
 */
package com.solvovex.struts.taglib.html;

import com.solvovex.servlet.ServletUtil;
import com.solvovex.struts.taglib.util.SysCodeFactory;
import com.solvovex.struts.util.PropertyManager;
import com.solvovex.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.ResponseUtils;

/**
 * 处理系统代码的select
 * <p/>
 * 系统代码：根据codetype取得的一组代码值/代码名称对
 */
public class SysCodeSelectTag
		extends SelectTag
{

	/**
	 * Property key naming the popup action path; its value is read once, when the class loads,
	 * into popSelectAction.
	 */
	public final static String POP_SELECT_ACTION_PROPERTY = "html.SysCodeFactory.popSelectAction";

	private static String popSelectAction = PropertyManager.getProperty(POP_SELECT_ACTION_PROPERTY);

	/**
	 * Set by doStartTag and read by doEndTag; a null lookup result writes no code options.
	 */
	private LabelValueBean[] options = null;

	private String codetype; //系统代码的type

	/**
	 * When true, labels pass through ResponseUtils.filter before they are written.
	 */
	private boolean filter;

	/**
	 * When true, an option with empty value and empty label is written before the codes.
	 */
	private boolean nullvalue;

	/**
	 * 设置系统代码的type
	 *
	 * @param codetype The new 系统代码的type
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

	public void setNullvalue(boolean nullvalue)
	{
		this.nullvalue = nullvalue;
	}

	public boolean getNullvalue()
	{
		return nullvalue;
	}

	/**
	 * Render the beginning of this tag
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doStartTag() throws JspException
	{

		//当条件都不满足时抛异常，不调用父类方法
		if (codetype == null || codetype.length() == 0)
		{
			// A null or empty codetype stops rendering before anything is written.
			throw new JspTagException(this.getClass().getName() + " codeid,属性必须指定");
		}
		//popSelectAction可能没有配置，这时不输出弹出选择窗口所需的javascript代码。
		if (popSelectAction != null && popSelectAction.trim().length() != 0)
		{
			// With an enclosing FormTag, the function name includes the form bean name; without
			// one it uses only the property, and formName becomes forms[0].
			FormTag formTag = (FormTag) TagSupport.findAncestorWithClass(this, FormTag.class);
			String jsFunctionName = null;
			String formName = null;
			if (formTag != null)
			{
				formName = formTag.getBeanName();
				jsFunctionName = "pop" + StringUtil.upperString(formName) + StringUtil.upperString(property);
			} else
			{
				formName = "forms[0]";
				jsFunctionName = "pop" + StringUtil.upperString(property);
			}
			StringBuffer result = new StringBuffer();
			result.append("<script>\n");

			result.append("<!--\n");
			result.append("var enterKeyPress = false;\n");
			// The script acts only on Enter (key 13). It opens a modal dialog at the context path
			// plus popSelectAction, passing the typed value and codetype. If popre.code comes
			// back, it is written into the field, and onchange is called when the value changed.
			// enterKeyPress blocks a second dialog while one is open, and other keys return true.
			result.append("function " + jsFunctionName + "(obj){\n");
			result.append("  var key = window.event.keyCode;\n");
			result.append("  if ( key == 13 ){\n");
			result.append("      obj._oldValue = obj.value ; \n");
			result.append("      if ( enterKeyPress ) return false;\n");
			result.append("      if ( typeof(obj) ==\"undefined\" || obj == null ){\n");
			result.append("          return false;\n");
			result.append("      }\n");
			result.append("      if ( \"value\" in obj ){\n");
			result.append("          enterKeyPress = true;\n");
			result.append("          var popre = showModalDialog(\n");
			result.append("            \"" + ServletUtil.getContextPath(pageContext) + popSelectAction + "?codeQueryString=\" + escape (obj.value)+\"&codeType=" + getCodetype() + "\"\n");
			result.append("              , null, \"dialogWidth:500px; dialogHeight:450px;status:0;help:no;scroll:no\");\n");
			result.append("          enterKeyPress = false;\n");
			result.append("          if ( popre && popre.code ){ \n");
			result.append("              obj.value =popre.code;\n");
			result.append("          }\n");
			result.append("          if ( typeof(obj.onchange) == 'function' && obj.value != obj._oldValue ) {\n");
			result.append("             obj.onchange () ;\n");
			result.append("          }\n");
			result.append("      }\n");
			result.append("      return false;\n");
			result.append("  }else{\n");
			result.append("      return true;\n");
			result.append("  }\n");
			result.append("}\n");
			result.append("//-->\n");
			result.append("</script>\n");
			ResponseUtils.write(pageContext, result.toString());

			// 输出后，把onkeydown的js语句替换成调用上面的js方法。
			super.setOnkeydown("try{" + jsFunctionName + "(this);}catch(e){}");
		}

		// Looked up before super.doStartTag so the options are ready when doEndTag runs.
		options = SysCodeFactory.getInstance(pageContext).getSysCodes(codetype);
		int re = super.doStartTag();
		return re;
	}

	/**
	 * Writes the options before the select tag is closed.
	 */
	public int doEndTag() throws JspException
	{

		StringBuffer eSb = new StringBuffer();

		// The empty option is selected when the inherited match values include the empty string.
		if (nullvalue)
			addOption(eSb, "", "", super.isMatched(""));
		for (int i = 0; (options != null && i < options.length); i++)
		{
			addOption(eSb, options[i].getValue(), options[i].getLabel(), super.isMatched(options[i].getValue()));
		}

		ResponseUtils.write(pageContext, eSb.toString());

		return super.doEndTag();
	}

	protected void addOption(StringBuffer sb, String value, String label, boolean matched)
	{
		sb.append("<option value=\"");
		sb.append(value);

		sb.append("\"");
		if (matched)
		{
			sb.append(" selected=\"selected\"");
		}

		// Each option repeats the select's style and styleClass.
		if (super.getStyle() != null)
		{
			sb.append(" style=\"");
			sb.append(super.getStyle());
			sb.append("\"");
		}
		if (super.getStyleClass() != null)
		{
			sb.append(" class=\"");
			sb.append(super.getStyleClass());
			sb.append("\"");
		}

		sb.append(">");
		if (filter)
			sb.append(ResponseUtils.filter(label));
		else
			sb.append(label);
		sb.append("</option>\r\n");
	}

}
