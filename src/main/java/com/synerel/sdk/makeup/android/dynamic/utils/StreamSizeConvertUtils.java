/*
 * Turns a byte count into a short text with a unit; one method truncates to whole numbers and the
 * other keeps one decimal place. The constants are the thresholds 1024, 1024², 1024³ and 1024⁴,
 * and SIZE_B, SIZE_KB and SIZE_MB are the divisors for KB, M and G respectively.
 */
package com.synerel.sdk.makeup.android.dynamic.utils;

import java.text.DecimalFormat;

/**
 * 转换文件大小类
 *
 */
public class StreamSizeConvertUtils {
	public static final String TAG = StreamSizeConvertUtils.class.getSimpleName();

	/**
	 * 1024B
	 */
	public static final long SIZE_B = 1024;
	/**
	 * 1 MB 1024*1024
	 */
	public static final long SIZE_KB = 1048576;

	/**
	 * 1 GB 1024*1024*1024
	 */
	public static final long SIZE_MB = 1073741824;
	/**
	 * 1 TB 1024*1024*1024*1024
	 */
	public static final long SIZE_GB = 1099511627776l;

	/**
	 * 单位
	 */
	public static final String UNIT_B_STR = "B";
	public static final String UNIT_KB_STR = "KB";
	public static final String UNIT_MB_STR = "M";
	public static final String UNIT_GB_STR = "G";

	/**
	 * 文件大小转化格式
	 *
	 * @param data
	 */
	public static String getSizeFormat(long data) {
		StringBuilder builder = new StringBuilder();
		int value = 0;
		// Negative inputs fall into this branch too and print as bytes, e.g. -5 gives -5B.
		if (data < SIZE_B) {
			builder.append(data).append(UNIT_B_STR);
		} else if (data >= SIZE_B && data < SIZE_KB) {
			value = (int) (data / SIZE_B);

			// Integer division truncates, so 1536 gives 1KB and 1048575 gives 1023KB.
			builder.append(data / SIZE_B).append(UNIT_KB_STR);
		} else if (data >= SIZE_KB && data < SIZE_MB) {
			value = (int) (data / SIZE_B);

			builder.append(data / SIZE_KB).append(UNIT_MB_STR);
		} else {
			value = (int) (data / SIZE_B);

			// Anything from 1073741824 bytes up stays in G with no larger unit, so 2199023255552
			// gives 2048G.
			builder.append(data / SIZE_MB).append(UNIT_GB_STR);
		}
		return builder.toString();
	}

	/**
	 * 文件大小转化格式（小数）
	 *
	 * @param data
	 */
	public static String getSizeFormatDecimal(long data) {
		StringBuilder builder = new StringBuilder();
		StringBuilder builderSuffix = new StringBuilder();
		float value = 0;
		if (data < SIZE_B) {
			value = data;

			builderSuffix.append(UNIT_B_STR);
		} else if (data >= SIZE_B && data < SIZE_KB) {
			// Floating-point division keeps the fraction, so 1536 gives "1.5KB". The M and
			// G branches keep fractions, so 2621440 gives "2.5M".
			value = data * 1.0f / SIZE_B;

			builderSuffix.append(UNIT_KB_STR);
		} else if (data >= SIZE_KB && data < SIZE_MB) {
			value = data * 1.0f / SIZE_KB;

			builderSuffix.append(UNIT_MB_STR);
		} else {
			value = data * 1.0f / SIZE_MB;

			builderSuffix.append(UNIT_GB_STR);
		}

		// The pattern ".0" always prints one decimal and needs no integer digit, rounding
		// half-even; for example 500 gives 500.0B and 0 gives .0B.
		DecimalFormat decimalFormat = new DecimalFormat(".0");

		builder.append(decimalFormat.format(value)).append(builderSuffix.toString());
		return builder.toString();
	}

}
