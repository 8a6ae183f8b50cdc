/*
 * Sets the inherited jsrc array to two script names, findObject.js and dynaForm.js.
 */
package com.solvovex.util.tag.dynaform;

public class JavascriptTag extends com.solvovex.struts.taglib.html.JavascriptTag {
    public JavascriptTag() {
        super();
        jsrc=new String[]{ "findObject.js", "dynaForm.js"};
    }

}
