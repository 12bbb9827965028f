/*
 * Holds one purchased product as parsed from the history reply by Gson, and exposes pricing data
 * through IProductBean for shared product-list helpers. The JSON field "type" maps to goodsType,
 * and isGiftBag tests it for gift bags. The price getters pass their strings through
 * StringUtil.filterString.
 */
package com.pelneria.mobile.mylefeng;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.list.IProductBean;

public class MyBuyHistoryBean implements IProductBean {

    public int productId;

    public int skuId;

    public String name;

    public String imgUrl;

    public int star;

    public String marketPrice;

    public String discount;

    public String salePrice;

    public String orgiPrice;

    public int saveMoney;

    public String comment_count;

    public int saledQuantity;

    public int productCount;

    public String good_comment_scale;

    // 3:礼包
    @SerializedName("type")
    private int goodsType;

    public long lastBuyTimer;

    public int productType;

    public String productName;

    public long createdAt;

    public String skuNum;

    // 是否有优惠
    public boolean specPrice;

    // 优惠结束时间
    public long priceChgEndTime;

    // 服务器当前时间
    public long servTimeMillis;

    /**
     * For example, a JSON type of 3 gives true and any other value gives false.
     */
    public boolean isGiftBag() {
	return goodsType == 3;
    }

    @Override
    public boolean getIsSpecPrice() {
	return specPrice;
    }

    @Override
    public String getMarketPrice() {
	return StringUtil.filterString(marketPrice);
    }

    @Override
    public String getOrgiPrice() {
	return StringUtil.filterString(orgiPrice);
    }

    @Override
    public long getEndTimeMillis() {
	return priceChgEndTime;
    }

    @Override
    public long getServTimeMillis() {
	return -1L;
    }
}
