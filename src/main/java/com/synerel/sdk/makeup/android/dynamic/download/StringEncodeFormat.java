/*
 * Picks a charset name, gbk or utf-8, from a Content-Type string by case-sensitive substring
 * search. Anything else, or empty input, yields an empty string.
 */
package com.synerel.sdk.makeup.android.dynamic.download;

import android.text.TextUtils;

public class StringEncodeFormat {
    public static final String FORMAT_UTF = "utf-8";
    public static final String FORMAT_GBK = "gbk";

    public static String getStringEncodeFormat(String contentType) {
        String ext = "";
        if (TextUtils.isEmpty(contentType)) return ext;

        if (contentType.contains("gbk")) {
            ext = "gbk";
        } else if (contentType.contains("utf-8")) {
            ext = "utf-8";
        }
        return ext;
    }
}
