/*
 * Test action that checks the Struts transaction token, prints "ddd" or "error" to standard
 * output, and returns to the input page.
 */
package com.solvovex.test;

import com.solvovex.struts.action.Action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TokenAction extends Action
{

    public ActionForward doExecute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
                                   HttpServletResponse response)throws Exception
    {
      // The one-argument check leaves the session token in place, so a repeated submit still
      // passes.
      if (isTokenValid(request))
          System.out.println("ddd");
        else
          System.out.println("error");
        // Both outcomes return the input forward.
        return actionMapping.getInputForward();
    }

}
