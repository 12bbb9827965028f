/*
 * Pairs one GoodsInfo with its GoodsStock; both are public fields and the getters return them.
 */
package com.britenix.lafaso.search.model.entity;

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
