package com.britenix.lafaso.model.entity;

public class RedPacketInfo {
    /**
     * status : 1 红包状态（1为已拥有、0为未拥有）
     * couponFav : 1 优惠（0为无、1为有）
     * couponFavDesc : 满99折扣叠加专享立减20元
     */
    public int status;
    /**
     * couponFav is a string "0" or "1", while status is an int.
     */
    public String couponFav;
    public String couponFavDesc;
}
