/*
 * Adds nothing to the Struts OptionsCollectionTag; it places the same tag in this package.
 */
package com.solvovex.struts.taglib.html;

public class OptionsCollectionTag extends org.apache.struts.taglib.html.OptionsCollectionTag {

}
