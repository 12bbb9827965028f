/*
 * Keeps the current user's live identity in one shared instance, created when the class loads: IM
 * id, signature, nickname, avatar, role and how the room was entered. Callers fill it through the
 * setters and reset it with clearCache.
 */
package com.synerel.live.model.entity;

import android.content.Context;

/**
 * 当前用户在直播中的身份信息(IM帐号、签名、昵称、头像，主播或观众)
 */
public class MySelfInfo {
    /** 身份: 1 主播，0 观众 */
    private static final int HOST = 1;

    private static MySelfInfo ourInstance = new MySelfInfo();

    private String id;
    private String userSig;
    private String nickName;
    private String avatar;
    private int idStatus;
    /** true: 创建直播进入房间，false: 观看直播进入房间 */
    private boolean joinRoomWay;

    public static MySelfInfo getInstance() {
        return ourInstance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    /**
     * Stores into userSig, the value that getUserSig returns.
     */
    public void setSign(String userSig) {
        this.userSig = userSig;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    /**
     * Only an idStatus of 1 counts as host; any other value, including the 0 left by clearCache,
     * is treated as not host.
     */
    public boolean isHost() {
        return idStatus == HOST;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    /**
     * 退出登录时清除缓存的用户信息
     */
    public void clearCache(Context context) {
        id = null;
        userSig = null;
        nickName = null;
        avatar = null;
        idStatus = 0;
        joinRoomWay = false;
    }
}
