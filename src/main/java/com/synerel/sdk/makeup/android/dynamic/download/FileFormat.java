/*
 * Maps a Content-Type string to a file extension by substring search. It returns an empty string
 * when nothing matches or the input is empty.
 */
package com.synerel.sdk.makeup.android.dynamic.download;

import android.text.TextUtils;

public class FileFormat {
    public final static String FORMAT_JPG = "jpg";
    public final static String FORMAT_PNG = "png";
    public final static String FORMAT_BIN = "bin";
    public final static String FORMAT_ZIP = "zip";
    public final static String FORMAT_XML = "xml";
    public final static String FORMAT_GIF = "gif";
    public final static String FORMAT_TXT = "txt";
    public final static String FORMAT_PDF = "pdf";

    public static String getMatchFormat(String contentType) {
        String ext = "";
        if (TextUtils.isEmpty(contentType)) return ext;

        // The checks run in this order and the first hit wins. For example, "text/xml" gives
        // "xml", "application/zip" gives "zip", and a type containing both "bin" and "zip" gives
        // "bin"; matching is case-sensitive.
        if (contentType.contains("bin")) {
            ext = "bin";
        } else if (contentType.contains("xml")) {
            ext = "xml";
        }else if (contentType.contains("zip")) {
            ext = "zip";
        } else if (contentType.contains("txt")) {
            ext = "txt";
        } else if (contentType.contains("pdf")) {
            ext = "pdf";
        } else if (contentType.contains("xml")) {
            ext = "xml";
        } else if (contentType.contains("png")) {
            ext = "png";
        } else if (contentType.contains("jpg")) {
            ext = "jpg";
        }
        return ext;
    }
}
