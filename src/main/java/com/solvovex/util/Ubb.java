package com.solvovex.util;

import java.util.StringTokenizer;

public class Ubb
{

    /**
     * Expands each tagNamePre…tagNameEnd pair into tagContentPre, content, tagContentEnd, content
     * again, then tagAttach, so the enclosed text is written twice. For example, [url]a.com[/url]
     * with the arguments convertUBB passes becomes <a target="_blank" href="a.com">a.com</a>. The
     * input is lowercased for matching but the tag strings are not, so callers must pass tag names
     * in lowercase for any-case matching to work.
     */
    protected static String convertSpecialTage(String input, String tagNamePre, String tagNameEnd,
            String tagContentPre, String tagContentEnd, String tagAttach)
    {
        // Input without the opening tag is returned as it is. This also guarantees the loop below
        // runs at least once, so j holds a real closing-tag position when the tail is appended.
        if ((input == null) || (input.length() == 0) || (input.toLowerCase().indexOf(tagNamePre) < 0))
        {
            return input;
        }
        else
        {
            try
            {
                StringBuffer buf = new StringBuffer();
                int oldend = 0;

                int i = 0;
                int j = 0;

                int len = input.length();
                int tagPreLength = tagNamePre.length();

                int tagEndLength = tagNameEnd.length();
                boolean errorFlag = false;

                // oldend marks the first character not yet copied. Each pass copies the gap before
                // the tag and then jumps past the closing tag, so an opening tag inside the
                // content is copied as plain text rather than nested.
                while ((i = input.toLowerCase().indexOf(tagNamePre, oldend)) >= 0)
                {
                   j = i + tagPreLength;				
                   j = input.toLowerCase().indexOf(tagNameEnd, j);
				  
                   // With no closing tag left, the rest of the line from oldend is copied
                   // unchanged. The flag then keeps the tail from being appended a second time.
                   if (j < 0)
                   {
                        buf.append(input.substring(oldend, len));
                        errorFlag = true;

                        // 少了一个标签或者不是正规的标签
                        break;
                   }
                   buf.append(input.substring(oldend, i));
                   buf.append(tagContentPre);
                   buf.append(input.substring(i + tagPreLength, j));
                   buf.append(tagContentEnd);
                   buf.append(input.substring(i + tagPreLength, j)).append(tagAttach);

                   oldend = j + tagEndLength;
                }

                // Copies whatever follows the last closing tag that was converted.
                if (errorFlag == false)
                {
                    buf.append(input.substring(j + tagEndLength, len));
                }

                return buf.toString();

            }
            catch (Exception e)
            {
               // Any exception leaves the whole line unconverted rather than half converted.
               return input;
            }
        }
    }

    /**
     * 处理如 freeWeb的特殊标签
     * 
     * 
     * @param input
     * @param tagNamePre
     *            标签前缀 <img></img>freeWeb的如 [img]
     * @param tagNameEnd
     *            标签后缀 <img></img>freeWeb的如 [/img]
     * @param tagContentPre
     *            标签中间的内容 <img></img>中的内容
     * @param tagContentEnd
     *            标签中间内容的后缀
     * @return
     */
    protected static String convertSpecialTage(String input, String tagNamePre, String tagNameEnd,
            String tagContentPre, String tagContentEnd)
    {
        // Runs the same scan as the six-argument form, but the content is written only once. For
        // example, [img]pic.gif[/img] becomes <img src="pic.gif">.
        if ((input == null) || (input.length() == 0) || (input.toLowerCase().indexOf(tagNamePre) < 0))
        {
            return input;
        }
        else
        {
            try
            {
                StringBuffer buf = new StringBuffer();
                int oldend = 0;

                int i = 0;
                int j = 0;

                int len = input.length();
                int tagPreLength = tagNamePre.length();
                int tagEndLength = tagNameEnd.length();

                boolean errorFlag = false;

                while ((i = input.toLowerCase().indexOf(tagNamePre, oldend)) >= 0)
                {
                    j = i + tagPreLength;
                    j = input.toLowerCase().indexOf(tagNameEnd, j);

                    if (j < 0)
                    {
                        buf.append(input.substring(oldend, len));
                        errorFlag = true;

                        // 少了一个标签或者不是正规的标签
                        break;
                    }
                    buf.append(input.substring(oldend, i));
                    buf.append(tagContentPre);

                    buf.append(input.substring(i + tagPreLength, j));
                    buf.append(tagContentEnd);

                    oldend = j + tagEndLength;
                }

                if (errorFlag == false)
                {
                    buf.append(input.substring(j + tagEndLength, len));
                }

                return buf.toString();

            }
            catch (Exception e)
            {
                return input;
            }
        }
    }

