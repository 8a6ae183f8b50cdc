/*
 * Indexes the rows of a DataStore by a composite key built from chosen columns, then looks rows up
 * by value. The constructor reads every row once and groups the rows under a string key in a map.
 * find and findByPK rebuild that key from caller values, so all three must encode values the same
 * way. Later changes to the source DataStore are not seen by the index.
 */
package com.solvovex.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DataStoreFinder
{
	/**
	 * Shared by all instances, and it keeps whole seconds only, so dates that differ only in
	 * milliseconds produce the same key.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	/** The shared formatter is not thread-safe, so keys are formatted one at a time. */
	private static String format(Date date)
	{
		synchronized (sdf)
		{
			return sdf.format(date);
		}
	}

	private String[] columnNames;
	private HashMap keymap = new HashMap();

	public DataStoreFinder(DataStore ds, String[] columnNames)
			throws SysException
	{
		this.columnNames = columnNames;
		for (int i = 0; i < ds.rowCount(); i++)
		{
			StringBuffer keyStr = new StringBuffer();
			for (int j = 0; j < columnNames.length; j++)
			{
				Object o = ds.getObject(i, columnNames[j]);
				if (o instanceof java.util.Date) {
					keyStr.append(format((Date)o));
				}
				else if (o instanceof java.lang.Number) {
					// Numbers are turned into double, so Integer 5 and Long 5 both encode as 5.0$
					// and match each other, while the String "5" encodes as 5$ and matches
					// neither.
					keyStr.append(((Number)o).doubleValue());
				}
				else {
					keyStr.append(o);
				}
				keyStr.append("$");
			}
			ArrayList objList = (ArrayList) keymap.get(keyStr.toString());
			if (objList == null)
			{
				objList = new ArrayList();
				keymap.put(keyStr.toString(), objList);
			}
			objList.add(ds.getRow(i));
		}
	}

	/**
	 * Returns a new DataStore holding every row stored under the key, in source order, or an empty
	 * one when nothing matches; columnValues must follow the order of columnNames.
	 */
	public DataStore find(Object[] columnValues) throws Exception
	{
		StringBuffer keyStr = new StringBuffer();
		for (int i = 0; i < columnNames.length; i++)
		{
			Object o = columnValues[i];
			if (o instanceof java.util.Date) {
				keyStr.append(format((Date)o));
			}
			else if (o instanceof java.lang.Number) {
				keyStr.append(((Number)o).doubleValue());
			}
			else {
				keyStr.append(o);
			}
			keyStr.append("$");
		}
		DataStore newDs = new DataStore();
		ArrayList objList = (ArrayList) keymap.get(keyStr.toString());
		if (objList != null)
		{
			for (int i = 0; i< objList.size(); i++)
			{
				newDs.addRow((DataObject) objList.get(i));
			}
			return newDs;
		}
		else
		{
			return newDs;
		}
	}

	public DataObject findByPK(Object[] columnValues) throws Exception
	{
		StringBuffer keyStr = new StringBuffer();
		for (int i = 0; i < columnNames.length; i++)
		{
			Object o = columnValues[i];
			if (o instanceof java.util.Date) {
				keyStr.append(format((Date)o));
			}
			else if (o instanceof java.lang.Number) {
				keyStr.append(((Number)o).doubleValue());
			}
			else {
				keyStr.append(o);
			}
			keyStr.append("$");
		}
		// A missing key raises ObjectNotFoundException naming each column and its value; more than
		// one matching row raises SysException.
		ArrayList objList = (ArrayList) keymap.get(keyStr.toString());
		if (objList == null)
		{
			StringBuffer msg = new StringBuffer();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			msg.append("找不到");
			for(int i = 0; i < columnNames.length; i++){
				msg.append(columnNames[i]);
				msg.append("为[");
				Object o = columnValues[i];
				if (o instanceof java.util.Date) {
					msg.append(sdf.format((Date)o));
				}
				else if (o instanceof java.lang.Number) {
					msg.append(((Number)o).doubleValue());
				}
				else {
					msg.append(o);
				}
				msg.append("],");
			}
			msg.deleteCharAt(msg.length() - 1);//去掉最后那个逗号
			msg.append("的记录");

			throw new ObjectNotFoundException(msg.toString());
		}
		else if (objList.size() > 1)
		{
			throw new SysException("找到的结果多于一行");
		}
		else
		{
			return (DataObject)objList.get(0);
		}
	}

}
