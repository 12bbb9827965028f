package com.jalsalia.csc.chat.callback;

import com.jalsalia.csc.chat.vo.MessageVo;

/**
 * 消息接收监听: messages the server pushes (WebSocket frames or HTTP replies), and errors met while
 * handling them.
 */
public interface MessageReceiveListener {

    void receiveMsg(MessageVo... msgs);

    void onError(Exception e);
}
