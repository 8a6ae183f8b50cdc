package com.solvovex.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.listener.ContainerInitializer;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The example web app (src/main/webapp) in Jetty on 127.0.0.1, started once for all web tests,
 * and a small HTTP client that keeps cookies between requests.
 */
public class WebTestServer {
    /**
     * Null until the first call to base, then the URL prefix for every request.
     */
    private static String base;

    /**
     * synchronized so that two first calls at the same time start only one server.
     */
    public static synchronized String base() throws Exception {
        if (base == null) {
            Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
            WebAppContext app = new WebAppContext("src/main/webapp", "/app");
            // With parent loader priority, the web app loads classes from the test class path
            // first.
            app.setParentLoaderPriority(true);
            // The pattern limits the scan of container-path entries to the Struts jars and
            // target/classes.
            app.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
                    ".*/struts-[^/]*\\.jar$|.*/target/classes/?$");
            // Registers the Jasper initializer so the app's JSPs can be compiled and served.
            app.addEventListener(ContainerInitializer.asContextListener(new JettyJasperInitializer()));
            server.setHandler(app);
            // No test stops the server, so it stops at JVM shutdown.
            server.setStopAtShutdown(true);
            server.start();
            base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app";
            // ACCEPT_ALL keeps the session cookie set by 127.0.0.1. That cookie is what ties
            // requests to one session.
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        return base;
    }

    /** the key of the current session, as DebugServlet lists it */
    public static String sessionId() throws Exception {
        List cookies = ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies();
        for (int i = 0; i < cookies.size(); i++) {
            HttpCookie c = (HttpCookie) cookies.get(i);
            // The value is cut at its first dot, so abc.node0 yields abc. A value without a dot
            // cannot be cut this way.
            if (c.getName().equals("JSESSIONID"))
                return c.getValue().substring(0, c.getValue().indexOf('.'));
        }
        return null;
    }

    /** forgets all cookies, so the next request starts a new session */
    public static void newSession() throws Exception {
        // Calling base first makes sure the CookieManager is installed before the cast below.
        base();
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
    }

    public static Response get(String path) throws Exception {
        return send(path, null, null);
    }

    public static Response post(String path, String contentType, byte[] body) throws Exception {
        return send(path, contentType, body);
    }

    private static Response send(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        // Redirects are not followed, so tests see the 3xx status and its Set-Cookie headers
        // themselves.
        c.setInstanceFollowRedirects(false);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        Response r = new Response();
        r.status = c.getResponseCode();
        r.contentType = c.getContentType();
        r.setCookies = c.getHeaderFields().get("Set-Cookie");
        // Statuses of 400 and above carry their body on the error stream. That stream can be null,
        // which the loop checks.
        InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) != -1;)
            bytes.write(buf, 0, n);
        r.bytes = bytes.toByteArray();
        return r;
    }

    public static class Response {
        public int status;
        public String contentType;
        public List setCookies;
        public byte[] bytes;

        /** the body in the charset the response declares (GBK throughout the example app) */
        public String text() throws Exception {
            // The charset is everything after "charset=". ISO-8859-1 is used when the response
            // names none.
            String cs = contentType != null && contentType.indexOf("charset=") != -1
                    ? contentType.substring(contentType.indexOf("charset=") + 8) : "ISO-8859-1";
            return new String(bytes, cs);
        }
    }
}
