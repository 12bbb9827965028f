/*
 * Event carrying the message text for showing a pushed product.
 */
package com.synerel.live.event;

/**
 * 显示直播推送产品的事件
 */
public class EventLivePushProductShow {
    public String mSendMsg;
    public EventLivePushProductShow(String sendMsg){
        this.mSendMsg = sendMsg;
    }
}
