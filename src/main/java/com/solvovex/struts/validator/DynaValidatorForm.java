/*
 * Base for dynamic forms: validate runs the Struts Validator rules for the form name and then adds
 * the errors returned by the doValidate hook, logging any errors at debug level. reset clears
 * every dynamic property value, and toString formats the form through DynaBeanUtil.
 */
package com.solvovex.struts.validator;

import com.solvovex.struts.util.DynaBeanUtil;
import com.solvovex.struts.util.MessageUtil;
import com.solvovex.util.Log4j;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * 基类，用来作为所有form的基类.
 */
public class DynaValidatorForm extends org.apache.struts.validator.DynaValidatorForm
{
    public DynaValidatorForm()
    {
        super();
    }

    public ActionErrors validate(ActionMapping mapping,
                                       HttpServletRequest request)
    {
        Log4j.debug(this,"start");
        // The Validator rules run first, and doValidate is called even when they have already
        // found errors, so overrides must not assume the fields are valid.
        ActionErrors errors = super.validate(mapping,request);
        ((ActionMessages) errors).add(doValidate(mapping, request));
        if(errors.size()!=0)
            Log4j.debug(this,"has error\n"+MessageUtil.toString(errors));
        Log4j.debug(this,"end");
        return errors;
    }
	/**
	 * 在调用validate中的初始验证之后，再进行 应用级验证
	 */
	public ActionErrors doValidate(ActionMapping mapping,
												 HttpServletRequest request)
    {
	    // Returns null here; subclasses override it to return their own errors.
	    return null;
    }

	public String toString()
	{
			return DynaBeanUtil.toString(this);
	}

    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // Clears the whole dynamic value map.
        dynaValues.clear();
    }
}
