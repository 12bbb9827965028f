package com.jalsalia.csc.chat.callback;

/**
 * 连接关闭监听: the server closed the WebSocket, with the reason it gave.
 */
public interface CloseListener {

    void onClose(String message);
}
