/*
 * Holds one user's remote-debug settings as plain fields with getters and setters. DebugFilter
 * looks an instance up in the servlet-context map stored under "com.solvovex.debug", keyed by the
 * name from DebugLog.getUser. It then reads the master switch, the path pattern and the flags that
 * choose which request sections go to that user's log.
 */
package com.solvovex.servlet.debug;

/**
 * <p>Title: dareboat</p>
 *
 * <p>Description:远程调试信息配置</p>
 *
 */
public class DebugConfig {
    private String username;
    /**
     * Pattern handed to PathMatch. Text before the first '*' must be a prefix and text after it a
     * suffix. Without '*', a leading '/' makes it a prefix; otherwise it must occur anywhere in
     * the path. It must be set before the filter uses it, because a null here throws inside the
     * filter's guarded block and nothing is logged for that request.
     */
    private String servletPath;
    private String logfile;
    /**
     * Master switch. When false, the filter skips every logging step for this user, whatever the
     * other flags say.
     */
    private boolean debug=true;
    private boolean sessionAttribute=false;
    private boolean applicationAttribute=false;
    /**
     * Request attributes are dumped after the chain has run, so values set by later filters or the
     * servlet show up.
     */
    private boolean requestAttribute=true;
    private boolean requestParameter=true;
    private boolean requestInfo=true;
    private boolean cookie=false;
    private boolean header=false;
    /**
     * When set and the path matches, the filter puts "com.solvovex.struts.debug"="true" on the
     * request.
     */
    private boolean struts;
    /**
     * Leaves the defaults: debug, request attributes, parameters and request info on; session,
     * application, cookie, header and struts off.
     */
    public DebugConfig() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getServletPath() {
        return servletPath;
    }

    public void setServletPath(String servletPath) {
        this.servletPath = servletPath;
    }

    public String getLogfile() {
        return logfile;
    }
    public void setLogfile(String logfile) {
        this.logfile = logfile;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isSessionAttribute() {
        return sessionAttribute;
    }

    public void setSessionAttribute(boolean sessionAttribute) {
        this.sessionAttribute = sessionAttribute;
    }

    public boolean isApplicationAttribute() {
        return applicationAttribute;
    }

    public void setApplicationAttribute(boolean applicationAttribute) {
        this.applicationAttribute = applicationAttribute;
    }

    public boolean isRequestAttribute() {
        return requestAttribute;
    }

    public void setRequestAttribute(boolean requestAttribute) {
        this.requestAttribute = requestAttribute;
    }

    public boolean isRequestParameter() {
        return requestParameter;
    }

    public void setRequestParameter(boolean requestParameter) {
        this.requestParameter = requestParameter;
    }

    public boolean isRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(boolean requestInfo) {
        this.requestInfo = requestInfo;
    }

    public boolean isCookie() {
        return cookie;
    }

    public void setCookie(boolean cookie) {
        this.cookie = cookie;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isStruts() {
        return struts;
    }

    public void setStruts(boolean struts) {
        this.struts = struts;
    }
    /**
     * Starts with Object's class-and-hash text, then lists every setting; the list ends with a
     * comma before the closing bracket.
     */
    public String toString(){
        return super.toString()+"["+"user:"+username+","+"file:"+logfile+","+"path:"+servletPath+","+"debug:"+debug+","+"application:"+applicationAttribute+","+
        "sessionAttribute:"+sessionAttribute+","+"requestAttribute:"+requestAttribute+","+
        "parameter:"+requestParameter+","+"header:"+header+","+"requestInfo:"+requestInfo+","+
        "cookie:"+cookie+","+"struts:"+struts+","+"]";
    }
}
