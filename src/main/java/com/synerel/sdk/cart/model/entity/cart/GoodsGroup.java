/*
 * Holds one brand's items. sizeList can be set only within the package or by subclasses, and is
 * read through getSizeList.
 */
package com.synerel.sdk.cart.model.entity.cart;

import java.util.List;

/**
 * 购物车中同一品牌的商品
 */
public class GoodsGroup {

    public String brandId;

    public String brandName;

    protected List<SizeInfo> sizeList;

    public List<SizeInfo> getSizeList() {
        return sizeList;
    }
}
