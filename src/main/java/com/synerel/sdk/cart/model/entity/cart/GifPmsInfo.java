package com.synerel.sdk.cart.model.entity.cart;

/**
 * 订单组满赠提示信息
 */
public class GifPmsInfo {
    /**
     * 是否满足满赠条件
     */
    public String isEnough;

    /**
     * 提示内容 满赠价 (ex: 好友满赠价：49.5&nbsp;<a class=\"promotion_pop_trigger\" href=\"javascript:void(0)\" onClick=\"_sendCoreRequest('am/showpms',{pmsid:47});\">[赠]</a>)
     */
    public String tips;

    /**
     * Same rule as ActiveInfo: only "1" counts as met, and null gives false.
     */
    public boolean isEnough() {
        return "1".equals(isEnough);
    }
}
