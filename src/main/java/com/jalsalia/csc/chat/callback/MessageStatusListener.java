/*
 * Base class for an item placed on the chat send queue. The caller stores the MessageVo and a zip
 * flag on it, and subclasses implement sendStatus and onError to receive the result of sending.
 */
package com.jalsalia.csc.chat.callback;

import com.jalsalia.csc.chat.vo.MessageVo;

public abstract class MessageStatusListener {
    private MessageVo messageVo;
	private boolean isZip;
    public void setMessageVo(MessageVo messageVo) {
        this.messageVo = messageVo;
    }
    /**
     * 获取消息内容
     * 
     * @return
     */
    public MessageVo getMessageVo() {
        return messageVo;
    }
    
    /**
     * 
     * 默认为false
     * @return
     */
    public boolean isZip() {
        return isZip;
    }
    
    public void setZip(boolean isZip) {
        this.isZip = isZip;
    }

    /**
     * 发送状态改变回调
     */
    public abstract void sendStatus(boolean isSucc);

    public abstract void onError(Exception e);
}
