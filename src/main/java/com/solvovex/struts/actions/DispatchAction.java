/*
 * Base Struts dispatch action that wraps the inherited method dispatch with hooks, logging and
 * per-thread message collection. execute clears the thread's lists and lets preExecute return its
 * own forward. It then stores the servlet path and lets the superclass call the method named by
 * the request parameter. Whatever subclasses queued with addError and addMessage is saved to the
 * request even when that method throws, and postExecute runs last on normal completion. The
 * logging helpers pass this action to Log4j as the source.
 */
package com.solvovex.struts.actions;

import com.solvovex.util.Log4j;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class DispatchAction extends org.apache.struts.actions.DispatchAction {

	/**
	 * Filled by addError and addMessage, one pair per request thread, since Struts shares one
	 * action instance; execute starts them empty and saves them to the request.
	 */
	private final ThreadLocal<ActionErrors> errors = ThreadLocal.withInitial(ActionErrors::new);
	private final ThreadLocal<ActionMessages> messages = ThreadLocal.withInitial(ActionMessages::new);

	/**
	 * Queued items reach the request only through the save in execute, so an error added in
	 * preExecute survives when preExecute returns null but is dropped when it returns a forward.
	 */
	protected void addError(String key, ActionError error) {
		errors.get().add(key, error);
	}

	protected void addMessage(String key, ActionMessage message) {
		messages.get().add(key, message);
	}

	/**
	 * Unlike the keyed form, this sets the plain request attribute "message" and bypasses the
	 * queued ActionMessages.
	 */
	protected void addMessage(HttpServletRequest req, Object mess) {
		req.setAttribute("message", mess);
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {

		String formInfo;
		if (form == null)
			formInfo = "form is null";
		else
			formInfo = "form:" + form.getClass().getName() + "$"
					+ form.hashCode();

		// Cleared first because a pooled thread may still hold lists from an earlier request.
		errors.remove();
		messages.remove();
		ActionForward forward = null;
		forward = preExecute(mapping, form, req, res);
		if (forward != null) {
			Log4j.debug(this.getClass().getName(), "preEnd,preForward: "
					+ forward);
			return forward;
		}

		// Only for the log line: with parameter "method" and request method=save it logs
		// "method=save".
		String parameter = mapping.getParameter();
		String methodInfo;
		if (parameter != null) {
			String listMethod = req.getParameter(parameter);
			methodInfo = parameter + "=" + listMethod;
		} else {
			methodInfo = "parameter is null";
		}

		Log4j.debug(this.getClass().getName(), "start,servletPath:"
				+ req.getServletPath() + "," + formInfo + ",mapping:{" + mapping
				+ "},parameter:" + methodInfo);

		req.setAttribute("servletPath", req.getServletPath());
		try {
			forward = super.execute(mapping, form, req, res);
		} finally {
			 // Saved in finally so errors queued before an exception still reach the request, then
			 // removed so the thread carries nothing on.
			 saveErrors(req, errors.get());
			 saveMessages(req, messages.get());
			 errors.remove();
			 messages.remove();
		}
        Log4j.debug(this.getClass().getName(), "end,forward: " + forward);
		// Its return value is ignored, and the dispatched method's forward is what is returned.
		postExecute(mapping, form, req, res);

		return forward;
	}

	/**
	 * 用户需要覆盖来做custom的处理, 如果返回非null值,则不走标准流程
	 */
	public ActionForward preExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return null;
	}

	/**
	 * 用户需要覆盖来做custom的处理
	 */
	public ActionForward postExecute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return null;
	}


	/**
	 * debug 
	 */
	protected void debug(Object mess){
		debug(mess,null);
	}
	
	
	/**
	 * debug 
	 */
	protected void debug(Object mess, Throwable t){
		Log4j.debug(this,mess,t);
	}
	
	
	/**
	 * info 
	 */
	protected void info(Object mess){
		info(mess,null);
	}
	
	
	/**
	 * info 
	 */
	protected void info(Object mess, Throwable t){
		Log4j.info(this,mess,t);
	}
	
	
	/**
	 * warn 
	 */
	protected void warn(Object mess){
		warn(mess,null);
	}
	
	
	/**
	 * warn 
	 */
	protected void warn(Object mess, Throwable t){
		Log4j.warn(this,mess,t);
	}
	
	
	/**
	 * error 
	 */
	protected void error(Object mess){
		error(mess,null);
	}
	
	
	/**
	 * error 
	 */
	protected void error(Object mess, Throwable t){
		Log4j.error(this,mess,t);
	}
	
	
	/**
	 * fatal 
	 */
	protected void fatal(Object mess){
		fatal(mess,null);
	}
	
	
	/**
	 * fatal 
	 */
	protected void fatal(Object mess, Throwable t){
		Log4j.fatal(this,mess,t);
	}
	
}
