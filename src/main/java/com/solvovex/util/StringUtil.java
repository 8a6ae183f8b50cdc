/*
 * Static text helpers for building pages: literal and case-insensitive replacement, a width count
 * that charges non-ASCII characters double, escaping for JavaScript literals, HTML and URL query
 * values, identifier-safe names and right padding. Most helpers turn null into an empty string
 * rather than throwing, while the replace methods hand null back unchanged.
 */
package com.solvovex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具类
 */
public class StringUtil {
    /** 页面和查询串使用的编码 */
    public static final String ENCODING = "UTF-8";

    /**
     * Private so the class is used only through its static methods.
     */
    private StringUtil() {
    }

    /**
     * 将s中出现的每一个from替换为to(按字面替换,不用正则表达式)
     */
    public static String replaceString(String s, String from, String to) {
        return replace(s, from, to, false);
    }

    /**
     * 同replaceString,但查找from时不区分大小写
     */
    public static String replaceIgnoreCase(String s, String from, String to) {
        return replace(s, from, to, true);
    }

    /**
     * Searches in source, which is lowercased when ignoreCase is set, but copies text from the
     * original s, so unmatched parts keep their case; e.g. s="aXbx", from="x", to="-", ignoreCase
     * true gives "a-b-". An empty from returns s at once, because a zero-length match would leave
     * start unchanged and the loop would never end.
     */
    private static String replace(String s, String from, String to, boolean ignoreCase) {
        if (s == null || from == null || from.length() == 0)
            return s;
        String source = ignoreCase ? s.toLowerCase() : s;
        String find = ignoreCase ? from.toLowerCase() : from;
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int i;
        while ((i = source.indexOf(find, start)) != -1) {
            sb.append(s.substring(start, i)).append(to);
            // Resumes after the whole match, so matches never overlap: "aaa" with from "aa" and to
            // "-" gives "-a".
            start = i + from.length();
        }
        // Appends the tail after the last match; with no match at all the whole of s is copied.
        return sb.append(s.substring(start)).toString();
    }

    /**
     * 字节长度:ASCII字符计1,汉字等其他字符计2
     */
    public static int byteLength(String s) {
        // e.g. "a中" counts 1 + 2 = 3; null counts 0.
        if (s == null)
            return 0;
        int len = 0;
        for (int i = 0; i < s.length(); i++)
            len += s.charAt(i) < 128 ? 1 : 2;
        return len;
    }

    /**
     * 转换为可以放在JavaScript字符串常量中的文字,null返回""
     */
    public static String formatJSString(String s) {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only these five characters are escaped; other control characters such as tab pass
            // through as they are.
            switch (c) {
            case '\\': sb.append("\\\\"); break;
            case '\'': sb.append("\\'"); break;
            case '"': sb.append("\\\""); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * HTML转义,null返回""
     */
    public static String formatHtml(String s) {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The single quote becomes the numeric reference &#39;, so the result can sit inside
            // either single- or double-quoted attributes.
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 按URL查询串的规则编码一个参数值,null返回""
     */
    public static String formatQuery(String s) {
        if (s == null)
            return "";
        try {
            // URLEncoder writes spaces as "+" and other characters outside letters, digits and a
            // few marks as %XX bytes of their UTF-8 form.
            return URLEncoder.encode(s, ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * 生成可用作标识符一部分的文字:首字母大写,字母、数字和下划线以外的字符换成下划线。
     * 相同的输入总得到相同的结果;null返回""
     */
    public static String upperString(String s) {
        // Empty input also returns "", which keeps setCharAt(0) below from failing on an empty
        // buffer.
        if (s == null || s.length() == 0)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // e.g. "my-code" becomes "my_code" here, then "My_code" once the first character is
            // uppercased.
            sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
        }
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    /**
     * 在右边补空格到width宽(左对齐),超长时原样返回
     */
    public static String unTrimLeft(String s, int width) {
        StringBuffer sb = new StringBuffer(s == null ? "" : s);
        // e.g. "ab" with width 4 gives "ab  "; a width at or below the length leaves the text as
        // it is.
        while (sb.length() < width)
            sb.append(' ');
        return sb.toString();
    }
}
