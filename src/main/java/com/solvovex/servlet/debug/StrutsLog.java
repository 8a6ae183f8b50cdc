/*
 * Writes an object to the current user's debug log only when the request carries
 * Global.STRUTS_DEBUG; the attribute's value is ignored and only its presence counts.
 */
package com.solvovex.servlet.debug;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 该类记录了当前用户所关心的Action的调试信息，比如参数等等。
 */

public class StrutsLog {

  public static void log(HttpServletRequest request,
                         HttpServletResponse response, Object obj) {
    if (isDebug(request, response)) {
      DebugLog.log(DebugLog.getUser(request, response), obj);
    }
  }

  /**
   * 获取在Request中标记的当前用户是否需要调试
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   */
  protected static boolean isDebug(HttpServletRequest request,
                                 HttpServletResponse response) {
    //这里通过Request中是否标志了调试状态来识别。
    return request.getAttribute(Global.STRUTS_DEBUG) !=null;
  }
}
