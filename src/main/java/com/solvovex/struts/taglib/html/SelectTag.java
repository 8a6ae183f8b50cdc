/*
 * Adds nothing to the Struts select tag; SysCodeSelectTag extends it.
 */
package com.solvovex.struts.taglib.html;

public class SelectTag
		extends org.apache.struts.taglib.html.SelectTag
{

}
