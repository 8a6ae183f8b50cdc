/*
 * Renders a table element through _HtmlTag and hands out row numbers and two row colours. The
 * colours default from html.table.firstColor and html.table.secondColor, with fixed values when
 * those are missing.
 */
package com.solvovex.struts.taglib.html;

import com.solvovex.struts.util.PropertyManager;

import javax.servlet.jsp.JspException;

/**
 * 产生网格的html标签
 */

public class TableTag
		extends _HtmlTag
{

	public static String _BorderColor = "#CCCCCC";
	public static String _Border = "0";
	public static String _Bgcolor = "#999999";
	public static String _FirstColor;
	public static String _SecondColor;

	static
	{
		_FirstColor = PropertyManager.getProperty("html.table.firstColor");
		_SecondColor = PropertyManager.getProperty("html.table.secondColor");
		// A missing property falls back to a fixed colour.
		if (_FirstColor == null)
		{
			_FirstColor = "#F0FAED";
		}
		if (_SecondColor == null)
		{
			_SecondColor = "#FFFFFF";
		}
	}

	private String firstColor = _FirstColor;

	public void setFirstColor(String firstColor)
	{
		this.firstColor = firstColor;
	}

	public String getFirstColor()
	{
		return firstColor;
	}

	private String secondColor = _SecondColor;

	public void setSecondColor(String secondColor)
	{
		this.secondColor = secondColor;
	}

	public String getSecondColor()
	{
		return secondColor;
	}

	public TableTag()
	{
		super("table");
	}

	public int doEndTag() throws JspException
	{
		super.doEndTag();
		// The next table drawn by this instance numbers its rows from 1 again.
		trId = 0;

		return EVAL_PAGE;
	}

	/**
	 * Counts rows of the current table; getTrID pre-increments, so the first call returns 1 and
	 * the next returns 2.
	 */
	private int trId = 0;

	/**
	 * Return the next row id of this table.
	 */

	public int getTrID()
	{
		return ++trId;
	}

	/**
	 * Release all allocated resources for this tag.
	 */
	public void release()
	{
		super.release();
		trId = 0;
		firstColor = _FirstColor;
		secondColor = _SecondColor;

		// Sets the type back to table after super.release.
		super.setTheType("table");
	}

}
