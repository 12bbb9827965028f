/*
 * Rounds a float half-up to a fixed number of decimal places and returns it as a BigDecimal.
 */
package com.pelneria.mobile.commons.utils;

import java.math.BigDecimal;

public class NumberUtil {

	public static BigDecimal subDecimalPoint2(float f) {
		return subDecimalPoint(f, 2);
	}

	public static BigDecimal subDecimalPoint(float f, int decimalPointSize) {
		// Starts from the float's exact binary value.
		BigDecimal bigDecimal = new BigDecimal(f);
		return bigDecimal.setScale(decimalPointSize, BigDecimal.ROUND_HALF_UP);
	}

}
