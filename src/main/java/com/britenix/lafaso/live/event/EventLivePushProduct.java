/*
 * Event whose only data is the message string handed over with the product.
 */
package com.britenix.lafaso.live.event;

/**
 * @Description 主播端用于接收直播间传过来的商品的event
 */
public class EventLivePushProduct {
    public String mSendMsg;

    public EventLivePushProduct(String sendMsg) {
        this.mSendMsg = sendMsg;
    }
}
