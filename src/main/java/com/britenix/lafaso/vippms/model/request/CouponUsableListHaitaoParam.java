/*
 * Request parameters holding warehouse, brandCoupon, marsCid, sizeId and goodsNum as strings, each
 * null until set.
 */
package com.britenix.lafaso.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CouponUsableListHaitaoParam extends VipBaseSecretParam {
    public String warehouse; // 仓库id
    public String brandCoupon; //品牌券sn字符串
    public String marsCid; //猜你喜欢id
    public String sizeId; //尺码id
    public String goodsNum; //购物商品数量
}
