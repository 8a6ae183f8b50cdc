/*
 * Posts forms to Struts actions of the example app and checks the rendered pages and, for a
 * registered debug user, the debug log: a plain action, form validation errors, and a dispatch
 * action whose errors must not carry over between requests.
 */
package com.solvovex.struts;

import junit.framework.TestCase;

import com.solvovex.web.WebTestServer;

/**
 * Struts 1.2 actions on the library's base classes, run through the example web app in Jetty.
 */
public class TestStrutsActions extends TestCase {
    private static final String FORM = "application/x-www-form-urlencoded";

    /**
     * Bodies are sent as GBK bytes so Chinese values can be posted.
     */
    private static String post(String path, String body) throws Exception {
        return WebTestServer.post(path, FORM, body.getBytes("GBK")).text();
    }

    public void testActionBaseRunsAndLogsForDebugUser() throws Exception {
        WebTestServer.newSession();
        post("/debug", "thisuser=on&path=/user");
        String u = WebTestServer.sessionId();
        // This second post edits the user's row, turning on debug and struts logging for /user.
        post("/debug", "username" + u + "=" + u + "&path" + u + "=/user&debug" + u + "=on&struts" + u + "=on");

        String page = post("/user.do", "name=zhang&age=30");
        assertTrue(page, page.indexOf("action=/user.do") != -1);
        assertTrue(page, page.indexOf("form=userForm{name=zhang, age=30}") != -1);
        // No error list item means validation passed.
        assertTrue(page, page.indexOf("<li>") == -1);

        String log = WebTestServer.get("/debug?action=view&username=" + u).text();
        // The log must show the action path with the filled form, then the forward it took.
        assertTrue(log, log.indexOf("action:/user,form:userForm{name=zhang, age=30}") != -1);
        assertTrue(log, log.indexOf("action:/user,forward:") != -1);
    }

    public void testValidationErrorsComeBackOnThePage() throws Exception {
        String page = post("/user.do", "name=&age=x");
        assertTrue(page, page.indexOf("<li>姓名不能为空</li>") != -1);
        assertTrue(page, page.indexOf("<li>年龄必须是整数</li>") != -1);
    }

    public void testDispatchByParameterWithoutStaleErrors() throws Exception {
        String page = post("/note.do", "method=save&text=");
        assertTrue(page, page.indexOf("<li>text不能为空</li>") != -1);
        page = post("/note.do", "method=show");
        // After a failed save, the next request must render without the old error.
        assertTrue(page, page.indexOf("<li>") == -1);
        page = post("/note.do", "method=save&text=hello");
        assertTrue(page, page.indexOf("<p class=\"message\">已保存:hello</p>") != -1);
        assertTrue(page, page.indexOf("<li>") == -1);
    }
}
