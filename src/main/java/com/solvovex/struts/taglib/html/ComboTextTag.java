/*
 * Text input for use inside html:form that opens a selection dialog when Enter is pressed in it or
 * its value is modified. doStartTag fetches the enclosing form tag first, since every generated
 * script and function name is built from its bean name. It then writes a script block and points
 * the input's handlers at the function it defines. Without conditionpage that function opens a
 * modal dialog on poppage with the field's value and copies the returned code and content into the
 * field or into the given script targets. With conditionpage it loads that page into a hidden
 * frame, passing the same assignments, window features and dialog URL as query parameters.
 */
package com.solvovex.struts.taglib.html;

import com.solvovex.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.taglib.html.Constants;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/***************************************************************************
 * <pre> 
 * 屏幕下拉输入选择提示框 
 ****************************************************************************/

public class ComboTextTag extends TextTag {

    /**
     * Fixed feature list appended after width and height in every dialog feature string.
     */
    private static String popWindowFeatures =  "status:0;help:no;scroll:no";

    /*====================================================================================================
     * 屏幕弹出框页面
     */
    private String poppage = "/util/combo.jsp";
    public String getPoppage() {
        return poppage;
    }

    public void setPoppage(String poppage) {
        this.poppage = poppage;
    }

    /*====================================================================================================
     * poptitle , 弹出框窗口标题
     */
    private String poptitle;
    public void setPoptitle(String poptitle) {
        this.poptitle = poptitle;
    }
    public String getPoptitle() {
        return poptitle;
    }

    /*====================================================================================================
     * 弹出窗口宽度与高度
     */
    private String popwidth = "18.5em";
    public void setPopwidth(String width) {
        this.popwidth = width;
    }
    public String getPopwidth(){
        return this.popwidth;
    }

    private String popheight = "17.5em";
    public void setPopheight(String height) {
        this.popheight = height;
    }
    public String getPopheight(){
        return this.popheight;
    }

    /*====================================================================================================
     * 弹出窗口控制,会根据此处脚本的结果控制是否弹出窗口
     */
    private String onpopcondition;
    public void setOnpopcondition(String onpopcondition) {
        this.onpopcondition = onpopcondition;
    }
    public String getOnpopcondition() {
        return onpopcondition;
    }

    /*====================================================================================================
     * 过渡页面
     */
    private String conditionPage;
    public void setConditionpage(String conditionpage) {
        this.conditionPage = conditionpage;
    }
    public String getConditionpage() {
        return conditionPage;
    }

    /*====================================================================================================
     * 返回值中代码与内容的属性名
     */
    private String popcodename = "code";
    public void setPopcodename(String popcodename) {
        this.popcodename = popcodename;
    }
    public String getPopcodename() {
        return this.popcodename;
    }

    private String popcontentname = "content";
    public void setPopcontentname(String popcontentname) {
        this.popcontentname = popcontentname;
    }
    public String getPopcontentname() {
        return this.popcontentname;
    }

    private String popMethodName;

    private String popEjbName;

    /**
     * Name of the query parameter that carries the field's current value to the popup or condition
     * page.
     */
    private String paramName = "popParameter";
    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    /*====================================================================================================
     * 接收返回代码与内容的脚本变量或方法
     */
    private String codeValue2;
    public void setCodevalue2(String codeValue2) {
        this.codeValue2 = codeValue2;
    }
    public String getCodevalue2(){
        return this.codeValue2;
    }
    
    private String contentValue2;
    public void setContentvalue2(String contentValue2) {
        this.contentValue2 = contentValue2;
    }
    public String getContentvalue2(){
        return this.contentValue2;
    }


    private org.apache.struts.taglib.html.FormTag formTag = null;


