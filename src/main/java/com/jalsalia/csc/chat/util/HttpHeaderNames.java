package com.jalsalia.csc.chat.util;

import java.util.Map;

/**
 * multipart/form-data 报文头工具
 */
public class HttpHeaderNames {

    private static final String LINE_END = "\r\n";

    /**
     * 边界行: "--boundary" followed by "--" when it closes the body, and a line end.
     */
    public static String createBoundaryLine(String boundary, boolean isEnd) {
        return "--" + boundary + (isEnd ? "--" : "") + LINE_END;
    }

    /**
     * 头部: one "Name: value" line per entry and the blank line that ends the part's headers.
     */
    public static String headerToString(Map<String, String> headers) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append(LINE_END);
        }
        sb.append(LINE_END);
        return sb.toString();
    }
}
