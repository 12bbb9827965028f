/*
 * Formats epoch milliseconds as text in the default locale and time zone, using year.month.day by
 * default.
 */
package com.synerel.sdk.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 毫秒时间的格式化
 */
public class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy.MM.dd";

    public static String format(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    public static String format(long millis, String pattern) {
        // A new formatter is made on each call, so callers on different threads share no
        // SimpleDateFormat state.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
