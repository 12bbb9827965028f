/*
 * Parses an HTTP status line into version, numeric code and reason; only the code can be read from
 * outside.
 */
package com.synerel.csc.websocket.http;

/**
 * 握手响应状态行: "HTTP/1.1 101 Switching Protocols" gives version, code and reason.
 */
public class WSResponseStatus {

    private String version;
    private int code = -1;
    private String reason;

    public void buildResponse(String statusLine) {
        // The limit of 3 keeps spaces inside the reason: "HTTP/1.1 101 Switching Protocols" gives
        // code 101 and reason "Switching Protocols", while a double space leaves parts[1] empty
        // and the code -1.
        String[] parts = statusLine.trim().split(" ", 3);
        version = parts[0];
        if (parts.length > 1) {
            try {
                code = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                code = -1;
            }
        }
        reason = parts.length > 2 ? parts[2] : "";
    }

    public int getCode() {
        return code;
    }
}
