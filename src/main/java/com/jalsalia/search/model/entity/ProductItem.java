/*
 * Pairs a product's GoodsInfo with its GoodsStock for one search row; ProductitemDataBinder
 * accepts a null stock part.
 */
package com.jalsalia.search.model.entity;

public class ProductItem {
	public GoodsInfo goods;
	public GoodsStock goodsStock;
	public GoodsInfo getGoods() {
		return goods;
	}
	public GoodsStock getGoodsStock() {
		return goodsStock;
	}
}
