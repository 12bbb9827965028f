/*
 * Builds the row list behind ProductDetailsAdapter by editing the caller's list in place. The
 * product info step clears the list and puts in a single TYPE_INFO row. The recommendation and
 * hand-pick steps append a title row followed by their items, and add nothing when their input is
 * null or empty.
 */
package com.britenix.lafaso.product.details.utils;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.FlashSaleGoodsModel;
import com.britenix.lafaso.model.entity.FlashSaleGoodsStockModel;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsInfo;
import com.britenix.lafaso.product.details.model.entity.ProductDetailsViewInfo;
import com.britenix.lafaso.product.details.model.entity.ProductRecommendInfo;
import com.britenix.lafaso.product.details.ui.adapter.ProductDetailsAdapter;

import java.util.ArrayList;

public class ProductDetailsAdapterDataTransfer {
	public ProductDetailsAdapterDataTransfer() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public void setProductInfoItemView(
			ArrayList<ProductDetailsViewInfo> dataSource,
			ProductDetailsInfo productDetailsInfo) {
		if (productDetailsInfo == null) {
			return;
		}
		if (dataSource == null) {
			dataSource = new ArrayList<ProductDetailsViewInfo>();
		} else {
			// Clearing also drops the recommendation and hand-pick rows, so they have to be
			// appended again afterwards.
			dataSource.clear();
		}
		ProductDetailsViewInfo productInfo = new ProductDetailsViewInfo();
		productInfo.mType = ProductDetailsAdapter.TYPE_INFO;
		productInfo.mData = productDetailsInfo;
		dataSource.add(productInfo);
	}

	public void setRecommendInfoItemView(
			ArrayList<ProductDetailsViewInfo> dataSource,
			ArrayList<ProductRecommendInfo> productRecommendList) {
		if (dataSource == null || productRecommendList == null
				|| productRecommendList.size() == 0) {
			return;
		}
		// The title goes in before the loop, so a list holding only null entries still yields a
		// lone title row.
		ProductDetailsViewInfo titleViewInfo = new ProductDetailsViewInfo();
		titleViewInfo.mType = ProductDetailsAdapter.TYPE_RECOMMEND_TITLE;
		dataSource.add(titleViewInfo);
		for (ProductRecommendInfo recommendInfo : productRecommendList) {
			if (recommendInfo == null) {
				continue;
			}
			ProductDetailsViewInfo viewInfo = new ProductDetailsViewInfo();
			viewInfo.mType = ProductDetailsAdapter.TYPE_RECOMMEND_LIST;
			viewInfo.mData = recommendInfo;
			dataSource.add(viewInfo);
		}
	}

	public void setHandPickListItemView(
			ArrayList<ProductDetailsViewInfo> dataSource,
			ArrayList<FlashSaleGoodsInfo> productHandPickList, String curGId) {
		if (dataSource == null || productHandPickList == null
				|| productHandPickList.size() == 0
				|| TextUtils.isEmpty(curGId)) {
			return;
		}
		// Collected apart from dataSource so the title is added only when at least one item passes
		// the filters.
		ArrayList<ProductDetailsViewInfo> pickList = new ArrayList<ProductDetailsViewInfo>();
		for (FlashSaleGoodsInfo handPick : productHandPickList) {
			if (handPick == null) {
				continue;
			}
			FlashSaleGoodsModel goods = handPick.getGoods();
			// Leaves out the product currently shown, matched by gid.
			if (goods == null || curGId.equals(goods.gid)) {
				continue;
			}
			FlashSaleGoodsStockModel goodsStock = handPick.getGoodsStock();
			if (goodsStock == null) {
				continue;
			}
			// Only items with stock above zero are listed. Example: given the current product, an
			// item with stock 0 and one with stock 5, dataSource gains a title and one row.
			int stock = NumberUtils.getInt(goodsStock.getStock());
			if (stock <= 0) {
				continue;
			}
			ProductDetailsViewInfo viewInfo = new ProductDetailsViewInfo();
			viewInfo.mType = ProductDetailsAdapter.TYPE_HAND_PICK_LIST;
			viewInfo.mData = handPick;
			pickList.add(viewInfo);
		}
		if (pickList.size() > 0) {
			ProductDetailsViewInfo titleViewInfo = new ProductDetailsViewInfo();
			// Reuses the recommendation title type, so this heading is drawn with the same title
			// layout.
			titleViewInfo.mType = ProductDetailsAdapter.TYPE_RECOMMEND_TITLE;
			dataSource.add(titleViewInfo);
			dataSource.addAll(pickList);
		}
	}
}
