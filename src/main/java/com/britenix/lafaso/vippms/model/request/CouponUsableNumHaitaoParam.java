/*
 * Request parameters with an int status, plus warehouse, marsCid, sizeId and goodsNum held as
 * strings.
 */
package com.britenix.lafaso.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CouponUsableNumHaitaoParam extends VipBaseSecretParam {
    public int status; //优惠券类型
    public String warehouse; // 仓库id
    public String marsCid; //猜你喜欢id
    public String sizeId; //尺码id
    public String goodsNum; //购物商品数量
}
