package com.synerel.sdk.logistics.model.entity;

/**
 * 物流跟踪的一步
 */
public class TrackTask {
    /**
     * 描述
     */
    public String remark;
    /**
     * 时间
     */
    public String time;
    /**
     * 操作人
     */
    public String user;
}
