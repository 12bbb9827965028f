/*
 * Collects an HTTP handshake reply one line at a time: a line starting with HTTP replaces the
 * status, which WSResponseStatus parses, and any other line is split into a header name and value.
 */
package com.synerel.csc.websocket.http;

import java.util.HashMap;
import java.util.Map;

public class WSResponse {


    private WSResponseStatus status;

    private Map<String,String> headers = new HashMap<String,String>();

    public WSResponseStatus getStatus() {
        return status;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 设置响应信息
     * @param resp
     */
    public void setResponse(String resp){

        if(resp.startsWith("HTTP")){
            status = new WSResponseStatus();
            status.buildResponse(resp);

        }else{
            // 只按第一个冒号拆分，值中可能含有冒号
            String[] kv = resp.split(":", 2);
            headers.put(kv[0].trim(), kv[1].trim());
        }

    }

}