    /**
     * 如果标签 中有属性的情况， 即第六个参数有效
     * 
     * 
     * @param input
     *            输入字符串
     * @param tagNamePre
     *            如 [img=
     * @param tagNameEnd
     *            如 [/img]
     * @param tagContentPre
     *            标签中内容的前缀 如 <img src=
     * @param tagContentEnd
     *            标签中内容的后缀 如 therightimg>
     * @param tagAttach
     *            最后的附加字符串如/></img>
     * @param interval
     *            中间的 = 为间隔，如[ img = "therigh/img" ], 而且考虑这样的字符串 [img =therigh/img]
     * @return
     */
    protected static String convertSpecialTage(String input, String tagNamePre, String tagNameEnd,
            String tagContentPre, String tagContentEnd, String tagAttach, String interval)
    {
        if ((input == null) || (input.length() == 0) || (input.toLowerCase().indexOf(tagNamePre) < 0))
        {
            return input;
        }
        else
        {
            try
            {
                StringBuffer buf = new StringBuffer();
                int oldend = 0;

                int i = 0;
                int j = 0;

                int len = input.length();
                int tagPreLength = tagNamePre.length();
                int tagEndLength = tagNameEnd.length();

                int intervalLength = interval.length();

                boolean errorFlag = false;
                int intervalPostion; // lt 和 ETag的直接的间隔标志的位置
                String tempString = null;

                while ((i = input.toLowerCase().indexOf(tagNamePre, oldend)) >= 0)
                {
                    j = i + tagPreLength;
                    j = input.toLowerCase().indexOf(tagNameEnd, j);

                    if (j < 0)
                    {
                        buf.append(input.substring(oldend, len));
                        errorFlag = true;

                        // 少了一个标签或者不是正规的标签
                        break;
                    }

                    // The attribute ends at the first interval string after the opening tag. For
                    // [color=red]hi[/color] with interval "]", the attribute is "red", the content
                    // is "hi", and the result is <font color="red">hi</font>.
                    intervalPostion = input.toLowerCase().indexOf(interval, i + tagPreLength);

                    // An interval that falls at or past the closing tag, or that leaves no content
                    // before it, stops conversion and copies the rest unchanged. For example,
                    // [color=red][/color] stays as typed.
                    if ((intervalPostion + intervalLength) >= j)
                    {
                        buf.append(input.substring(oldend, len));
                        errorFlag = true;

                        // 属性部分和标签邻体了
                        break;
                    }
                    buf.append(input.substring(oldend, i));

                    buf.append(tagContentPre); 
							
					// 支持[img="/image/led.gif"]，引号已被 escapeHTMLTags 转成 &quot;
					tempString = input.substring(i + tagPreLength, intervalPostion).trim();
					// escapeHTMLTags has already turned quotes into &quot;, so a quoted attribute
					// such as &quot;/a.gif&quot; is cut down to the text between its first two
					// markers. The 6 skips the marker's own length.
					if(tempString.indexOf("&quot;") == 0){
						tempString = tempString.substring(6,tempString.indexOf("&quot;",6));
					}						
                    buf.append(tempString);
                    buf.append(tagContentEnd);
                    // The content between the interval and the closing tag follows the attribute,
                    // then tagAttach closes the element.
                    buf.append(input.substring(intervalPostion + intervalLength, j)).append(tagAttach);

                    oldend = j + tagEndLength;
                }

                if (errorFlag == false)
                {
                    buf.append(input.substring(j + tagEndLength, len));
                }

                return buf.toString();

            }
            catch (Exception e)
            {
               return input;
            }
        }
    }

    // 屏蔽掉<，>和"操作
    public static String escapeHTMLTags(String input)
    {
        // Null and empty input come back as given.
        if ((input == null) || (input.length() == 0))
        {
            return input;
        }
        else
        {
            // Hands each of <, > and " to StringUtil.replaceString together with its entity.
            // convertUBB calls this before any tag expansion, so only the tags produced afterwards
            // remain live HTML.
            input = StringUtil.replaceString(input, "<", "&lt;");
            input = StringUtil.replaceString(input, ">", "&gt;");
            input = StringUtil.replaceString(input, "\"", "&quot;");

            return input;
        }
    }

