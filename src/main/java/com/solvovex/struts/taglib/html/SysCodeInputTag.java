package com.solvovex.struts.taglib.html;

import com.solvovex.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.taglib.html.Constants;

/**
 * 系统代码输入域
 */
public class SysCodeInputTag
		extends ComboTextTag
{

	public static final String POP_PAGE = "/util/sysCodePop.jsp";
	public static final String CONDITION_PAGE = "/util/sysCodeCondition.jsp";
	public static final String PARAMETER_CODE_TYPE = "popParameterCodeType";

	private String codetype;

	/**
	 * Both pages start at the defaults. release restores them after each use.
	 */
	public SysCodeInputTag()
	{
		super();
		super.setPoppage(POP_PAGE);
		super.setConditionpage(CONDITION_PAGE);
	}

	public void setCodetype(String codetype)
	{
		this.codetype = codetype;
	}

	/**
	 * Adds popParameterCodeType to both page URLs, joined with ? or with & if the URL already has
	 * a query, e.g. /util/sysCodePop.jsp?popParameterCodeType=... The pages and codevalue2 are
	 * given back their own values after rendering, so a reused instance starts from them again.
	 */
	public int doStartTag() throws JspException
	{
		String poppage = super.getPoppage();
		String conditionpage = super.getConditionpage();
		String codevalue2 = super.getCodevalue2();
		// append the code type parameter to both pages
		super.setPoppage(super.getPoppage() + (super.getPoppage().indexOf("?") == -1 ? "?" : "&")
		                 + PARAMETER_CODE_TYPE + "="
		                 + StringUtil.formatJSString(StringUtil.formatQuery(codetype)));

		super.setConditionpage(super.getConditionpage() + (super.getConditionpage().indexOf("?") == -1 ? "?" : "&")
		                       + PARAMETER_CODE_TYPE + "="
		                       + StringUtil.formatJSString(StringUtil.formatQuery(codetype)));

		// Runs only when neither value is given. codevalue2 then becomes the script expression
		// document.<bean>.<property>.value, taken from the form the Struts form tag keeps in
		// request scope.
		if (super.getCodevalue2() == null && super.getContentvalue2() == null)
		{
			//不需要手动设置codevalue2和contentValue2的值；框架自动设置为标签所在的<form>标签的那个form元素
			//的对应本元素的value属性的值
			org.apache.struts.taglib.html.FormTag formTag = (org.apache.struts.taglib.html.FormTag) pageContext.getAttribute(
					Constants.FORM_KEY, PageContext.REQUEST_SCOPE);

			String jsString = "document." + formTag.getBeanName() + "." + getProperty() + ".value";
			super.setCodevalue2(jsString);
		}
		try
		{
			return super.doStartTag();
		}
		finally
		{
			super.setPoppage(poppage);
			super.setConditionpage(conditionpage);
			super.setCodevalue2(codevalue2);
		}
	}

	public void release()
	{
		codetype = null;
		super.release();
		// Set after super.release so the next use starts from the default pages without the added
		// query.
		super.setPoppage(POP_PAGE);
		super.setConditionpage(CONDITION_PAGE);
	}
}
