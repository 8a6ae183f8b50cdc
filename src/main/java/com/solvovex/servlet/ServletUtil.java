/*
 * Static helpers for servlet and JSP code: forwarding and redirecting, reading request paths (a
 * request attribute can override the servlet path), building and caching a full query string,
 * dumping request state to the debug log, parsing integer parameters, taking a file name from the
 * Referer header, and building a bean by reflection. The methods share no static state.
 * getQueryString keeps its result as a request attribute under QUERY_STRING_KEY, so later calls in
 * the same request return the first result. getBeanInstance calls the private getParaValue to turn
 * each setter's parameter types into argument values taken from the same-named request parameter.
 */
package com.solvovex.servlet;

import com.solvovex.util.Log4j;
import com.solvovex.util.StringUtil;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class ServletUtil {

	/**
	 * Used both as the request attribute that caches the built query string and as a request
	 * parameter that can carry an earlier query string; getQueryString also appends it to its own
	 * output.
	 */
	public static final String QUERY_STRING_KEY = "com.solvovex.servlet.queryString";

	public static void forwardRequest(String targeturl, HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			if (request != null && response != null) {
				// Does nothing when request or response is null; any exception is printed and
				// rethrown unchanged, which compiles against the declared throws through Java's
				// precise rethrow.
				request.getRequestDispatcher(targeturl).forward(request, response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void redirectRequest(String targeturl, HttpServletRequest request, HttpServletResponse response) {
		try {
			if (request != null && response != null) {
				// An IOException from sendRedirect is printed and not rethrown, so the caller
				// cannot tell that the redirect failed.
				response.sendRedirect(targeturl);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getServletRequestURI(HttpServletRequest request, HttpServletResponse response) {

		if (request == null || response == null) {
			return null;
		}
		return request.getRequestURI();
	}

	public static String getServletRequestURL(HttpServletRequest request, HttpServletResponse response) {

		if (request == null || response == null) {
			return null;
		}
		return request.getRequestURL().toString();
	}

	public static String getServletPath(HttpServletRequest request, HttpServletResponse response) {
		if (request == null) {
			return null;
		}
		// A request attribute named "servletPath" takes precedence over the container's value; for
		// example, with the attribute set to "/a.do" the result is "/a.do" whatever getServletPath
		// returns.
		String servletPath = (String) request.getAttribute("servletPath");
		if (servletPath == null) {
			return request.getServletPath();
		} else {
			return servletPath;
		}
	}

	public static String getServletPath(PageContext pageContext) {
		if (pageContext == null) {
			return null;
		}
		// Same rule as the request overload; the cast assumes the page's request is an HTTP
		// request.
		String servletPath = (String) pageContext.getRequest().getAttribute("servletPath");
		if (servletPath == null) {
			return ((HttpServletRequest) pageContext.getRequest()).getServletPath();
		} else {
			return servletPath;
		}
	}

	/**
	 * 获得完整的QueryString。request参数中已有QUERY_STRING_KEY时直接使用；
	 * get提交时取请求的queryString，未取到时根据parameter生成串。
	 * 生成queryString后把该串放入request中，下次执行本函数时从request中取
	 *
	 * @param request
	 * @return queryString
	 */
	public static String getQueryString(HttpServletRequest request, HttpServletResponse response) {
		if (request == null) {
			throw new NullPointerException("request 不能为空");
		}
		// A StringBuffer under this key means an earlier call in this request already built the
		// string, so it is returned as is.
		Object queryObj = request.getAttribute(QUERY_STRING_KEY);
		if (queryObj instanceof StringBuffer) {
			return queryObj.toString();
		}
		StringBuffer querySb = new StringBuffer();
		// A non-empty parameter under the same key is taken as the base query string and no
		// rebuilding happens.
		String queryString = request.getParameter(QUERY_STRING_KEY);
		if (queryString == null || queryString.length() == 0) {
			if (!request.getMethod().equalsIgnoreCase("get")) {
				StringBuffer querySb2 = new StringBuffer();
				Map map = request.getParameterMap();
				Iterator iter = map.keySet().iterator();
				while (iter.hasNext()) {
					String item = (String) iter.next();
					String[] values = (String[]) map.get(item);
					for (int i = 0; values != null && i < values.length; i++) {
						querySb2.append(item);
						querySb2.append("=");
						querySb2.append(StringUtil.formatQuery(values[i]));
						if (i < values.length - 1 || iter.hasNext()) {
							querySb2.append("&");
						}
					}
				}
			} else {
				// For GET the container's raw query string is used as the base.
				queryString = request.getQueryString();
			}
		}
		// When there is still no base, it is rebuilt from all parameters as name=value pairs
		// joined by "&", with each value passed through StringUtil.formatQuery; for example a=1,
		// a=2 and b=3 give "a=1&a=2&b=3" when formatQuery leaves those values unchanged.
		if (queryString == null || queryString.length() == 0) {
			Enumeration paramNames = request.getParameterNames();
			StringBuffer querySb2 = new StringBuffer();
			while (paramNames.hasMoreElements()) {
				String item = (String) paramNames.nextElement();
				String[] values = request.getParameterValues(item);
				for (int i = 0; values != null && i < values.length; i++) {
					querySb2.append(item);
					querySb2.append("=");
					querySb2.append(StringUtil.formatQuery(values[i]));
					if (i < values.length - 1 || paramNames.hasMoreElements()) {
						querySb2.append("&");
					}
				}
				// Reassigned after each parameter name, so after the loop it holds the pairs of
				// every name seen.
				queryString = querySb2.toString();
			}
		}
		// With no parameters at all the base is empty and the result begins with "&".
		if (queryString == null) {
			queryString = "";
		}
		// Result is base + "&" + key + "=" + formatted base; for base "a=1" this is
		// "a=1&com.solvovex.servlet.queryString=" followed by formatQuery("a=1").
		querySb.append(queryString);
		querySb.append("&");
		querySb.append(QUERY_STRING_KEY);
		querySb.append("=");
		querySb.append(StringUtil.formatQuery(queryString));
		// Stored as a StringBuffer so the instanceof check at the top recognises it on the next
		// call.
		request.setAttribute(QUERY_STRING_KEY, querySb);
		return querySb.toString();
	}

	public static String getContextPath(HttpServletRequest request, HttpServletResponse response) {

		if (request == null || response == null) {
			return null;
		}
		return request.getContextPath();
	}

	public static String getContextPath(PageContext pageContext) {

		if (pageContext == null) {
			return null;
		}
		return ((HttpServletRequest) pageContext.getRequest()).getContextPath();
	}

	public static String getServletPackageName(HttpServletRequest request, HttpServletResponse response) {

		if (request == null || response == null) {
			return null;
		}
		// Returns the context path, the same value as getContextPath.
		return request.getContextPath();
	}

	public static void paramList(HttpServletRequest request, HttpServletResponse response,
								 ServletContext application, PageContext pageContext) {

		// The whole dump is built only when debug logging is enabled for this class.
		if (Log4j.isDebugEnabled(ServletUtil.class)) {
			StringBuffer eSb = new StringBuffer();
			eSb.append(HttpObjectToString.applicationAttrubite(application));
			if (request != null) {
				// getSession() with no argument creates a session when the request has none.
				eSb.append(HttpObjectToString.sessionAttribute(request.getSession()));
			}
			eSb.append(HttpObjectToString.requestInfo(request));
			eSb.append(HttpObjectToString.requestHeader(request));
			eSb.append(HttpObjectToString.requestAttribute(request));
			eSb.append(HttpObjectToString.requestCookie(request));
			eSb.append(HttpObjectToString.requestParameter(request));
			Log4j.log(ServletUtil.class, Log4j.DEBUG, eSb.toString(), null);
		}
	}

	public static int[] getIntParameterValues(HttpServletRequest request, String param) {
		// Returns null when the parameter is absent; Integer.parseInt throws NumberFormatException
		// for any value that is not an integer, such as "" or "1.5".
		String[] strValues = request.getParameterValues(param);
		if (strValues == null)
			return null;
		int values[] = new int[strValues.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = Integer.parseInt(strValues[i]);
		}
		return values;
	}

	/**
	 * 返回来源页面(Referer)的文件名，不含路径和查询串
	 */
	public static String returnFileName(HttpServletRequest request) {
		// 没有Referer(如直接输入地址)时返回null
		if (request.getHeader("Referer") == null)
			return null;
		String url = new String(request.getHeader("Referer"));
		int index = url.lastIndexOf("/");
		if (index != -1)
			url = url.substring(index + 1);
		index = url.indexOf("?");
		if (index != -1)
			url = url.substring(0, index);
		return url;
	}

	public static Object getBeanInstance(HttpServletRequest request,
										 HttpServletResponse response, Class className) throws Exception {
		Object re = null;
		try {
			try {
				// First tries the public no-argument constructor; any exception, including one
				// thrown by that constructor, falls through to the fewest-parameter fallback
				// below.
				Constructor defaultConstructor = className
						.getConstructor(null);
				re = defaultConstructor.newInstance(null);
			} catch (Exception e) {
				Constructor[] constructors = className.getConstructors();
				if (constructors.length == 0) {
					throw new NoSuchMethodException("对象不能实例化");
				}
				// pick the constructor with the fewest parameters
				int minParamCount = 9999;
				int index = 0;
				Class[] constructorParamTypes = null;
				// Strict less-than keeps the first constructor on ties.
				for (int i = 0; i < constructors.length; i++) {
					constructorParamTypes = constructors[i]
							.getParameterTypes();
					if (constructorParamTypes.length < minParamCount) {
						minParamCount = constructorParamTypes.length;
						index = i;
					}
				}
				constructorParamTypes = constructors[index].getParameterTypes();
				Object[] initargs = new Object[constructorParamTypes.length];
				for (int i = 0; i < initargs.length; i++) {
					// Each argument is made by calling newInstance() on its parameter type, so
					// every such type needs an accessible no-argument constructor or the whole
					// call fails.
					initargs[i] = constructorParamTypes[i].newInstance();
				}
				re = constructors[index].newInstance(initargs);
			}

			// getDeclaredMethods returns only methods declared by this class, not inherited
			// setters.
			Method[] methods = className.getDeclaredMethods();
			Method method = null;
			Class paramTypes[] = null;
			Object[] paraValues = null;
			for (int i = 0; i < methods.length; i++) {
				method = methods[i];
				// A method qualifies when it is non-static, returns void and has "set" anywhere in
				// its name; the request parameter name is everything after the first three
				// characters, so setUserName reads "UserName", case-sensitive.
				if (method.getName().indexOf("set") == -1
						|| Modifier.isStatic(method.getModifiers())
						|| !method.getReturnType().equals(Void.TYPE)) {
					continue;
				}
				paramTypes = method.getParameterTypes();
				paraValues = getParaValue(request, response, method.getName()
						.substring(3), paramTypes);
				method.invoke(re, paraValues);
			}
		} catch (Exception e) {
			// Every failure reaches the caller unchanged; no partly filled bean is returned.
			throw e;
		}
		return re;
	}

	/**
	 * Array-typed parameters receive all values of the request parameter and others receive its
	 * single value; every parameter of one setter gets the same request parameter, and an absent
	 * one gives null. Method.invoke throws IllegalArgumentException unless each parameter type
	 * accepts a String or String[] value.
	 */
	private static Object[] getParaValue(HttpServletRequest request,
										 HttpServletResponse response, String mName, Class[] paramTypes) {
		Object[] re = null;
		if (paramTypes != null) {
			re = new Object[paramTypes.length];
			for (int i = 0; i < paramTypes.length; i++) {
				if (paramTypes[i].getComponentType() != null) {
					re[i] = request.getParameterValues(mName);
				} else {
					re[i] = request.getParameter(mName);
				}
			}
			return re;
		} else {
			return null;
		}
	}
}
