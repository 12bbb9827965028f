package com.britenix.lafaso.model.entity;

/**
 * One size of a product's stock, as the product lists read it (search's Stock is this).
 */
public abstract class FlashSaleStock {
	public abstract String getSizeId();
}
