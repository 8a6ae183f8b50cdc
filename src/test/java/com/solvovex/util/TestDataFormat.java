/*
 * Checks number2Chinese, which turns an amount into Chinese currency text, against fixed expected
 * strings. The cases cover zero, negatives, fractions, zeros inside and between four-digit groups,
 * and very large long and double values where the expected result is digit text instead. testLong
 * separately uses a binary search to find how large a long can get before converting it to double
 * and formatting it stops reproducing its exact digits. testLong prints its finding and asserts
 * nothing.
 */
package com.solvovex.util;

import java.text.DecimalFormat;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * DataFormat TestCase
 */
public class TestDataFormat extends TestCase
{
	public TestDataFormat( String name )
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		super.setUp();
	}

	protected void tearDown() throws Exception
	{
		super.tearDown();
	}
	/**
	 * Binary search over [a, b]: a starts at 0, which round-trips, and b starts at Long.MAX_VALUE.
	 */
	public void testLong(){
		long a =0 ;
		long b =Long.MAX_VALUE; 
		while(true)
		{
			// Halving each bound before adding keeps the midpoint from overflowing, which a + b
			// would do on the first pass. First pass: 0 + 4611686018427387903 needs more than a
			// double's 53 exact bits, so the text differs and b drops to c.
			long c= a/2 +b/2;
			double d = c;
			// The pattern has no grouping comma and no fraction digits, so a value that survived
			// the conversion formats exactly like String.valueOf(c).
			DecimalFormat DF = new DecimalFormat("###");
			String numStr = DF.format(d);
			System.out.println(a+" "+b+" "+c+" "+d+" "+numStr);
			// Matching text moves the lower bound up and a mismatch moves the upper bound down.
			// This assumes every value below the boundary matches and every value above it fails.
			if(numStr.equals(String.valueOf(c)))
				a=c;
			else
				b=c;
			// The loop must stop once the bounds are adjacent. With a = 4 and b = 5 the midpoint
			// is 2 + 2 = 4 = a, so neither bound would move again.
			if(a==b|| a==b-1)
				break;
		}
		System.out.println("Max Long is:"+Long.MAX_VALUE+",a="+a);
	}


	/**
	 * Test for String number2Chinese(double)
	 */
	public void testNumber2Chinese()
	{
		// Test 1. Normal case: format number to chinese number
		//
		double money = 0.0;
		String expectedReturn = "零元整";
		String actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);

		// Test 1. format negativ number to chinese number
		money = -10.0;
		// A negative amount is written as its absolute value with a prefix in front.
		expectedReturn = "退：壹拾元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);

		// Test 1. format number with fraction to chinese number
		money = 9874.362;
		// Only two decimal places reach the text: 0.362 gives 3 jiao 6 fen. The remaining 0.002 is
		// below half a fen, so this case cannot tell rounding from truncation.
		expectedReturn = "玖仟捌佰柒拾肆元叁角陆分";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 10203040;
		// Digits split into four-digit groups from the right: 1020|3040. The zero inside 1020
		// yields one zero mark, and no mark goes between the groups because 3040 starts with a
		// nonzero digit.
		expectedReturn = "壹仟零贰拾万叁仟零肆拾元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 102030405;
		expectedReturn = "壹亿零贰佰零叁万零肆佰零伍元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 100200300;
		expectedReturn = "壹亿零贰拾万零叁佰元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 1002003004;
		// 10|0200|3004: a leading 1 in the tens place is still spelled out. The group 0200 starts
		// with 0 and gets a zero mark, but 3004 does not.
		expectedReturn = "壹拾亿零贰佰万叁仟零肆元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		long longMoney = 10020030040L;
		// 100|2003|0040: the trailing zeros of the top group add no mark, because 2003 begins with
		// a nonzero digit.
		expectedReturn = "壹佰亿贰仟零叁万零肆拾元整";
		actualReturn = DataFormat.number2Chinese(longMoney);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 100020003;
		expectedReturn = "壹亿零贰万零叁元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 1000200030;
		expectedReturn = "壹拾亿零贰拾万零叁拾元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 10002000300L;
		expectedReturn = "壹佰亿零贰佰万零叁佰元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 100002;
		expectedReturn = "壹拾万零贰元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 1000020;
		expectedReturn = "壹佰万零贰拾元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 100002000;
		// 1|0000|2000: an all-zero middle group adds neither its unit nor a zero mark when the
		// next group starts nonzero.
		expectedReturn = "壹亿贰仟元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 1000020000;
		expectedReturn = "壹拾亿零贰万元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 10000;
		expectedReturn = "壹万元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 100002;
		expectedReturn = "壹拾万零贰元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 1000020;
		expectedReturn = "壹佰万零贰拾元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 10000200;
		expectedReturn = "壹仟万零贰佰元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 100002000;
		expectedReturn = "壹亿贰仟元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 2. 处理产生歧义的中文
		money = 1000020000;
		expectedReturn = "壹拾亿零贰万元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);


		//Test 3. 处理含有零的中文
		money = 1020020012500.0;
		// 1|0200|2001|2500 needs a fourth group, which takes the unit above the hundred-million
		// unit.
		expectedReturn = "壹兆零贰佰亿贰仟零壹万贰仟伍佰元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test 3. 处理含有零的中文
		money = 180143985094.0;
		expectedReturn = "壹仟捌佰零壹亿肆仟叁佰玖拾捌万伍仟零玖拾肆元整";
		actualReturn = DataFormat.number2Chinese(money);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test for Long
		long maxLong = Long.MAX_VALUE;
		// The assertion expects plain digits here, not Chinese text. After replaceString runs with
		// a comma and an empty string, the result must equal the 19 digits plus .00.
		expectedReturn =  "9223372036854775807" ;
		actualReturn = DataFormat.number2Chinese(maxLong);
		System.out.println();
		System.out.println("maxLong test");
		System.out.println(expectedReturn);
		System.out.println(actualReturn);
		actualReturn =	StringUtil.replaceString(actualReturn, ",", "");
		expectedReturn = expectedReturn +".00";
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		//Test for Double
		double maxLongDouble = (double)Long.MAX_VALUE;
		expectedReturn =  "9223372036854775807" ;
		actualReturn = DataFormat.number2Chinese(maxLongDouble);
		System.out.println();
		System.out.println("Double maxLong test");
		System.out.println(expectedReturn);
		System.out.println(actualReturn);
		actualReturn =	StringUtil.replaceString(actualReturn, ",", "");
		expectedReturn = expectedReturn +".00";
		// Float.MAX_VALUE widened to double prints as 3.4028234663852886E38, and the assertion
		// expects exactly that Double.toString text back.
		double maxDouble = (double) Float.MAX_VALUE;
		expectedReturn =	"3.4028234663852886E38" ;
		actualReturn = DataFormat.number2Chinese(maxDouble);
		System.out.println();
		System.out.println("Double maxFloat test");
		System.out.println(expectedReturn);
		System.out.println(actualReturn);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		maxDouble = 6.805646932770577E43;
		// Concatenating with "" yields Double.toString of the value, so the result must match that
		// exact form.
		expectedReturn =	""+maxDouble ;
		actualReturn = DataFormat.number2Chinese(maxDouble);
		System.out.println();
		System.out.println("Double maxFloat test");
		System.out.println(expectedReturn);
		System.out.println(actualReturn);
		Assert.assertEquals("return value", expectedReturn, actualReturn);
		
		maxDouble = Double.MAX_VALUE;
		expectedReturn =	""+maxDouble ;
		actualReturn = DataFormat.number2Chinese(maxDouble);
		System.out.println();
		System.out.println("Double maxFloat test");
		System.out.println(expectedReturn);
		System.out.println(actualReturn);
		Assert.assertEquals("return value", expectedReturn, actualReturn);

		}
}
