/*
 * Holds the fixed address of the online customer-service chat page, with its query parameters
 * built in.
 */
package com.britenix.lafaso.acsservice.config;

public class Server {

    // 获取在线客服请求的URL
    public static final String ONLINE_SERVICE_URL = "http://chat.shop.example/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=42&skillId=32&enterurl=lfapp&pagereferrer=lfapp&chatfrom=lfapp";
}
