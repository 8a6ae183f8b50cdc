/*
 * Loads the label/value pairs for one code type from the sys_code table and keeps them in a
 * per-instance cache keyed by the type string. On a miss it runs one parameterized query, builds
 * the array in sxh order, then stores and returns it. On a hit it returns the cached array without
 * touching the database. reload() swaps in an empty cache so that later lookups query again.
 */
package com.solvovex.struts.taglib.util;

import com.solvovex.util.Cache;
import com.solvovex.util.ConnectionFactory;
import com.solvovex.util.ExceptionUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.struts.util.LabelValueBean;

/**
 * 从数据库中获取代码
 */
public class DAOSysCodeFactory extends SysCodeFactory {
	private static final String GET_SYSCODE = "select code,content " + " from sys_code "
			+ " where dmbh = ?" + " order by sxh asc";

	private Cache cache=new Cache();
	/**
	 * @see com.solvovex.struts.taglib.util.SysCodeFactory#reload()
	 */
	public void reload() {
		cache=new Cache();
	}

	/**
	 * @see com.solvovex.struts.taglib.util.SysCodeFactory#getSysCodes(String)
	 */
	public LabelValueBean[] getSysCodes(String codetype) {
		// Codes are cached per codetype until reload() drops the cache.
		LabelValueBean[] obj=(LabelValueBean[])cache.get(codetype);
	
		if(obj==null){
			Connection conn = null;
			PreparedStatement pstmt = null;
		
		try {
			conn = ConnectionFactory.getConnection();
			pstmt = conn.prepareStatement(GET_SYSCODE);
			pstmt.setString(1, codetype);
			
			ResultSet rs = pstmt.executeQuery();
			ArrayList array = new ArrayList();
			
			// Each row becomes a bean whose label is content and whose value is code. No rows
			// yields a zero-length array, which is cached like any other result.
			while (rs != null && rs.next()) {
				array.add(new LabelValueBean(rs.getString("content"), rs.getString("code")));
			}
			
			LabelValueBean[] result = new LabelValueBean[array.size()];
			System.arraycopy(array.toArray(), 0, result, 0, array.size());
			cache.put(codetype,result);
			obj=result;
			return result;
		} catch (SQLException e) {
			// If this returns normally, obj is still null, so the method returns null and caches
			// nothing.
			ExceptionUtil.filterException(e);
		} finally {
			try {
				// Closing the statement closes its result set too.
				if (pstmt != null)
					pstmt.close();
			} catch (Exception e1) {
			}
			try {
				conn.close();
			} catch (Exception e1) {
			}
		}
		}
		
		return obj;
	}

}
