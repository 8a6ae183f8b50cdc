/*
 * Declares index and indexOnPage as Integer scripting variables for PageTag's body, plus one named
 * by the tag's id with the class given in type when that attribute is present.
 */
package com.solvovex.util.tag.paging;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * 为PageTag设计的TagExtraInfo，它通过VariableInfo声明PageTag创建的脚本变量
 */
public class PageTEI extends TagExtraInfo {
   public VariableInfo[] getVariableInfo (TagData data) {

      // All variables are NESTED, so they exist only inside the tag body, matching the attributes
      // PageTag sets for each row; without type no id variable is declared.
      if (data.getAttributeString ("type") != null) return new VariableInfo[] {
                                                                 new VariableInfo ("index", "java.lang.Integer", true, VariableInfo.NESTED),
                                                                 new VariableInfo ("indexOnPage", "java.lang.Integer", true, VariableInfo.NESTED),
                                                                 new VariableInfo (
                                                                     data.getId (), data.getAttributeString ("type"), true, VariableInfo.NESTED)};
      else return new VariableInfo[] {
                  new VariableInfo ("index", "java.lang.Integer", true, VariableInfo.NESTED),
                  new VariableInfo ("indexOnPage", "java.lang.Integer", true, VariableInfo.NESTED)};
   }
}
