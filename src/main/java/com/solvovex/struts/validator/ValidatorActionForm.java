/*
 * Base for ordinary bean forms that are validated by action path: validate runs the Struts
 * Validator rules mapped to the action and then merges in the errors from the doValidate hook,
 * logging any errors at debug level. toString formats the form's properties through BeanUtil.
 */
package com.solvovex.struts.validator;

import com.solvovex.struts.util.MessageUtil;
import com.solvovex.util.BeanUtil;
import com.solvovex.util.Log4j;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * 基类，用来作为所有form的基类.
 */
public class ValidatorActionForm extends org.apache.struts.validator.ValidatorActionForm
{
	public ValidatorActionForm()
	{
		super();
	}

    public ActionErrors validate(ActionMapping mapping,
                                 HttpServletRequest request)
    {
        Log4j.debug(this,"start");
        // doValidate is still called when these rules have already reported errors, so overrides
        // cannot assume the fields are valid.
        ActionErrors errors = super.validate(mapping,request);
        ((ActionMessages) errors).add(doValidate(mapping, request));
        if(errors.size()!=0)
            Log4j.debug(this,"has error\n\t"+MessageUtil.toString(errors));
        Log4j.debug(this,"end");
        return errors;
    }
	/**
	 * 在调用validate中的初始验证之后，再进行 应用级验证
	 */
	public ActionErrors doValidate(ActionMapping mapping,
												 HttpServletRequest request)
    {
	    // Returns null here; subclasses override it to add their own errors.
	    return null;
    }

	public String toString()
	{
			return BeanUtil.toString(this);
	}
}
