/*
 * Requests against the example web app through WebTestServer, checking servlets and helpers by the
 * status, headers and page text they produce: forced GBK decoding, refused path tricks in the
 * dispatcher, parameter parsing with defaults, dates and bean filling, rebuilt query strings,
 * setting, ageing and removing cookies, failures reaching the container, and multipart upload with
 * GBK names.
 */
package com.solvovex.servlet;

import junit.framework.TestCase;

import com.solvovex.web.WebTestServer;
import com.solvovex.web.WebTestServer.Response;

/**
 * EncodingFilter, JspDespatchServlet, ParamUtils, ServletUtil, HttpObjectToString, CookieHelper
 * and Upload, run through the example web app in Jetty.
 */
public class TestServlets extends TestCase {
    private static final String FORM = "application/x-www-form-urlencoded";

    public void testEncodingForcedToGbk() throws Exception {
        // The percent-encoded bytes read as the asserted Chinese text only if the filter decodes
        // the body as GBK.
        Response r = WebTestServer.post("/jsp/demo/encoding", FORM, "name=%D6%D0%CE%C4".getBytes());
        assertEquals("text/html; charset=GBK", r.contentType);
        assertTrue(r.text(), r.text().indexOf("name=中文") != -1);
    }

    public void testDespatchToWebInfAndParentRefused() throws Exception {
        assertEquals(200, WebTestServer.get("/jsp/demo/encoding").status);
        // Encoded parent steps, either "%2e%2e" or "..%5c" backslashes, must give 404 rather than
        // reach the struts page.
        assertEquals(404, WebTestServer.get("/jsp/demo/%2e%2e/struts/user").status);
        assertEquals(404, WebTestServer.get("/jsp/demo/..%5cstruts%5cuser").status);
    }

    public void testParametersQueryStringAndBean() throws Exception {
        // d_yyyy, d_mm and d_dd combine into one date, 2004-02-29, a leap day; "missing" is not
        // sent, so 7 is its default; Label and the first Value fill the bean; c=on reads as true.
        String page = WebTestServer.get("/jsp/demo/params?n=5&d_yyyy=2004&d_mm=2&d_dd=29&Label=a&Value=1&Value=2&c=on").text();
        assertTrue(page, page.indexOf("n=5<") != -1);
        assertTrue(page, page.indexOf("missing=7<") != -1);
        assertTrue(page, page.indexOf("d=2004-02-29<") != -1);
        assertTrue(page, page.indexOf("ym=2004-01<") != -1);
        assertTrue(page, page.indexOf("checked=true<") != -1);
        assertTrue(page, page.indexOf("bean=LabelValueBean[a, 1]") != -1);
        assertTrue(page, page.indexOf("request parameter:") != -1);
        assertTrue(page, page.indexOf("Method              :GET") != -1);
    }

    public void testQueryStringOfPostedParameters() throws Exception {
        String page = WebTestServer.post("/jsp/demo/params", FORM, "a=1&a=2&b=3".getBytes()).text();
        // Repeated names keep each value in order, and the rebuilt string ends with an empty
        // com.solvovex.servlet.queryString entry; "&" shows as "&amp;" because the page escapes
        // it.
        assertTrue(page, page.indexOf("query=a=1&amp;a=2&amp;b=3&amp;com.solvovex.servlet.queryString=") != -1);
        // An empty body still yields the trailing queryString entry.
        page = WebTestServer.post("/jsp/demo/params", FORM, new byte[0]).text();
        assertTrue(page, page.indexOf("query=&amp;com.solvovex.servlet.queryString=<") != -1);
    }

    public void testCookiesSetAgedAndRemoved() throws Exception {
        Response set = WebTestServer.get("/jsp/demo/cookies?op=set");
        // setCookies holds the Set-Cookie headers; the following plain request shows the client
        // sends the cookie back.
        assertTrue(String.valueOf(set.setCookies), String.valueOf(set.setCookies).indexOf("visits=3") != -1);
        assertTrue(WebTestServer.get("/jsp/demo/cookies").text().indexOf("visits=3") != -1);
        Response aged = WebTestServer.get("/jsp/demo/cookies?op=age");
        assertTrue(String.valueOf(aged.setCookies), String.valueOf(aged.setCookies).indexOf("Max-Age=600") != -1);
        Response removed = WebTestServer.get("/jsp/demo/cookies?op=remove");
        // Max-Age=0 deletes the cookie, so the next page sees visits=0.
        assertTrue(String.valueOf(removed.setCookies), String.valueOf(removed.setCookies).indexOf("Max-Age=0") != -1);
        assertTrue(WebTestServer.get("/jsp/demo/cookies").text().indexOf("visits=0") != -1);
        // ageing or removing a cookie the request does not carry changes nothing
        assertTrue(WebTestServer.get("/jsp/demo/cookies?op=age").text().indexOf("visits=0") != -1);
        assertTrue(WebTestServer.get("/jsp/demo/cookies?op=remove").text().indexOf("visits=0") != -1);
    }

    public void testFailureReachesTheContainer() throws Exception {
        // An unknown dispatch method must surface as a 500 from the container.
        assertEquals(500, WebTestServer.get("/note.do?method=nosuch").status);
    }

    /** posts a title field and one file to the upload page, encoded in charset */
    private static String upload(String title, String fileName, String data, String charset) throws Exception {
        // Fixed boundary; each part opens with "--" plus the boundary and CRLF, and the body
        // closes with the boundary followed by "--".
        String b = "----solvovexBoundary";
        String body = "--" + b + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n" + title + "\r\n"
                + "--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + data + "\r\n--" + b + "--\r\n";
        return WebTestServer.post("/jsp/demo/upload", "multipart/form-data; boundary=" + b,
                body.getBytes(charset)).text();
    }

    public void testMultipartUpload() throws Exception {
        String page = upload("report", "a.txt", "line one\r\nline two", "ISO-8859-1");
        assertTrue(page, page.indexOf("title=report<") != -1);
        assertTrue(page, page.indexOf("file=a.txt<") != -1);
        // size=18 counts the bytes of "line one\r\nline two": 8 + 2 + 8.
        assertTrue(page, page.indexOf("size=18<") != -1);
        assertTrue(page, page.indexOf("line one\r\nline two</pre>") != -1);
    }

    public void testChineseUploadFieldAndFileName() throws Exception {
        // The body is encoded in GBK, so both the field value and the file name must be decoded as
        // GBK.
        String page = upload("季度报告", "季度报告.csv", "a,1", "GBK");
        assertTrue(page, page.indexOf("title=季度报告<") != -1 && page.indexOf("file=季度报告.csv<") != -1);
    }

    public void testUploadNameCutAtEitherSlash() throws Exception {
        // Only the part after the last slash or backslash is kept, so "C:/up\..\..\a.txt" ends as
        // "a.txt".
        assertTrue(upload("report", "C:/up\\..\\..\\a.txt", "x", "ISO-8859-1").indexOf("file=a.txt<") != -1);
    }
}
