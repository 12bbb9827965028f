package com.synerel.sdk.cart.model.entity.cart;

import java.util.List;

/**
 * 商品活动信息
 */
public class PmsListItemInfo {

    /**
     * 品牌商品列表
     */
    public List<GoodsGroup> brandList;

    /**
     * 商品活动信息
     */
    public ActiveInfo activeInfo;

}
