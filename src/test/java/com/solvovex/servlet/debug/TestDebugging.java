/*
 * Exercises per-user debugging through the web app. Posting to /debug with thisuser registers the
 * current session, whose id then serves as the user name; later requests under the chosen path are
 * written to that user's log, read back with action=view. Row fields carry the user name as a
 * suffix, such as path plus the name, and the tests check that row edits survive adding another
 * user, that names and paths are HTML-escaped, and that the session listeners log.
 */
package com.solvovex.servlet.debug;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import com.solvovex.web.WebTestServer;

/**
 * Per-user debugging: DebugServlet's page, DebugFilter's log, the log viewer and the listeners.
 */
public class TestDebugging extends TestCase {
    private static final String FORM = "application/x-www-form-urlencoded";

    public void testUserAddedThenRequestsLogged() throws Exception {
        WebTestServer.post("/debug", FORM, "thisuser=on&path=/jsp".getBytes());
        // The session id is the name the debug row was registered under.
        String user = WebTestServer.sessionId();
        WebTestServer.get("/jsp/demo/params?n=42");
        String log = WebTestServer.get("/debug?action=view&username=" + user).text();
        assertTrue(log, log.indexOf("servletPath:=/jsp") != -1);
        // The parameter dump pads each name to a fixed width before the colon.
        assertTrue(log, log.indexOf("n                   :42") != -1);
        assertTrue(log, log.indexOf("end</font>") != -1);
        // A user name containing "../" gets the "File Error!" page instead of a log.
        assertTrue(WebTestServer.get("/debug?action=view&username=../x").text().indexOf("File Error!") != -1);
    }

    public void testAddingUserKeepsEditsToExistingRows() throws Exception {
        WebTestServer.post("/debug", FORM, "thisuser=on&path=/jsp".getBytes());
        String user = WebTestServer.sessionId();
        // the existing row switched to cookies only, while another user is added
        String body = "username=other&path=/x&username" + user + "=" + user + "&path" + user
                + "=/demo&debug" + user + "=on&cookie" + user + "=on";
        // One post both adds user "other" and switches the existing row to path /demo with debug
        // and cookie on.
        String page = WebTestServer.post("/debug", FORM, body.getBytes()).text();
        assertTrue(page, page.indexOf("name=\"path" + user + "\" value=\"/demo\"") != -1);
        assertTrue(page, page.indexOf("name=\"cookie" + user + "\" value=\"on\" checked") != -1);
        // requestParameter for the existing row was not sent, so it must render unchecked.
        assertTrue(page, page.indexOf("name=\"requestParameter" + user + "\" value=\"on\" >") != -1);
        assertTrue(page, page.indexOf("name=\"usernameother\"") != -1);
    }

    public void testNamesAndPathsAreEscaped() throws Exception {
        String title = WebTestServer.get("/debug?action=view&username=%3Cb%3Ex").text();
        // The raw "<b>" must not appear anywhere, only its escaped form.
        assertTrue(title, title.indexOf("&lt;b&gt;x") != -1 && title.indexOf("<b>x") == -1);
        String page = WebTestServer.post("/debug", FORM, "username=q%22u&path=%2Fx%22%3E%3Cb%3E".getBytes()).text();
        assertTrue(page, page.indexOf("name=\"pathq&quot;u\" value=\"/x&quot;&gt;&lt;b&gt;\"") != -1);
    }

    public void testListenersLogEvents() throws Exception {
        final List messages = new ArrayList();
        AppenderSkeleton recorder = new AppenderSkeleton() {
            protected void append(LoggingEvent e) {
                messages.add(e.getLoggerName() + ":" + e.getMessage());
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        // A new session makes the session listener fire during the post below.
        WebTestServer.newSession();
        Logger.getRootLogger().addAppender(recorder);
        try {
            WebTestServer.post("/debug", FORM, "thisuser=on&path=/none".getBytes());
        } finally {
            // Removed in finally so a failed request does not leave the recorder on the root
            // logger for later tests.
            Logger.getRootLogger().removeAppender(recorder);
        }
        String all = messages.toString();
        assertTrue(all, all.indexOf(DebugHttpSessionListener.class.getName() + ":new client") != -1);
        assertTrue(all, all.indexOf(DebugHttpSessionAttributeListener.class.getName() + ":") != -1);
        // The attribute listener logs the attribute as name=value in brackets.
        assertTrue(all, all.indexOf("[com.solvovex.debug=true]") != -1);
    }
}