    public int doStartTag( ) throws JspException {

        // 获取外层form标签
        formTag =
            (org.apache.struts.taglib.html.FormTag) pageContext.getAttribute(
                    Constants.FORM_KEY,
                    PageContext.REQUEST_SCOPE);
        // Without the form no script can be named, so the tag fails here; the exception is also
        // saved to the request through RequestUtils before it is thrown.
        if (formTag == null) {
            JspException e =
                new JspException(
                    "复合选择控件必须在html:form标签内部使用");
            RequestUtils.saveException(pageContext, e);
            throw e;
        }

        // conditionpage selects the mode: null opens the dialog directly, otherwise the page is
        // loaded in the hidden frame.
        if ( this.conditionPage == null){
            // The key handler calls the function with no argument so it reads the key from the
            // event, while the modify handler passes 13 so a changed value acts like Enter.
            setOnkeydown(jsPopOnKeyDown());
            super.setOnmodify(jsPopOnBlur());

            // The function is written ahead of the input itself, wrapped in HTML comment markers
            // inside the script element.
            ResponseUtils.write(pageContext,"<script><!--\n" + jsPopOnKeyDownMethod() + "\n//--></script>");
        }else{
            setOnkeydown(jsConOnKeyDown());
            super.setOnmodify(jsConOnBlur());

            ResponseUtils.write(pageContext,
                "<script><!--\n" + jsConOnKeyDownMethod() + "\n//--></script>");
        }

        return (
            super.doStartTag());

    }


    public int doEndTag() throws JspException {
        int re = super.doEndTag();
        return re;
    }


    /**
     * Restores the declared defaults of size, page and parameter name, and drops the title and the
     * cached form tag.
     */
    public void release() {
        super.release();
        this.popheight = "17.5em";
        this.poppage = "/util/combo.jsp";
        this.poptitle = null;
        this.popwidth = "18.5em";
        this.formTag = null;
        this.paramName = "popParameter";

    }

    /*====================================================================================================
     * 弹出窗口脚本实现
     * 1.弹出窗口
     * 2.弹出条件
     */
    protected String jsPopWindowUrl(String tar){
        // tar prefixes the field reference; the condition mode passes "parent." because that copy
        // of the URL is handed to the page loaded in the hidden frame and must read the field in
        // the parent document.
        if ( tar == null ) tar ="";
        // Returns a script expression, not a URL: with context path /app, bean userForm and
        // property dept it yields "/app/util/combo.jsp?popParameter="+escape
        // (document.userForm.dept.value)+"" so the value is read when the script runs.
        String jsString =  tar +"document."
            + formTag.getBeanName()
            + "."
            + this.getProperty()
            + ".value";

        String title = "";
        if ( this.poptitle != null){
            // The title is query-encoded and then escaped for a script string, since it sits
            // inside the quoted literal.
            title = "&popTitle="+StringUtil.formatJSString(StringUtil.formatQuery(this.poptitle));
        }
        StringBuffer eSb = new StringBuffer();
        eSb.append("\"");
        eSb.append(((HttpServletRequest)pageContext.getRequest()).getContextPath());
        eSb.append(this.poppage.startsWith("/")?"":"/");
        eSb.append(this.poppage);
        // Appends with & when poppage already has a query string.
        eSb.append(this.poppage.indexOf("?") == -1?"?":"&");
        eSb.append(paramName);
        eSb.append("=\"");
        eSb.append("+escape ("+ jsString+")");
        eSb.append("+\"");
        eSb.append(title);
        eSb.append("\"");
        return eSb.toString();
    }

    protected String jsPopWindow(){
        StringBuffer popWindowJsSrc = new StringBuffer();
        // showModalDialog blocks until the dialog closes and returns its returnValue into popre,
        // which the surrounding script then reads.
        popWindowJsSrc.append("var popre = showModalDialog(");

        popWindowJsSrc.append(this.jsPopWindowUrl(null));
        popWindowJsSrc.append("\n");
        popWindowJsSrc.append(", null,");
        popWindowJsSrc.append(this.getPopWindowFeatures());
        popWindowJsSrc.append(");\n");
        return popWindowJsSrc.toString();
    }
    private String getPopWindowFeatures(){
        StringBuffer eSb = new StringBuffer();
        eSb.append("\"");
        // With the defaults this gives "dialogWidth:18.5em;
        // dialogHeight:17.5em;status:0;help:no;scroll:no", quotes included.
        eSb.append("dialogWidth:"+this.popwidth);
        eSb.append("; dialogHeight:"+this.popheight);
        eSb.append(";"+ this.popWindowFeatures);
        eSb.append("\"");
        return eSb.toString();
    }