    /**
     * Full-width space that myTrim strips from the start of a line. The same character, written
     * literally, indents each paragraph in convertUBB.
     */
    private static final char chinese_Space = '　';

    /**
     * Returns the converted lines joined together. Null or empty input is returned unchanged.
     */
    public static String convertUBB(String eStr)
    {
        if ((eStr == null) || (eStr.length() == 0))
            return eStr;

        // StringTokenizer drops empty tokens, so runs of newlines produce no blank paragraphs. A
        // \r left over from \r\n line endings is removed by the trim inside myTrim.
        StringTokenizer eST = new StringTokenizer(eStr, "\n");

        StringBuffer eSB = new StringBuffer(); // 分割后的数据存储在该可变字符串中，最后进行输出
        String eS = ""; // 缓存

        // Counted once before the loop, so input with several lines keeps the <p> wrapping even if
        // only one line survives conversion.
        int countTokens = eST.countTokens();

        while (eST.hasMoreTokens())
        {

            eS = eST.nextToken();

            if ((eS == null) || (eS.length() == 0))
                continue;

            eS = myTrim(eS);

			//缺省对自动的URL处理，但是也可以进行自动的处理
            eS = convertURL(eS);

            eS = escapeHTMLTags(eS);
            eS = fontStyleToHTML(eS);

            // The plain [img] pass must run before the attribute form, because the prefix [img
            // also matches [img] and would turn [img]x[/img] into <img src x>.
            eS = convertSpecialTage(eS, "[img]", "[/img]", "<img src=\"", "\">");
            eS = convertSpecialTage(eS, "[img", "[/img]", "<img src", " ", ">", "]");
            eS = checkURL(eS, "[url]");
            eS = checkURL(eS, "[url=");
            eS = convertSpecialTage(eS, "[url]", "[/url]", "<a target=\"_blank\" href=\"", "\">", "</a>");
            eS = convertSpecialTage(eS, "[url=", "[/url]", "<a target=\"_blank\" href=\"", "\">", "</a>", "]");
            eS = convertSpecialTage(eS, "[mail]", "[/mail]", "<a href=\"mailto:", "\">", "</a>");
            eS = convertSpecialTage(eS, "[mail=", "[/mail]", "<a href=\"mailto:", "\">", "</a>", "]");
            eS = convertSpecialTage(eS, "[font=", "[/font]", "<font face=\"", "\">", "</font>", "]");
            eS = convertSpecialTage(eS, "[size=", "[/size]", "<font size=\"", "\">", "</font>", "]");
            eS = convertSpecialTage(eS, "[color=", "[/color]", "<font color=\"", "\">", "</font>", "]");
            eS = convertSpecialTage(
                    eS,
                    "[swf]",
                    "[/swf]",
                    "<object classid=\"clsid:D27CDB6E-AE6D-11cf-96B8-444553540000\" "
                            + "codebase=\"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#"
                            + "version=5,0,0,0\"><param name=movie value=\"",
                    "\"><param name=quality value=high><embed src=\"",
                    "\" quality=high pluginspage=\"http://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash\" type=\"application/x-shockwave-flash\"></embed></object>");
            eS = convertSpecialTage(
                    eS,
                    "[swf=",
                    "[/swf]",
                    "<embed src=\"",
                    "\" quality=high pluginspage=\"http://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash\" type=\"application/x-shockwave-flash\" ",
                    " scale=\"noborder\" vspace=\"0\" hspace=\"0\"></embed>", "]");

            if ((eS == null) || (eS.length() == 0))
            {
                continue;
            }

            // A single line is returned without paragraph markup. When there are several lines,
            // each becomes a <p> indented by two full-width spaces and followed by a newline.
            if (countTokens == 1)
            {
                eSB.append(eS);
            }
            else
            {
                eSB.append("<p>　　").append(eS).append("</p>\n");
            }
        }

        return eSB.toString();
    }

