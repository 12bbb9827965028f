/*
 * Holds a logged-in user's request token and signing secret together with account data. The four
 * credential fields are public, and the remaining fields sit behind getters and setters. Because
 * the class is Serializable, a whole instance can be written out and read back, including the
 * public credentials.
 */
package com.synerel.sdk.session.model.entity;

import java.io.Serializable;

/**
 * 登录用户：令牌（userToken 随请求发送，userSecret 用于签名）与账号信息。
 */
public class UserEntity implements Serializable {

    /**
     * Public, and also reachable through getUserToken and setUserToken, so both paths read and
     * write the same value.
     */
    public String userToken;
    public String userSecret;
    /** 直播 IM 账号 */
    public String identifier;
    /** 直播 IM 签名 */
    public String userSig;

    private String userId;
    private String userName;
    /** 登录方式 */
    private int type;
    /** 是否自动登录（令牌是否保存） */
    private boolean auto;
    /**
     * These three are plain longs with no defaults set here, so each stays 0 until its setter
     * runs.
     */
    private long saveTime;
    private long createTime;
    private long updateTime;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
