/*
 * Parses numbers with a fallback value instead of exceptions, and formats amounts with half-up
 * rounding through BigDecimal.
 */
package com.synerel.sdk.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字解析（解析失败给默认值）与金额格式化。
 */
public class NumberUtils {

    public static int getInt(String str) {
        return getInt(str, 0);
    }

    public static int getInt(String str, int defValue) {
        if (str == null)
            return defValue;
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                // Decimal text is truncated toward zero: "12.9" gives 12 and "-3.7" gives -3.
                // Values beyond int range clamp, so "3e10" gives Integer.MAX_VALUE.
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    /**
     * Returns a boxed 0 for null or bad text, with no decimal fallback, so "1.5" gives 0.
     */
    public static Long getLong(String str) {
        if (str == null)
            return 0L;
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double getDouble(String str) {
        return getDouble(str, 0);
    }

    public static double getDouble(String str, double defValue) {
        if (str == null)
            return defValue;
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** 保留 scale 位小数，四舍五入："99.5", 2 -> "99.50" */
    public static String format(double value, int scale) {
        // Double.toString keeps the short decimal form, so 2.675 rounds to "2.68", where new
        // BigDecimal(2.675) would give 2.67. NaN or infinity throws NumberFormatException.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** 金额字符串保留两位小数；空串或不是数字时原样返回 */
    public static String formatDouble2Scale(String str) {
        if (str == null || str.trim().length() == 0)
            return str == null ? "" : str;
        try {
            return new BigDecimal(str.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return str;
        }
    }
}
