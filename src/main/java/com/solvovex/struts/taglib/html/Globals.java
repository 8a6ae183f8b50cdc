/*
 * Holds string constants for combo fields: the popup page path and its request parameter names. It
 * also holds the default popup width and height in em, the content and code value modes, and
 * attribute names used when reading values back from the popup.
 */
package com.solvovex.struts.taglib.html;

import java.io.Serializable;

/**
 * <p>Global constants for the "solvovex struts package".</p>
 * 
 */

public class Globals implements Serializable  {
    
    /**
     * 对于含有代码性质的域，进行默认值（代码+名字）处理时，默认的弹出页面
     * 仅仅对于code和content("code+content")形式处理适用.
     */
    public static final String COMBO_POP_PAGE = "/util/combo.jsp";
    /**
     * 对于弹出页面来说，要进行代码与名称转换的（属于找到自己辖区内的对应）参数名
     */
    public static final String COMBO_POP_PAGE_PARAMETER = "popParameter";
    /**
     * 对于弹出页面来说，要进行代码与名称转换的（属于找到自己辖区内的对应）参数名所对应的含义
     */
    public static final String COMBO_POP_PAGE_PARAMETER_TITLE = "popTitle";
    
   
    /**
     * 设定窗口宽度的默认宽度只能为em
     */
    public static final String COMBO_POP_PAGE_WIDTH = "18.5em";
    
      /**
     * 设定窗口高度的默认高度只能为em
     */
    public static final String COMBO_POP_PAGE_HEIGHT = "17.5em";
    
    /**
     * 只为组合型域（code+content）组合型取值时提供，默认为"content"，
     * 如果设置为"code+content"表示取值的时候按代码+名称"华夏(202118)"的形式
     */
    public static final String COMBO_POP_PAGE_CONTENT = "content";
    
    /**
     * 只为组合型域（code+content）组合型取值时提供，默认为"code"，
     * 如果设置为"code+content"表示取值的时候按代码+名称"华夏(202118)"的形式
     */
     public static final String COMBO_POP_PAGE_CODE = "code";
     
     /**
      * 对于设置由ComboSelectTag等一起提交的窗口的windowFeatures
      */
     public static final String COMBO_POP_WINDOW_FEATUTES = "windowFeatures";
           
   
    
    /**
     * 进行弹出页面的getValue()取值时候
     * 在内置的名称用的extproperty
     */
    public static final String COMBO_CODE_VALUE2 = "codevalue2";
    
    /**
     * Counterpart of COMBO_CODE_VALUE2 above, under the name contentvalue2.
     */
    public static final String COMBO_COTENT_VALUE2 = "contentvalue2";
    
    /**
     * 进行弹出页面的getValue()取值时，显示javascript弹出窗口内的url*
     */
     public static final String COMBO_JS_POP_WINDOW_URL = "jsPopWindowUrl";
  
 
}
