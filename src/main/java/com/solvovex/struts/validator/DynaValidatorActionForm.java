/*
 * Extends the Struts dynamic validator action form so that validate first runs the Validator rules
 * mapped to the action path and then merges in the errors returned by the doValidate hook. Any
 * resulting errors are logged at debug level through MessageUtil. reset clears all dynamic
 * property values, and toString delegates to DynaBeanUtil.
 */
package com.solvovex.struts.validator;

import com.solvovex.struts.util.DynaBeanUtil;
import com.solvovex.struts.util.MessageUtil;
import com.solvovex.util.Log4j;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public class DynaValidatorActionForm extends org.apache.struts.validator.DynaValidatorActionForm
{
    public ActionErrors validate(ActionMapping mapping,
                                 HttpServletRequest request)
    {
        Log4j.debug(this,"start");
        // doValidate runs even when the Validator rules have already reported errors, so overrides
        // cannot assume the fields are valid.
        ActionErrors errors = super.validate(mapping,request);
        ((ActionMessages) errors).add(doValidate(mapping, request));
        if(errors.size()!=0)
            Log4j.debug(this,"has error\n\t"+MessageUtil.toString(errors));
        Log4j.debug(this,"end");
        return errors;
    }

    public ActionErrors doValidate(ActionMapping mapping,
                                   HttpServletRequest request)
    {
        // Returns null here; subclasses override it to supply application-level errors.
        return null;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // Removes every entry from the dynamic value map.
        dynaValues.clear();
    }
    public String toString()
    {
        return DynaBeanUtil.toString(this);
    }

}
