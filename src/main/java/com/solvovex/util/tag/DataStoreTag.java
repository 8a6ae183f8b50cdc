/*
 * Iterates over the rows of a DataStore taken from a page-scope DataObject, exposing each row as a
 * page attribute under the tag's id while the body is evaluated once per row. doStartTag resolves
 * the store, computes a start offset and a row limit, and exposes the first row. doAfterBody
 * advances the shared counter pos and swaps in the next row, and doEndTag resets pos for the next
 * use. The store, the row count and both computed values live in fields so the three callbacks see
 * the same window.
 */
package com.solvovex.util.tag;

import com.solvovex.util.DataObject;
import com.solvovex.util.DataStore;
import com.solvovex.util.SysException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.RequestUtils;

public class DataStoreTag extends BodyTagSupport
{
  private DataStore dataStore=null;
  /**
   * Row count of the store, captured once in doStartTag; doAfterBody compares against it instead
   * of asking the store again.
   */
  protected int lengthCount=0;

  protected int offsetValue=0;
  protected String offset=null;
  public String getOffset()
  {
    return offset;
  }
  public void setOffset(String offset)
  {
    this.offset=offset;
  }



  protected int lengthValue=0;
  protected String length=null;
  public String getLength()
  {
    return length;
  }
  public void setLength(String length)
  {
    this.length=length;
  }

  private String name;
  private String property;
  private String pageNO;
  private String maxrow;
  public void setName(String name)
  {
    this.name=name;
  }
  public void setProperty(String property)
  {
    this.property=property;
  }
  public void setpageNO(String pageNO)
  {
    this.pageNO = pageNO;
  }
  public void setmaxrow(String maxrow)
  {
    this.maxrow = maxrow;
  }
  private boolean ignore=false;
  public void setIgnore(boolean ignore)
  {
    this.ignore=ignore;
  }
  public boolean getIgnore()
  {
    return ignore;
  }
  public int doStartTag() throws JspException 
  {

    DataObject temp_dataObject=(DataObject)pageContext.getAttribute(name);
    if(temp_dataObject==null)
    {
      if(ignore)
      { 
          return (SKIP_BODY);
    	  
      }
      else
      {
        JspException re=new JspException("dataObject ["+name+"] not find.");
        RequestUtils.saveException(pageContext,re);
        throw re;
      }
    }

    try
    {
    	dataStore=temp_dataObject.getDataStore(property);
    }catch(SysException e)
    {
      if(ignore)
        return (SKIP_BODY);
      else
      {
        JspException re=new JspException(e.getMessage());
        RequestUtils.saveException(pageContext,re);
        throw re;
      }
    }

    if(dataStore==null)
    {
      if(ignore)
        return (SKIP_BODY);
      else
      {
        JspException re=new JspException("dataStore ["+name+" "+property+"] not found!");
        RequestUtils.saveException(pageContext,re);
        throw re;
      }
    }

    DataObject dataObject=null;

    // offset, like length below, is read as an integer literal first. Otherwise it names an
    // attribute found through RequestUtils whose value must be an Integer, and a missing attribute
    // gives 0.
    if(offset==null)
      offsetValue=0;
    else
    {
      try
      {
        offsetValue=Integer.parseInt(offset);
      }catch(NumberFormatException e)
      {
        Integer offsetObject=(Integer)RequestUtils.lookup(pageContext,offset,null);
        if(offsetObject==null)
          offsetValue=0;
        else
          offsetValue=offsetObject.intValue();
      }
    }
    if(offsetValue<0)
    {
      offsetValue=0;
    }

    if(length==null)
      lengthValue=0;
    else
    {
      try
      {
        lengthValue=Integer.parseInt(length);
      }catch(NumberFormatException e)
      {
        Integer lengthObject=(Integer)RequestUtils.lookup(pageContext,length,null);
        if(lengthObject==null)
          lengthValue=0;
        else
          lengthValue=lengthObject.intValue();
      }
    }
    // A length of 0, including any negative value clamped here, means no limit, so rows are shown
    // until the store ends.
    if(lengthValue<0)
    {
      lengthValue=0;
    }


    lengthCount=dataStore.rowCount();
    if(lengthCount>offsetValue)
    {
       try
        {
          // A SysException from getRow is swallowed and leaves dataObject null, which ends the
          // loop without an error.
          dataObject=dataStore.getRow(offsetValue);
        }catch(SysException e)
        {
        }
      if(dataObject==null)
        return (SKIP_BODY);
      pageContext.setAttribute(getId(),dataObject);
      return (EVAL_BODY_INCLUDE);
    }
    else
      return (SKIP_BODY);
  }
  private int pos=0;
  public int doAfterBody()  throws JspException
  {
    pos++;
    // Example with offset 2, length 3 and 10 rows: doStartTag shows row 2, pos 1 shows row 3, pos
    // 2 shows row 4, and pos 3 reaches the limit, so exactly three rows are shown.
    if(lengthValue>0&&pos>=lengthValue)
      return (SKIP_BODY);

    if(lengthCount>offsetValue+pos)
    {
      DataObject dataObject=null;
      try
            {
              dataObject=dataStore.getRow(offsetValue+pos);
            }catch(SysException e)
            {
            }
      if(dataObject==null)
        return (SKIP_BODY);

      pageContext.setAttribute(getId(),dataObject);

      return (EVAL_BODY_AGAIN);
    }
    else
      return (SKIP_BODY);
  }
  public int doEndTag()  throws JspException
  {
    // pos is reset only here, not in doStartTag, so this is what makes a pooled handler start
    // again from its first row.
    pos=0;
    return (EVAL_PAGE);
  }


  public void release()
  {
    super.release();
    maxrow=null;
    name=null;
    pageNO=null;
    property=null;
    offset=null;
    offsetValue=0;
    length=null;
    lengthCount=0;
    lengthValue=0;
    offsetValue=0;
    dataStore=null;
    pos=0;
    ignore=false;
  }

}
