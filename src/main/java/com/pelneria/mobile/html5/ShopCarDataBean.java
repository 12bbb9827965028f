/*
 * Holds the cart view's state as public fields for the no-data or partly invalid goods case;
 * stockOut starts at 3, and toString prints only stockOut, cartId and isEdit.
 */
package com.pelneria.mobile.html5;

/**
 * <p>购物车-无数据展示或者显示部分失效商品bean</p>
 */
public class ShopCarDataBean {

    //缺全失效判断类型(0,缺货1，全部失效，2已达购买上线，3，未失效)
    public int stockOut = 3;
    // 1:正常，2：库存Edit（不足），3：已达购买上限
    public String cartId;
    public int isEdit;

    public int allCount = 0;
    public int isMerge;

    @Override
    public String toString() {
        return "{ stockOut:=" + stockOut + "cartId:" + cartId + " isEdit:" + isEdit + " }";
    }

    public int iSkuIDMaxAlone;
    public String iAmount, isCarInfoCorrected, sProduct, specPrice;
}