    protected String jsPopOnKeyDown(){
        // The handler names here must equal the function name written by jsPopOnKeyDownMethod;
        // both join pop with StringUtil.upperString of the bean name and of the property, giving
        // one function per field.
        return "pop"+StringUtil.upperString(this.formTag.getBeanName())+
            StringUtil.upperString(this.getProperty())+"()";
    }
    protected String jsPopOnBlur(){
        return "pop"+StringUtil.upperString(this.formTag.getBeanName())+
            StringUtil.upperString(this.getProperty())+"(13)";
    }

    protected String jsPopOnKeyDownMethod(){
        StringBuffer jsCodedown = new StringBuffer();
        jsCodedown.append("function pop"+StringUtil.upperString(this.formTag.getBeanName())+
            StringUtil.upperString(this.getProperty())+"( key ){\n");
        jsCodedown.append("  if ( !key ){\n");
        // Called without an argument from onkeydown, so the key comes from the current event.
        jsCodedown.append("    key = window.event.keyCode;\n");
        jsCodedown.append("  }\n");
        // Only Enter opens the dialog and returns false to cancel the key's default action; other
        // keys return true and type normally.
        jsCodedown.append("  if ( key == 13 ){\n");
        // onpopcondition is inserted verbatim as a script expression, and null means always open.
        jsCodedown.append("    if ("+(this.onpopcondition==null ? "true" : this.onpopcondition) +"){\n");

        jsCodedown.append(this.jsPopWindow());

        //处理返回值
        jsCodedown.append("      if ( popre && popre."+this.popcodename+" ){ \n");

        if ( this.codeValue2 != null){
            jsCodedown.append(setPopValue2JsMethod(this.codeValue2,"popre."+this.popcodename));
        }
        jsCodedown.append("      }\n");
        jsCodedown.append("      if ( popre && popre."+this.popcontentname+" ){ \n");
        // Without contentvalue2 the returned content is written into the field itself.
        if ( this.contentValue2 == null){
            jsCodedown.append("document."
                + formTag.getBeanName()
                + "."
                + this.getProperty()
                + ".value = popre."+this.popcontentname + ";\n");
        }else{
            jsCodedown.append(setPopValue2JsMethod(this.contentValue2,"popre."+this.popcontentname));
        }
        jsCodedown.append("      }\n");
        jsCodedown.append("    }\n");
        jsCodedown.append("    return false;\n");
        jsCodedown.append("  }else{\n");
        jsCodedown.append("    return true;\n");
        jsCodedown.append("  }\n");
        jsCodedown.append("}\n");
        return jsCodedown.toString();
    }

    /*====================================================================================================
     * 过渡弹页面,在指定条件后再弹出窗口
     * 1.弹出窗口
     * 2.弹出条件
     */

    protected String jsConPageUrl(){
        String jsString =  "document."
            + formTag.getBeanName()
            + "."
            + this.getProperty()
            + ".value";

        String title = "";
        if ( this.poptitle != null){
            title = "&popTitle="+StringUtil.formatQuery(this.poptitle);
        }

        StringBuffer eSb = new StringBuffer();
        eSb.append("\"");
        eSb.append(((HttpServletRequest)pageContext.getRequest()).getContextPath());
        eSb.append(this.conditionPage.startsWith("/")?"":"/");
        eSb.append(this.conditionPage);
        eSb.append(this.conditionPage.indexOf("?") == -1?"?":"&");

        eSb.append(paramName);
        eSb.append("=");
        eSb.append("\"+escape("+ jsString+")+\"");

        // Each extra parameter carries script text for the page in the hidden frame, query-encoded
        // and then escaped for the surrounding script literal. For example, codevalue2 becomes
        // "parent.setDept(popre.code);", or an empty value when no target is set.
        eSb.append( "&codevalue2");
        eSb.append("=");
        eSb.append(
            StringUtil.formatJSString(
            StringUtil.formatQuery(
            setConValue2JsMethod(
                            this.codeValue2,
                            "popre." + this.popcodename))));


        eSb.append( "&contentvalue2");
        eSb.append("=");
        eSb.append(
            StringUtil.formatJSString(
            StringUtil.formatQuery(
            setConValue2JsMethod(
                            this.contentValue2,
                            "popre." + this.popcontentname))));


        // The dialog features and a dialog URL reading the field through parent. are passed too,
        // so that page receives the same settings the direct mode would use.
        eSb.append( "&windowFeatures");
        eSb.append("=");
        eSb.append(
            StringUtil.formatJSString(
            StringUtil.formatQuery(
                this.getPopWindowFeatures())));


        eSb.append( "&jsPopWindowUrl");
        eSb.append("=");
        eSb.append(
            StringUtil.formatJSString(
            StringUtil.formatQuery(
                this.jsPopWindowUrl("parent."))));


        eSb.append("\"");
        return eSb.toString();
    }

