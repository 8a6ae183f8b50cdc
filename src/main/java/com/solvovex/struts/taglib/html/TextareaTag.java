/*
 * Renders an HTML textarea for a Struts form field, adding the same custom validation attributes
 * as the input tag (prompt, min/max value and length, thetype, condition, required) as plain
 * markup attributes. doStartTag writes the opening tag with name, standard and custom attributes,
 * event handlers and styles. It then writes the escaped content and the closing tag, all in one
 * write. Unlike the input tag it never changes event handlers. Content comes from the value
 * attribute or else from the bean property through BeanUtils, and a failed lookup ends in a
 * JspException built from Struts message keys.
 */
package com.solvovex.struts.taglib.html;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class TextareaTag extends org.apache.struts.taglib.html.TextareaTag{
  private String prompt;//提示
  private String minvalue;//最小值
  private String maxvalue;//最大值
  private String minlength;//最小长度
  private String maxlength;//最大长度
  private boolean required;
  private String thetype;
  private String condition;

  public TextareaTag() {
    super();
  }

	public void setPrompt(String aPrompt)
		{
		prompt=aPrompt;
		}

   //属性值赋值，setter函数
	public void setMinvalue(String aMinvalue)
		{
		minvalue=aMinvalue;
		}
	public void setMaxvalue(String aMaxvalue)
		{
		maxvalue=aMaxvalue;
		}
	public void setMinlength(String aMinlength)
		{
		minlength=aMinlength;
		}
	public void setMaxlength(String aMaxlength)
		{
		maxlength=aMaxlength;
		}
  public void setRequired(boolean aRequired)
    {
    required=aRequired;
    }
  public void setType(String aType)
    {
    this.thetype=aType;
    }
  public void setCondition(String aCondition)
   {
   this.condition=aCondition;
   }
  public int doStartTag() throws JspException
    {
    StringBuffer results= new StringBuffer("<textarea");
    results.append(" name=\"");

    // prepareIndex writes the indexed prefix from the enclosing iteration ahead of the property
    // name.
    if (indexed)
      {
            prepareIndex(results, name);
        }

    results.append(property);
    results.append("\"");
    if (accesskey != null)
      {
      results.append(" accesskey=\"");
      results.append(accesskey);
      results.append("\"");
      }

    if (tabindex != null) {
			results.append(" tabindex=\"");
			results.append(tabindex);
			results.append("\"");
      }
    if (prompt!=null)
        {
    	results.append(" prompt=\"");
    	results.append(prompt);
    	results.append("\"");
        }

      // 最小值
      if (minvalue!=null)
          {
      results.append(
                  " minvalue=\"");
      results.append(minvalue);
      results.append("\"");
          }
      // 最大值
      if (maxvalue!=null)
          {
      results.append(
                  " maxvalue=\"");
      results.append(maxvalue);
      results.append("\"");
          }
      // 最小长度
         if (minlength!=null)
             {
      results.append(
                     " minlength=\"");
         results.append(minlength);
         results.append("\"");
             }
      // 最大长度
         if (maxlength!=null)
             {
         results.append(
                        " maxlength=\"");
             results.append(maxlength);
             results.append("\"");
             }


     // 类型
     if (this.thetype!=null)
         {
     results.append(
                 " thetype=\"");
     results.append(thetype);
     results.append("\"");
         }
     if (condition!=null)
         {
     results.append(
                    " condition=\"");
     results.append(condition);
     results.append("\"");
         }
       // The attribute is written only when true, as required="true".
       if(required==true)
       {
         results.append(" required=\"");
       results.append(required);
       results.append("\"");
       }


    if (cols != null) {
			results.append(" cols=\"");
			results.append(cols);
			results.append("\"");
    }

    if (rows != null) {
			results.append(" rows=\"");
			results.append(rows);
			results.append("\"");

                }
    // Handlers and styles come from the base tag's properties and must come before the '>' that
    // closes the start tag.
    results.append(prepareEventHandlers());
    results.append(prepareStyles());
    results.append('>');
    // An explicit value becomes the content, HTML-escaped.
    if (value != null) {
			results.append(ResponseUtils.filter(value));
    } else {
			// Without a value the bean named by name is looked up in every scope; if it is missing
			// the tag fails instead of rendering empty content.
			Object bean = RequestUtils.lookup(pageContext, name, null);
			if (bean == null) {
				JspException e = new JspException(
					messages.getMessage("getter.bean", name));
                        throw e;
                    }
			try {
				// BeanUtils.getProperty returns the property converted to a String; a null result
				// gives an empty textarea.
				String value = BeanUtils.getProperty(bean, property);
				if (value == null) {
					value = "";
                            }
				results.append(ResponseUtils.filter(value));
			} catch (IllegalAccessException e) {
				// Each reflection failure is rethrown as a JspException with the matching getter.*
				// message; for InvocationTargetException the message carries the exception the
				// getter itself threw.
				throw new JspException(
					messages.getMessage("getter.access",
						property,
						name));
			} catch (InvocationTargetException e) {
				Throwable t = e.getTargetException();
				throw new JspException(
					messages.getMessage("getter.result",
						property,
						t.toString()));
			} catch (NoSuchMethodException e) {
				throw new JspException(
					messages.getMessage("getter.method",
						property,
						name));
			}
    }
    // The element is closed here, so any body content included by EVAL_BODY_INCLUDE appears after
    // the textarea.
    results.append("</textarea>");
    ResponseUtils.write(pageContext, results.toString());
    return (EVAL_BODY_INCLUDE);
    }

public void release() {

super.release();

}

}
