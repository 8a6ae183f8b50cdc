/*
 * Sample dispatch action with two handlers, save and show, both forwarding to the note mapping.
 * save checks the text request parameter. It records either a required-field error or a saved
 * message through the base class's addError and addMessage; show only forwards.
 */
package com.solvovex.test;

import com.solvovex.struts.actions.DispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Example of the DispatchAction base: the "method" parameter picks save or show.
 */
public class NoteAction extends DispatchAction
{
    public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                              HttpServletResponse response) throws Exception
    {
        String text = request.getParameter("text");
        // Text that is blank after trimming counts as missing, so three spaces produce
        // errors.required with text as its argument.
        if (text == null || text.trim().length() == 0)
            addError(ActionErrors.GLOBAL_ERROR, new ActionError("errors.required", "text"));
        else
            addMessage(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("note.saved", text));
        // Both branches return the same note forward; only the queued error or message differs.
        return mapping.findForward("note");
    }

    public ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                              HttpServletResponse response) throws Exception
    {
        return mapping.findForward("note");
    }
}
