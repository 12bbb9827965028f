/*
 * Names of three standard HTTP response headers, kept as string constants.
 */
package com.synerel.sdk.makeup.android.dynamic.download;

public class HeaderConstants {
    public final static String ContentDisposition = "Content-Disposition";
    public final static String ContentLength = "Content-Length";
    public final static String LastModified = "Last-Modified";
}
