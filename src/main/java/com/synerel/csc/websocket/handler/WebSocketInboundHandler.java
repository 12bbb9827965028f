package com.synerel.csc.websocket.handler;

import com.synerel.csc.websocket.frame.CloseFrame;
import com.synerel.csc.websocket.frame.WebSocketFrame;
import com.synerel.csc.websocket.http.WSResponse;

import java.nio.channels.SocketChannel;

/**
 * Callbacks from the channel layer: the parsed HTTP upgrade response, then each decoded frame,
 * then failures with or without the channel they came from.
 */
public interface WebSocketInboundHandler {

    /**
     * 握手操作
     * @param response
     */
     void handshake(WSResponse response);


     /**
      * 关闭连接
      * @param frame
      */
     void onClose(CloseFrame frame);


    /**
     * 处理消息
     * @param frame
     */
     void handle(WebSocketFrame frame);

    /**
     * 处理异常
     * @param exception
     */
     void onError(Exception exception);


    /**
     * 处理通道上的异常
     * @param channel
     * @param exception
     */
     void onError(SocketChannel channel, Exception exception);


    /***
     * 获取响应
     * @return
     */
    public WSResponse getWSResponse();
}
