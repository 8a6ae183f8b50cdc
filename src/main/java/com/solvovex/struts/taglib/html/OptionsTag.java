/*
 * Adds nothing to the Struts OptionsTag; it places the same tag in this package.
 */
package com.solvovex.struts.taglib.html;

public class OptionsTag extends org.apache.struts.taglib.html.OptionsTag {

}
