/*
 * Prints one property of the DataObject stored in page scope under name, converted and formatted
 * according to the type attribute. It can also store the printed text as a page attribute under
 * id, for the ShowTEI scripting variable. A class-wide number model, read once from the
 * html.dataobject.show.numberModel property when the class loads, decides through parseNumbet
 * whether numeric nulls print as 0 and whether zeros print as nothing. ExpressionTag reads the
 * same model through isZeroToNull. With ignore set, a missing or wrong object writes a $name$ or
 * $property$ placeholder instead of throwing.
 */
package com.solvovex.util.tag;

import com.solvovex.struts.util.PropertyManager;
import com.solvovex.util.DataFormat;
import com.solvovex.util.DataObject;
import com.solvovex.util.StringUtil;
import com.solvovex.util.SysException;
import com.solvovex.util.Ubb;

import java.io.IOException;
import java.io.Writer;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class ShowTag extends TagSupport
{
  public void setId(String id)
  {
    this.id=id;
  }
  public String getId()
  {
    return id;
  }
  /**
   * Name of the page attribute that receives the printed text; when null, nothing is stored.
   */
  protected String id;
  
  private String name;
  private String type;
  private String format;
  private String property;
  public void setName(String name)
  {
    this.name=name;
  }
  public void setType(String type)
  {
    this.type=type;
  }
  public void setFormat(String format)
  {
    this.format=format;
  }
  public void setProperty(String property)
  {
    this.property=property;
  }
  private boolean ignore=false;
  public void setIgnore(boolean ignore)
  {
    this.ignore=ignore;
  }

  private static final int ZERO_AUTO=0; 
  private static final int ZERO_TO_NULL=1; 
  private static final int NULL_TO_ZERO=2;
  /**
   * This field is static, so the setting is shared by every ShowTag and by ExpressionTag; a
   * missing or unrecognised property value leaves ZERO_AUTO.
   */
  private static int numberModel=ZERO_AUTO;
  static{
    String numberModelSet = PropertyManager.getProperty("html.dataobject.show.numberModel");
    if("ZERO_AUTO".equalsIgnoreCase(numberModelSet)){
      numberModel = ZERO_AUTO;
    }
    else if("ZERO_TO_NULL".equalsIgnoreCase(numberModelSet)){
      numberModel = ZERO_TO_NULL; 
    }
    else if("NULL_TO_ZERO".equalsIgnoreCase(numberModelSet)){
      numberModel = NULL_TO_ZERO; 
    }
  }
    
  private double multiplier=1;
  public void setMultiplier(double multiplier)
  {
    this.multiplier=multiplier;
  }
  public int doStartTag() throws JspException
  {
    // Writing the default into the field keeps it for the rest of this handler's use until release
    // clears it.
    if(type==null)
      type="String";
    // Only page scope is searched, so the DataObject must have been published there, as
    // DataObjectTag and DataStoreTag do under their id.
    Object object=pageContext.getAttribute(name);

    if(object==null)
    {
      if(ignore)
      {

        try
        {
        	((Writer)pageContext.getOut()).write("$"+name+"$");
        }catch(Exception ex)
        {
        }

        return (SKIP_BODY);
      }
      else
      {
        JspException re=new JspException("Object ["+name+"] not found.");
        RequestUtils.saveException(pageContext,re);
        throw re;
      }
    }
    if(object instanceof DataObject)
    {
    }
    else
    {
      if(ignore)
      {
        try
         {
        	 ((Writer)pageContext.getOut()).write("$"+property+"$");
         }catch(Exception ex)
         {
         }
       return (SKIP_BODY);
      }
      else
      {
        JspException re=new JspException("object's type error!");
        RequestUtils.saveException(pageContext,re);
        throw re;
      }
    }
    String eStr=null;
    JspWriter out=pageContext.getOut();
    try
    {
      DataObject dataObject=(DataObject)object;
      if(type.equalsIgnoreCase("String"))
      {
        String temp=dataObject.getString(property);
        // A null format and any unrecognised format both use DataFormat.formatString; ubb first
        // converts the text with Ubb.convertUBB and then applies the same formatting.
        if(format==null)
          eStr=DataFormat.formatString(temp);
        else if(format.equalsIgnoreCase("ubb"))
          eStr=DataFormat.formatString(Ubb.convertUBB(temp));
        else if(format.equalsIgnoreCase("html"))
          eStr=StringUtil.formatHtml(temp);
        else if(format.equalsIgnoreCase("js"))
          eStr=StringUtil.formatJSString(temp);
        else if(format.equalsIgnoreCase("query"))
            eStr=StringUtil.formatQuery(temp);
        else
          eStr=DataFormat.formatString(temp);
      }
      else if(type.equalsIgnoreCase("Boolean"))
      {
       Boolean b=(Boolean)dataObject.getObject(property);
       if(b!=null)
       eStr=DataFormat.formatBoolean(b);
       else if(type.equals("boolean"))
           eStr=DataFormat.formatBoolean(false);
       
      }
      else if(type.equalsIgnoreCase("Integer") || type.equalsIgnoreCase("int"))
      {
        Number n=(Number)dataObject.getObject(property);
        // Under ZERO_TO_NULL a stored 0 becomes null and prints nothing; under NULL_TO_ZERO a null
        // becomes 0 and prints through formatInt.
        n = parseNumbet(n);
        if(n!=null){
          // The value is scaled first, then cast to int. For example, 12.7 with multiplier 100
          // gives 1270.
          int temp=(int)(n.doubleValue()*multiplier);
          eStr=DataFormat.formatInt(temp);
        }
      }
      else if(type.equalsIgnoreCase("Long"))
      {
    	  Number n=(Number)dataObject.getObject(property);
          n = parseNumbet(n);
          if(n!=null){
            long temp=(long)(n.doubleValue()*multiplier);
            eStr=DataFormat.formatLong(temp);
          }
      }
      else if(type.equalsIgnoreCase("Double") || type.equalsIgnoreCase("Float"))
      {
        Number n=(Number)dataObject.getObject(property);
        n = parseNumbet(n);
        if(n!=null){
          double temp=n.doubleValue()*multiplier;
          try
          {
            // Format "2" selects the int overload of formatDouble; a pattern, or a null format,
            // makes parseInt throw and falls through to the string overload.
            int i=Integer.parseInt(format);
            eStr=DataFormat.formatDouble(temp,i);
          }catch (Exception e)
          {
            eStr=DataFormat.formatDouble(temp,format);
          }
        }
      }
      else if(type.equalsIgnoreCase("Date"))
      {
        Date temp=dataObject.getDate(property);
        eStr=DataFormat.formatDate(temp,format);
      }
      else if(type.equalsIgnoreCase("SqlDate"))
      {
        java.sql.Date temp=dataObject.getSqlDate(property);
        eStr=DataFormat.formatDate(temp,format);
      }
      else if(type.equalsIgnoreCase("Time") || type.equalsIgnoreCase("sqlTime"))
      {
        Time temp=new Time(dataObject.getDate(property).getTime());
        eStr=DataFormat.formatTime(temp,format);
      }
      else if(type.equalsIgnoreCase("Timestamp") || type.equalsIgnoreCase("sqlTimestamp"))
      {
        Timestamp temp=dataObject.getSqlTimestamp(property);
        eStr=DataFormat.formatTimestamp(temp,format);
      }
      else if(type.equalsIgnoreCase("Object"))
      {
        Object temp=dataObject.getObject(property);
        eStr=DataFormat.formatObject(temp,format);
      }
      else
      {
        // With ignore, an unknown type prints the property placeholder followed by the type, for
        // example $price$Money for property price and type Money.
        if(ignore)
          eStr="$"+property+"$"+type;
        else
        {
          JspException re=new JspException("type ["+type+"] not exists!");
          RequestUtils.saveException(pageContext,re);
          throw re;
        }
      }
    }catch(SysException e)
    {
      // A SysException from any getter ends up here; other runtime exceptions, such as a failed
      // cast to Number or Boolean, are not caught by this block.
      if(ignore)
        eStr="$"+property+"$";
      else
      {
        JspException re=new JspException("$"+property+"$,"+e.getMessage());
        RequestUtils.saveException(pageContext,e);
        throw re;
      }
    }

    try
    {
    	if(eStr!=null)
    		out.print(eStr);
       // The attribute is set whenever id is given, even when nothing was printed.
       if(id!=null)
          pageContext.setAttribute(id,eStr);           
    }catch (IOException e)
    {
    }

    return (SKIP_BODY);
  }

  public void release()
  {
    super.release();
    format=null;
    name=null;
    property=null;
    type=null;
    ignore=false;
    multiplier=1;
  }
  /**
   * 对数字类型的值进行处理
   */
  private Number parseNumbet(Number number){
    // ZERO_AUTO replaces a null with 0 only when type is exactly lowercase int, long, float or
    // double. Capitalised names such as Integer or Double keep the null and print nothing, and
    // zeros are always left as they are.
    if(numberModel==ZERO_AUTO){
      if(number==null && ("int".equals(type) || "long".equals(type) || "float".equals(type)|| "double".equals(type) )){
        number = new Double(0);//默认转化为Double型
      }
    }
    else if(numberModel == ZERO_TO_NULL){
      if(number!=null && number.doubleValue() == 0){
        number = null;  
      }
    }
    else if(numberModel == NULL_TO_ZERO){
      if(number==null){
        number = new Double(0);//默认转化为Double型
      }
    }
  
    return number;  
  }
  
  /**
   * Lets ExpressionTag apply the same zero-hiding rule to its computed results.
   */
  public static final boolean isZeroToNull(){
    return numberModel == ZERO_TO_NULL;
  }  
}
