package com.solvovex.util.tag;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declares the scripting variable named by id as a new variable, visible after the end tag.
 * Without id, no variable is declared. ShowTag stores the formatted text, so the variable is a
 * String whatever the type attribute.
 */
public class ShowTEI extends TagExtraInfo{
	public VariableInfo[] getVariableInfo(TagData tagData){
		VariableInfo[] originalVar=null;
    String id=tagData.getAttributeString("id");
    if(id!=null)
    {
      originalVar= new VariableInfo[]
      {
        new VariableInfo (
             	id
              ,"java.lang.String"
              ,true
              ,VariableInfo.AT_END
        )
      };
    }
    return originalVar;	}
}