    /*
     * 链接地址只接受 http://、https://、ftp://、mailto: 或 / 开头的地址，其余地址（如 javascript:）前加上 http://
     */
    protected static String checkURL(String input, String tagNamePre)
    {
        // Matches against a lowercased copy but copies from the original, so the user's case is
        // kept. tagNamePre must be lowercase.
        String lower = input.toLowerCase();
        StringBuffer buf = new StringBuffer();
        int oldend = 0;
        int i;
        while ((i = lower.indexOf(tagNamePre, oldend)) >= 0)
        {
            int j = i + tagNamePre.length();
            while (lower.startsWith(" ", j) || lower.startsWith("&quot;", j))
                j += lower.startsWith(" ", j) ? 1 : 6;
            buf.append(input.substring(oldend, j));
            if (!(lower.startsWith("http://", j) || lower.startsWith("https://", j) || lower.startsWith("ftp://", j)
                    || lower.startsWith("mailto:", j) || lower.startsWith("/", j)))
                buf.append("http://");
            oldend = j;
        }
        return buf.append(input.substring(oldend)).toString();
    }

    /*
     * begin 后面的有空格等进行识别 end 后面的起始不在识别
     */
    protected static String convertURL(String input)
    {
        if ((input == null) || (input.length() == 0))
        {
            return input;
        }
        // 已有链接、图片或 flash 标签的行不再自动加链接，以免把标签的地址再套进 [url]
        if (input.toLowerCase().indexOf("[url") != -1 || input.toLowerCase().indexOf("[img") != -1
                || input.toLowerCase().indexOf("[swf") != -1)
        {
            return input;
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            int oldend = 0;

            int i = 0;
            int j = 0;

            int len = input.length();

            while ((i = input.indexOf("http://", oldend)) >= 0)
            {
                j = i + 7;
                if (j >= len)
                {
                    j = i;
                    break;
                }

                // A \r counts as a delimiter only when a \n follows it. Because convertUBB splits
                // on \n first, inside it only the space and < end an address.
                char cur = input.charAt(j);

                //尝试匹配以空格，或＜或回车定界。
                while (j < len && cur != ' ' && cur != '<' && cur != '\n' && (cur != '\r' || j >= len - 1
                        || input.charAt(j + 1) != '\n'))
                {
                    // cur is read only while j stays in range, and the loop test then ends the
                    // scan at len.
                    if (++j < len)
                    {
                        cur = input.charAt(j);
                    }
                }

                buf.append(input.substring(oldend, i));
                if (j > i + 7)
                {
                    buf.append("[url]");
                }

                buf.append(input.substring(i, j));
                if (j > i + 7)
                {
                    buf.append("[/url]");
                }

                oldend = j;
            }

            buf.append(input.substring(oldend, len));

            return buf.toString();
        }
    }

    /**
     * Passes each bracket style tag and its HTML counterpart to StringUtil.replaceIgnoreCase.
     * Opening and closing forms are replaced independently, with no check that they pair up.
     */
    public static String fontStyleToHTML(String input)
    {
        if ((input == null) || (input.length() == 0))
        {
            return input;
        }
        else
        {
            input = StringUtil.replaceIgnoreCase(input, "[b]", "<b>");
            input = StringUtil.replaceIgnoreCase(input, "[/b]", "</b>");
            input = StringUtil.replaceIgnoreCase(input, "[i]", "<i>");
            input = StringUtil.replaceIgnoreCase(input, "[/i]", "</i>");
            input = StringUtil.replaceIgnoreCase(input, "[u]", "<u>");
            input = StringUtil.replaceIgnoreCase(input, "[/u]", "</u>");
            input = StringUtil.replaceIgnoreCase(input, "[e]", "<center>");
            input = StringUtil.replaceIgnoreCase(input, "[/e]", "</center>");
            input = StringUtil.replaceIgnoreCase(input, "[l]", "<p align=\"left\">");
            input = StringUtil.replaceIgnoreCase(input, "[/l]", "</p>");
            input = StringUtil.replaceIgnoreCase(input, "[r]", "<p align=\"right\">");
            input = StringUtil.replaceIgnoreCase(input, "[/r]", "</p>");
            input = StringUtil.replaceIgnoreCase(input, "[br]", "<br>");

            return input;
        }
    }

    /**
     * 去掉 文本左侧的空格和全角空格
     * 
     * @param eStr
     * @return
     */
    private static String myTrim(String eStr)
    {
        // Returns null rather than an empty string for null or empty input.
        if ((eStr == null) || (eStr.length() == 0))
            return null;
        // String.trim removes ASCII spaces and control characters such as \r, but not the
        // full-width space, which is why the recursion below is needed.
        String re = eStr.trim();
        if ((eStr == null) || (eStr.length() == 0))
            return null;

        int pos = re.indexOf(chinese_Space);
        if (pos == 0)
        { // 全角空格
            return myTrim(re.substring(1));
        }
        else
        {
            return re;
        }
    }
}
