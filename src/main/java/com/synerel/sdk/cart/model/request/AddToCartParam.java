/*
 * Request fields for adding an item to the cart, on top of the base secret parameter; hasCaptcha
 * says whether a captcha answer is attached.
 */
package com.synerel.sdk.cart.model.request;

import android.text.TextUtils;

import com.synerel.sdk.makeup.api.impl.VipAPIIgnore;
import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "添加购物车"接口的参数
 */
public class AddToCartParam extends VipBaseSecretParam {
    /**
     * 逻辑仓库
     */
    public String warehouse;

    /**
     * 商品ID
     */
    public String marsCid;

    /**
     * 商品规格/或饮料或者食品的规格
     */
    public String sizeId;

    /**
     * 底分支句柄
     */
    public String vipChannel;

    /**
     * brandCoupon
     */
    public String brandCoupon;

    /**
     * source
     */
    public String source;

    /**
     * 本次添加或操作的数量
     */
    public String sizeNum;

    public String couponType;

    /**
     * mars产生的异常code。
     * 下次调用mars时透传此值
     */
    public String passCode;

    /**
     * The only field here marked VipAPIIgnore.
     */
    @VipAPIIgnore
    public
    String favourableId;

    public String uuid;


    public String captcha;

    /**
     * Needs both uuid and captcha non-empty; TextUtils treats null and "" alike, so uuid set with
     * captcha null gives false.
     */
    public boolean hasCaptcha() {
        return !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(captcha);
    }
}
