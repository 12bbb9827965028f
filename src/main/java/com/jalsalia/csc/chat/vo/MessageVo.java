/*
 * Carries one chat message as a mutable bean. Every field is a String except receiverIds, which is
 * a list. Nothing here checks or defaults a field, so JSON keys that are absent leave nulls. Each
 * field is reached only through its paired accessors.
 */
package com.jalsalia.csc.chat.vo;

import java.util.List;

/**
 * 聊天报文: one message between the client and the chat server, as JSON (JsonUtil maps the JSON keys to
 * these fields by name, so every field has a getter and a setter and there are no others).
 */
public class MessageVo {
    private String type;
    private String chatId;
    private String senderId;
    private String senderName;
    /**
     * Holds a single receiver, while receiverIds holds several. Both can be set at once, and
     * nothing here keeps them consistent.
     */
    private String receiverId;
    private List<String> receiverIds;
    private String receiverName;
    private String token;
    private String dev;
    private String flag;
    private String msg;
    /**
     * Kept as text; any time format is whatever the server or sender put in.
     */
    private String sendTime;
    private String clientId;
    /**
     * timeout is text here, so a caller that needs a number must parse it and handle null.
     */
    private String timeout;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public List<String> getReceiverIds() {
        // Returns the stored list itself, not a copy.
        return receiverIds;
    }

    public void setReceiverIds(List<String> receiverIds) {
        // Stores the given list reference, so later changes to that list show through
        // getReceiverIds.
        this.receiverIds = receiverIds;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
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

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
}
