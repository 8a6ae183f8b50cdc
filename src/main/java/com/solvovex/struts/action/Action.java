/*
 * Template for Struts actions. execute() stores the servlet path in the request and logs the
 * mapping path, the form and the request parameters through StrutsLog. It then delegates to the
 * subclass's doExecute() and logs the forward that comes back, so subclasses implement doExecute
 * and get this bookkeeping around it.
 */
package com.solvovex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.solvovex.servlet.HttpObjectToString;
import com.solvovex.servlet.debug.StrutsLog;

/**
 * Action的基类:子类实现doExecute。
 * 调用前后把Action的调试信息(路径、form、参数、转向)记入当前调试用户的日志,
 * 并在request的servletPath属性中记下Action的路径,转向的页面据此生成指向Action的链接。
 */
public abstract class Action extends org.apache.struts.action.Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        // Set before doExecute runs, so both the action and the page it forwards to can read
        // servletPath.
        request.setAttribute("servletPath", request.getServletPath());
        StrutsLog.log(request, response, "action:" + mapping.getPath() + ",form:" + form + "\n"
                      + HttpObjectToString.requestParameter(request));
        ActionForward forward = doExecute(mapping, form, request, response);
        // Not reached when doExecute throws; the exception propagates without this second log
        // entry.
        StrutsLog.log(request, response, "action:" + mapping.getPath() + ",forward:" + forward);
        return forward;
    }

    public abstract ActionForward doExecute(ActionMapping mapping, ActionForm form,
                                            HttpServletRequest request,
                                            HttpServletResponse response) throws Exception;
}
