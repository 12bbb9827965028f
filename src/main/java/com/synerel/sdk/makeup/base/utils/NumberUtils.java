package com.synerel.sdk.makeup.base.utils;

import java.math.BigDecimal;

/**
 * Number helpers: lenient parsing, clamping and formatting by unit.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Parses a trimmed decimal int; null, empty or malformed text gives the default.
     */
    public static int getInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int validVal(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float validVal(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Divides the value by step while it is at least threshold and a larger unit is left, then
     * formats it with at most the given decimals and that unit: 2048 with step 1024 and threshold
     * 900 gives "2KB". NaN and infinite values count as 0.
     */
    public static String formatByUnit(double value, double step, double threshold, int decimals, String... units) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0d;
        }
        int unit = 0;
        while (value >= threshold && unit < units.length - 1) {
            value /= step;
            unit++;
        }
        String number = new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
        return number + (units.length > 0 ? units[unit] : "");
    }
}
