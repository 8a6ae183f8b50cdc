package com.solvovex.util.tag;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declares the scripting variable named by id as a new variable, visible after the end tag.
 * Without id, no variable is declared.
 */
public class ShowTEI extends TagExtraInfo{
	public VariableInfo[] getVariableInfo(TagData tagData){
		VariableInfo[] originalVar=null;
    String id=tagData.getAttributeString("id");
    String type=tagData.getAttributeString("type");
    if(id!=null)
    {
      // No type means String. long maps to Integer, float maps to Double, and any unrecognised
      // name maps to Object.
      if(type==null)
        type="String";
      else
      {
        if(type.equalsIgnoreCase("sqlDate"))
          type="java.sql.Date";
        else if(type.equalsIgnoreCase("sqlTime"))
          type="java.sql.Time";
        else if(type.equalsIgnoreCase("Timestamp"))
          type="java.sql.Timestamp";
        else if(type.equalsIgnoreCase("Date"))
          type="java.util.Date";
        else if(type.equalsIgnoreCase("int") || type.equalsIgnoreCase("Integer") || type.equalsIgnoreCase("long"))
          type="java.lang.Integer";
        else if(type.equalsIgnoreCase("double") || type.equalsIgnoreCase("float"))
          type="java.lang.Double";
        else
          type="java.lang.Object";        
      }
      originalVar= new VariableInfo[]
      {
        new VariableInfo (
             	id
              ,type
              ,true
              ,VariableInfo.AT_END
        )
      };
    }
    return originalVar;	}
}
