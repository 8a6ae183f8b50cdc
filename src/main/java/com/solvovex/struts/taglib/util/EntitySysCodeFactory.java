/*
 * Supplies code-type label/value pairs by running the SysCodeInfo service through Delegate rather
 * than SQL. Each array is cached under its codetype string until reload() replaces the cache.
 */
package com.solvovex.struts.taglib.util;

import com.solvovex.util.Cache;
import com.solvovex.util.DataObject;
import com.solvovex.util.DataStore;
import com.solvovex.util.Delegate;
import com.solvovex.util.ExceptionUtil;

import java.util.ArrayList;

import org.apache.struts.util.LabelValueBean;

public class EntitySysCodeFactory extends SysCodeFactory {
	//
	// 缓存
	//
	private Cache cache=new Cache(20);
	/**
	 * @see com.solvovex.struts.taglib.util.SysCodeFactory#reload()
	 */
	public void reload() {
		cache=new Cache(20);
	}

	public LabelValueBean[] getSysCodes(String codetype) {

		LabelValueBean[] obj=(LabelValueBean[])cache.get(codetype);
	if(obj==null){
		try {
			DataObject dataO = new DataObject();
			// The service receives the type as an int, so a non-numeric codetype throws
			// NumberFormatException into the catch below. "08" and "8" both reach the service as
			// 8, but they are cached under separate keys.
			dataO.put("codetype", Integer.parseInt(codetype));
			DataObject resultDo = Delegate.getInstance().run("SysCodeInfo",
					"getConentsByCode", null, dataO);
			DataStore datas = resultDo.getDataStore("result");

			ArrayList array=new ArrayList();
			for (int i = 0; i < datas.rowCount(); i++) {
				array.add(new LabelValueBean(datas.getString(i, "content"),
								datas.getString(i, "code")));
			}
			LabelValueBean[] result = new LabelValueBean[array.size()];
			System.arraycopy(array.toArray(), 0, result, 0, array.size());
			cache.put(codetype, result);
			obj = result;
			return result;

		} catch (Exception e) {

			ExceptionUtil.filterException(e);
		}
	}
		
		return obj;
	}
}
