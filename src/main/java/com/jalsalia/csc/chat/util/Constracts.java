/*
 * Holds the client's shared settings: URI paths, message type and flag strings, timeouts, server
 * address prefixes and values sent with uploads. Two statics can change at runtime: DEBUG, and
 * CHAT_QUEUE, a 50-slot blocking queue shared by every user of the class.
 */
package com.jalsalia.csc.chat.util;

import com.jalsalia.csc.chat.callback.MessageStatusListener;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 静态配置文件
 * 
 */
public class Constracts {
    
    /** WS连接URI */
    public static final String WSURI = "/websocket";
    /** HTTP连接URI */
    public static final String HTTPURI = "/chat.do";
    /** HTTP轮询心跳内容 */
    public static final String CHAT_HEARTBEAT = "HEARTBEAT";
    public static final int TEN_SECOND = 10000;
    public static final String LOGIN_RES = "LOGIN";
    /** 离线留言 */
    public static final String MSG_TYPE_OFFLINE = "OFFLINE"; 
    /** 离线确认 */
    public static final String MSG_TYPE_OFFNOW = "OFFNOW";
    /** 关闭时，webSocket返回closetype 表示 正常的关闭*/
    public static final String CLOSETYPE = "closetype"; 
    
    /**
     * Not final, so code anywhere can switch it at runtime.
     */
    public static boolean DEBUG = false;
    
    public static final String QUEUE_INTERFACE_FAILED = "false";
    
    /** 最近联系人个数  **/
    public static final int SERVICE_SIZE = 10;
    
    public static final String LOGIN_PATH = "clientMobileLogin.do";
    
    /** 消息发送方式：http */
    public static final String HTTP_ACCEPTED = "SERVER_ACCEPTED";
    /**
     * UpLoadFileTask uses the same text as its default result.
     */
    public static final String HTTP_FAILED = "HTTP_FAILED";
    
    /**
     * Read as seconds: ReconnectTask passes it with TimeUnit.SECONDS.
     */
    public static final int CLIENT_CONNECT_TIMEOUT = 30; //30s
    
    /**
     * Passed to WebSocket.connect by WebSocketTask for each attempt.
     */
    public static final int SO_TIMEOUT = 3000; //3s
    
    /** 发送消息未有回执，再次发送的消息queue */
    public static final ArrayBlockingQueue<MessageStatusListener> CHAT_QUEUE = 
            new ArrayBlockingQueue<MessageStatusListener>(50);
    /**
     * Holds a count of messages, not milliseconds, unlike the time values around it.
     */
    public static final int sendSize = 5; //每次发送5条消息
    
    public static final int TWO_SECONDS = 2000;
    public static final int THIRTY_SECOND = 30000;
    
    public static final String HISTORY_URL_KEY = "HISTORY_URL";
    
    public static final String FANGKE_LOGIN_KIND = "2";
    
    public static final String CHAT_SERVER_PREFIX = 
            "https://chat-server.example/";
    
    public static final String IPLIST_URL = 
            "https://admin-server.example/";
    public static final String ADMIN_INTERFACE_PREFIX = 
            "https://admin-server.example/interface!";
    
    public static final String apiKey = "YOUR_API_KEY";
    
    public static final String DEVTOKEN_CREATE = "1";
    public static final String DEVTOKEN_DELETE = "0";
    
    /** 消息标识：用户发送的消息 */
    public static final String MSG_FANGKE_FLAG = "0";
  /** 消息标识：客服发送的消息 */
    public static final String MSG_KEFU_FLAG = "1";
    /**
     * Sent as the "dev" field with each file upload.
     */
    public static final String MSG_DEV = "mb";
    
}
