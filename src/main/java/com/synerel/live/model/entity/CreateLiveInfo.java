/*
 * Plain holder for the stream URL, host photo links and two weight factors.
 */
package com.synerel.live.model.entity;

/**
 * 创建直播间需要的信息
 */
public class CreateLiveInfo {
    public String liveUrl;
    public String hostPhotoUrl;//头像链接
    public String hostBigPhotoUrl;//大图头像链接
    public float weight;
    public float admireWeight;

}
