/*
 * Resolves a DataObject, either one handed in through setDataobject or one found with Struts
 * RequestUtils.lookup from name, property and scope, and publishes it as a page attribute under
 * the tag's id before including the body. When nothing is found or the value is not a DataObject,
 * the ignore flag chooses between skipping the body silently and throwing a JspException that is
 * first stored through RequestUtils.saveException.
 */
package com.solvovex.util.tag;

import com.solvovex.util.DataObject;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.RequestUtils;

public class DataObjectTag extends BodyTagSupport
{
  private String name;
  private String property;
  private String scope;
  public void setName(String name)
  {
    this.name=name;
  }
  public void setProperty(String property)
  {
    this.property=property;
  }
  public void setScope(String scope)
  {
    this.scope=scope;
  }


  protected Object dataObject=null;
  private String type;

  public void setDataobject(DataObject dataObject)
  {
    this.dataObject=dataObject;
  }
  public void setType(String type)
  {
    this.type=type;
  }


  private boolean ignore=false;
  public void setIgnore(boolean ignore)
  {
    this.ignore=ignore;
  }


  /**
   * A directly set object takes precedence, and the lookup runs only when it is null, so release
   * must clear it before a pooled handler is reused.
   */
  public int doStartTag() throws JspException
  {
    Object _dataObject_temp=dataObject;
    if(_dataObject_temp==null)
    {
      _dataObject_temp=RequestUtils.lookup(pageContext,name,property,scope);
    }
    if(_dataObject_temp==null)
    {
      if(ignore)
        return (SKIP_BODY);
      else
      {
        JspException re=new JspException("DataObject not found!");
        RequestUtils.saveException(pageContext,re);
        throw re;
      }
    }
    if(_dataObject_temp instanceof DataObject)
    {
    }
    else
    {
      if(ignore)
        return (SKIP_BODY);
      else
      {
        JspException re=new JspException("object type error (no DataObject), type is:"+_dataObject_temp.getClass().getName());
        RequestUtils.saveException(pageContext,re);
        throw re;
      }
    }
      if(_dataObject_temp!=null)
      {
        pageContext.setAttribute(getId(),_dataObject_temp);
        return EVAL_BODY_INCLUDE;
      }
      else
        return SKIP_BODY;
  }

  public void release()
  {
    super.release();
    dataObject=null;
    name=null;
    property=null;
    scope=null;
    type=null;
    ignore=false;
  }
}
