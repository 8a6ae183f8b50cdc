package com.solvovex.util;

import java.util.Random;
import java.util.StringTokenizer;

/**
 * 文字转换方法
 **/
public class ParserUtil {
	/**
	 * Format: items are joined by BOUNDARY. Inside an item, backslash and comma are escaped with a
	 * backslash, and a backslash followed by null stands for a null item.
	 */
	public static final String BOUNDARY = ",";
	public static final String MUTABILITY = "\\";
	private static final String NULL = "null";
	private static Random random = new Random();

	public ParserUtil() {
	}

    /**
     * 将String型转成String数组
     * @param eParserString 需要转换的字符串 eg "String1,String2,String3..."
     * @return String数组
     * */
	public static String[] parserString(String eParserString) {
		// Null or empty input gives null, not an empty array.
		if (eParserString == null || eParserString.length() == 0) {
			return null;
		}
		// 以下将出现的有冲突的字符替换为随机数字

		String tempStr = random.nextInt()+"";
		String tempStr2 = random.nextInt()+"";
		eParserString=StringUtil.replaceString(eParserString, MUTABILITY+MUTABILITY, tempStr2);
		eParserString=StringUtil.replaceString(eParserString, MUTABILITY+BOUNDARY, tempStr);

		// With returnDelims set, commas come back as tokens, which is how empty items are
		// detected.
		StringTokenizer eST = new StringTokenizer(eParserString, BOUNDARY, true);

		// Sized by token count with commas included, plus one for an empty item after a trailing
		// comma, then copied down to the i items actually filled.
		String[] eRe = new String[eST.countTokens() + 1];

		int i = 0;
		// Starts true, so a leading "," gives a leading empty item.
		boolean bound = true;
		while (eST.hasMoreTokens()) {
			String eSt = eST.nextToken();
			if (bound && BOUNDARY.equals(eSt)) {
				// bound:判断连续出现","
				eRe[i++] = "";
			}

			if (BOUNDARY.equals(eSt)) {
				bound = true;
			} else {//如果字符串中出现 MUTABILITY+NULL 则为null
				bound = false;
				// Checked before placeholders are restored, so the text \\null comes back as the
				// string \null, not as null.
				if ((MUTABILITY + NULL).equals(eSt)) {
					eSt = null;
					eRe[i++] = eSt;
				} else {
					//将随机数字替换回有冲突的字符
					eSt=StringUtil.replaceString(eSt, tempStr2, MUTABILITY);
					eSt=StringUtil.replaceString(eSt, tempStr, BOUNDARY);
					eRe[i++] = eSt;
				}
			}

		}

		//bound:以","结尾时最后补一个空项
		if (bound)eRe[i++] = "";

		String[] re = new String[i];
		for (int j = 0; j < i; j++)
			re[j] = eRe[j];

		return re;
	}

    /**
     * 将String型转成int数组
     * @param eParserString 需要转换的字符串 eg "int1,int2,int3..."
     * @return int数组
     * */
	public static int[] parserInt(String eParserString) {
		return parserInt(eParserString,0);
	}
    /**
     * 将String型转成int数组
     * @param eParserString 需要转换的字符串 eg "int1,int2,int3..."
     * @param defaultValue 发生错误时的默认值
     * @return int数组
     * */
	public static int[] parserInt(String eParserString,int defaultValue) {
		if (eParserString == null || eParserString.length() == 0) {
			return null;
		}
		String[] eSt = parserString(eParserString);
		int[] eRe = new int[eSt.length];
		for (int i = 0; i < eSt.length; i++) {
			try {
				// Items are not trimmed: " 1" and null items both take defaultValue.
				eRe[i] = Integer.parseInt(eSt[i]);
			} catch (Exception ignored) {
				eRe[i]=defaultValue;
			}
		}
		return eRe;
	}

    /**
     * 将String型转成double数组
     * @param eParserString 需要转换的字符串 eg "double1,double2,double3..."
     * @return double数组
     * */
	public static double[] parserDouble(String eParserString) {
        return parserDouble(eParserString,0.0);
	}

    /**
     * 将String型转成double数组
     * @param eParserString 需要转换的字符串 eg "double1,double2,double3..."
     * @param defaultValue 发生错误时的默认值
     * @return double数组
     * */
	public static double[] parserDouble(String eParserString,double defaultValue) {
		if (eParserString == null || eParserString.length() == 0) {
			return null;
		}
		String[] eSt = parserString(eParserString);
		double[] eRe = new double[eSt.length];
		for (int i = 0; i < eSt.length; i++) {
			try {
				// Catching Exception also covers null items, for which parseDouble throws
				// NullPointerException.
				eRe[i] = Double.parseDouble(eSt[i]);
			} catch (Exception ignored) {
				eRe[i]=defaultValue;
			}
		}
		return eRe;
	}

    /**
     * 将Int型数组转成String
     * @param ints 需要转换的字符数组 eg int[]{int1,int2,int3...}
     * @return 返回String值 eg "int1,int2,int3..."
     * */
	public static String ints2String(int[] ints) {
		// A null or empty array gives "", which parserInt turns back into null.
		StringBuffer eSb = new StringBuffer();
		for (int i = 0; ints != null && i < ints.length; i++) {
			eSb.append(ints[i]);
			if (i < ints.length - 1) {
				eSb.append(BOUNDARY);
			}
		}
		return eSb.toString();
	}

    /**
     * 将double型数组转成String
     * @param ints 需要转换的字符数组 eg double[]{double1,double2,double3...}
     * @return 返回String值 eg "double1,double2,double3..."
     * */
	public static String doubles2String(double[] ints) {
		StringBuffer eSb = new StringBuffer();
		for (int i = 0; ints != null && i < ints.length; i++) {
			// Uses Double's text form, e.g. 1.0 or 1.0E10, which parseDouble reads back.
			eSb.append(ints[i]);
			if (i < ints.length - 1) {
				eSb.append(BOUNDARY);
			}
		}
		return eSb.toString();
	}

    /**
     * 将String型数组转成String
     * @param strings 需要转换的字符数组 eg String[]{str1,str2,str3...}
     * @return 返回String值 eg "str1,str2,str3..."
     * */
	public static String strings2String(String[] strings) {
		StringBuffer eSb = new StringBuffer();
		for (int i = 0; strings != null && i < strings.length; i++) {
			String eSt = strings[i];
			if (eSt != null) {
				// 将引入MUTABILITY需要进行转换
				eSt = StringUtil.replaceString(eSt, MUTABILITY, MUTABILITY
						+ MUTABILITY);
				eSt = StringUtil.replaceString(eSt, BOUNDARY, MUTABILITY
						+ BOUNDARY);
				eSb.append(eSt);
			} else {
				// 采用MUTABILITY标识检验是否为null
				eSb.append(MUTABILITY + NULL);
			}
			if (i < strings.length - 1) {
				eSb.append(BOUNDARY);
			}
		}
		return eSb.toString();
	}

}
