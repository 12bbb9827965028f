/*
 * Holds one history record as plain strings, with a getter and a setter for each field. Nothing is
 * parsed, checked or defaulted here, so any field absent from the source stays null.
 */
package com.jalsalia.csc.chat.vo;

/**
 * 聊天历史记录: one stored message of an earlier conversation, as the history interface returns it.
 */
public class HistoryVo {
    /**
     * Every field is a String, sendTime included, so ordering records by time needs parsing by the
     * caller.
     */
    private String chatId;
    private String senderId;
    private String senderName;
    private String flag;
    private String msg;
    private String sendTime;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
