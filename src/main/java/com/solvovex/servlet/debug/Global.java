/*
 * Holds the attribute names shared by the debug classes: the context map and session marker, the
 * request marker, and the user key.
 */
package com.solvovex.servlet.debug;

public class Global {
	//以下是ServletContext中保存调试属性的名称
	//该属性的值是一个Map类，其key为用户名。
	public static final String DEBUG = "com.solvovex.debug";
	//当前Struts所属于的用户
	public static final String SOLVOVEX_USER_KEY="SolvovexUserKey";
  //相应于当前用户的Request属性中保存Struts是否调试。
  public static final String STRUTS_DEBUG = "com.solvovex.struts.debug";
   public static final String DEBUG_ALL_USER = "com.solvovex.debug.allUser";
}
