/*
 * Opens the product details activity; each overload forwards its arguments to the matching
 * ProductDetailsActivity.startMe variant.
 */
package com.britenix.lafaso.product.details.control;

import android.content.Context;

import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;

/**
 ***************************************************************
 * 商品详情跳转入口类<br>
 ***************************************************************
 */
public class ProductDetailsFlow {
	public void enterCart(Context context, String goodId, String brandId) {
		ProductDetailsActivity.startMe(context, goodId, brandId);
	}
	
	/**
	 * Variant that also passes an image URL through to the activity.
	 */
	public void enterCart(Context context, String goodId, String brandId, String imgUrl) {
		ProductDetailsActivity.startMe(context, goodId, brandId, imgUrl);
	}
}
