/*
 * Wraps one flash-sale listing: the goods record, its stock sizes, an operation model and a list
 * of promotion infos. Getters and setters only read or assign the fields, so any of them is null
 * until set. The product list cell reads goods through getGoods, and its makeup button reads the
 * first stock size through getGoodsStock.
 */
package com.britenix.lafaso.model.entity;

import com.britenix.lafaso.product.details.model.entity.ProductInfo;

import java.util.ArrayList;

public class FlashSaleGoodsInfo {

    private FlashSaleGoodsModel goods;
    private FlashSaleGoodsStockModel goodsStock;
    private FlashSaleGoodsOperationModel goodsOperationInfo;

    /**
     * Unlike the other fields, goodsPms has only a getter and no setter.
     */
    public ArrayList<ProductInfo.PmsInfo> getGoodsPms() {
        return goodsPms;
    }

    private ArrayList<ProductInfo.PmsInfo> goodsPms;

    public FlashSaleGoodsModel getGoods() {
        return goods;
    }

    public void setGoods(FlashSaleGoodsModel goods) {
        this.goods = goods;
    }

    public FlashSaleGoodsStockModel getGoodsStock() {
        return goodsStock;
    }

    public void setGoodsStock(FlashSaleGoodsStockModel goodsStock) {
        this.goodsStock = goodsStock;
    }

    public FlashSaleGoodsOperationModel getGoodsOperationInfo() {
        return goodsOperationInfo;
    }

    public void setGoodsOperationInfo(FlashSaleGoodsOperationModel goodsOperationInfo) {
        this.goodsOperationInfo = goodsOperationInfo;
    }

}
