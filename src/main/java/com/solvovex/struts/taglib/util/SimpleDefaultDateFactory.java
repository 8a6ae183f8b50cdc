/*
 * Resolves a default date string. null gives null, and "today" in any case and with any
 * surrounding spaces gives the current time. Any other text is trimmed, lowercased and handed to
 * DateUtil.parseDate.
 */
package com.solvovex.struts.taglib.util;

import com.solvovex.util.DateUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * <pre>
 * 简单的默认日期类,如果字符串等同[today],则返回系统当前日期,否则返回字符串转换成的日期。
 * </pre>
 */
public class SimpleDefaultDateFactory extends DefaultDateFactory {

	public Date getDate(String key) throws ParseException {
		Date defaultdate = null;
		if(key==null)
		return null;
		key=key.trim();
		key=key.toLowerCase();
		if("today".equals(key))
		{
			defaultdate=Calendar.getInstance().getTime();
		}
		else
		{
			defaultdate=DateUtil.parseDate(key);
		}
		return defaultdate;
	}

}
