package com.synerel.live.model.entity;

/**
 * 直播间信息
 */
public class LiveInfoEntity {
    public String roomName;//直播间名称
    public String roomDesc;//直播间简介
    public String defaultNotice;//默认公告
    public String brandId;//品牌ID
    public String hostName;//主播名称
    public String hostIdentifier;//主播ID
    public String hostPhoto;//主播头像
    public String hostBigPhoto;//主播大头像
    /**
     * hotCount, online and the times are Strings here, so parse them before doing arithmetic.
     */
    public String hotCount;//主播热度
    public String liveCoverImage;//直播封面图
    public String hlsLiveUrl;//hls观看直播地址
    public String rtmpLiveUrl;//rtmp观看直播地址
    public String startTime;//直播开始时间
    public String endTime;//直播结束时间
    public String videoChannelId;//视频频道id
    public String videoChannelStatus;//频道状态
    public String online;//在线人数
}
