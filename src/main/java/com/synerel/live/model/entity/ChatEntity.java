/*
 * Holds one message of the live room's chat list: its type, its text (kept in the field named
 * context), its sender's name and its avatar. It is a plain holder with no checks, so any field
 * may be null or 0.
 */
package com.synerel.live.model.entity;

/**
 * 直播间消息列表的一条消息
 */
public class ChatEntity {
    private int type;
    private String context;
    private String senderName;
    private String userAvatar;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
