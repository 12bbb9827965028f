package com.synerel.sdk.logistics.model.entity;

import java.util.List;

/**
 * 订单物流信息
 */
public class Logistics {
    /**
     * 运单号
     */
    public String trackId;
    /**
     * 承运商
     */
    public String transport;
    /**
     * 预计送达日期
     */
    public String expectArriveDate;
    /**
     * 物流跟踪
     */
    public List<TrackTask> timeline;
}