    protected String jsConOnKeyDown(){
        return "con"+StringUtil.upperString(this.formTag.getBeanName())+
        StringUtil.upperString(this.getProperty())+"()";
    }

    protected String jsConOnBlur(){
        return "con"+StringUtil.upperString(this.formTag.getBeanName())+
        StringUtil.upperString(this.getProperty())+"(13)";
    }

    protected String jsConOnKeyDownMethod(){
        StringBuffer jsCodedown = new StringBuffer();

        // Written when the script is parsed; the check keeps several such fields on one page from
        // adding more than one hidden frame.
        jsCodedown.append("if ( document.frames[\"hiddenframe\"] == null){\n");
        jsCodedown.append("  document.write(\"<iframe width=\\\"0\\\" height=\\\"0\\\" src=\\\"\\\" id=\\\"hiddenframe\\\"></iframe>\");\n");
        jsCodedown.append("}\n");

        jsCodedown.append("function con"+StringUtil.upperString(this.formTag.getBeanName())+
        StringUtil.upperString(this.getProperty())+"( key ){\n");
        jsCodedown.append("  if ( !key ){\n");
        jsCodedown.append("    key = window.event.keyCode;\n");
        jsCodedown.append("  }\n");
        jsCodedown.append("  if ( key == 13 ){\n");
        jsCodedown.append("    if ("+(this.onpopcondition==null ? "true" : this.onpopcondition) +"){\n");

        // location.replace loads the condition page without adding a history entry.
        jsCodedown.append("      document.frames[\"hiddenframe\"].location.replace("+this.jsConPageUrl()+");\n");
        jsCodedown.append("    }\n");
        jsCodedown.append("    return false;\n");
        jsCodedown.append("  }else{\n");
        jsCodedown.append("    return true;\n");
        jsCodedown.append("  }\n");
        jsCodedown.append("}\n");
        return jsCodedown.toString();
    }

    /**
     * 生成把jsValue赋给变量或传给方法的脚本
     */
    private String setPopValue2JsMethod(String jsMethod, String jsValue) {
        // A target without a parenthesis is assigned, e.g. "myVar" gives "myVar=popre.code;".
        // Otherwise everything from the first parenthesis is replaced by the value as sole
        // argument, e.g. "setDept(x)" gives "setDept(popre.code);".
        if ( jsMethod == null) return "";
        if ( jsMethod.indexOf("(") == -1) return jsMethod + "=" + jsValue + ";\n";
        return
            jsMethod.substring(0,jsMethod.indexOf("("))
            + "(" + jsValue + ");\n";
    }
    /**
     * 同上,目标加上parent.前缀
     */
    private String setConValue2JsMethod(String jsMethod, String jsValue) {
        if ( jsMethod == null) return "";
        // Prefixes parent. once because the script runs in the hidden frame: "setDept()" gives
        // "parent.setDept(popre.content);".
        if ( ! jsMethod.startsWith("parent.")) jsMethod = "parent." + jsMethod;
        if ( jsMethod.indexOf("(") == -1) return jsMethod + "=" + jsValue + ";\n";
        return
            jsMethod.substring(0,jsMethod.indexOf("("))
            + "(" + jsValue + ");\n";
    }

}
