/*
 * Turns Struts action errors into plain text with one line per message, which the form base
 * classes in this program write to the debug log.
 */
package com.solvovex.struts.util;

import java.util.Iterator;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessages;

public class MessageUtil
{
	/**
	 * The constructor is private, so callers use only the static method.
	 */
	private MessageUtil()
	{
	}

	public static String toString(ActionErrors errors)
	{
		// Null or empty input gives an empty string, never null, so callers can concatenate the
		// result directly.
		if (errors == null || ((ActionMessages) errors).isEmpty())
			return "";
		Iterator reports = errors.get();
		StringBuffer eSb = new StringBuffer();
		while (reports.hasNext())
		{
			// Each entry is an ActionMessage (ActionError is one). Output is "key:K;values:a,b,"
			// plus a newline.
			ActionMessage report = (ActionMessage) reports.next();
			eSb.append("key:" + report.getKey());
			eSb.append(";");
			eSb.append("values:");
			Object[] values = report.getValues();
			// A null values array skips the loop and leaves "values:" empty; a key err with values
			// {"a","b"} gives key:err;values:a,b, because every value is followed by a comma.
			for (int i = 0; values != null && i < values.length; i++)
			{
				eSb.append(values[i]);
				eSb.append(",");
			}
			eSb.append("\n");
		}
		return eSb.toString();
	}
}
