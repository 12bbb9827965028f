package com.synerel.sdk.makeup.android.ui;

/**
 * 试妆Fragment的购物车接口
 */
public interface VSMakeupProduct {
    /**
     * @return 商品的spuId
     */
    String getSpuid();
}
