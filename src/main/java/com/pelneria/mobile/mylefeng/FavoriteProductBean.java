/*
 * Favorite product item exposed to list code through IProductBean. marketPrice and orgiPrice are
 * passed through StringUtil.filterString before being returned, while the other getters return
 * their fields unchanged.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.list.IProductBean;

public class FavoriteProductBean implements IProductBean{
		
		public boolean specPrice; // 是否sp sepical price
		public String id; // ID
		public String skuNum; // SKU编号
		public String skuid; // SKU编号
		public String productId; // 活动产品ID
		public String name; // 产品名称
		public String imageSmall; // SMALL图片
		public String salePrice; // 乐蜂价格
		
		public String orgiPrice; // 原价
		
		public String promotiontype2;// 促销类型
		
		public String marketPrice; // 市场价
		/**
		 * Returned as-is by getEndTimeMillis.
		 */
		public long priceChgEndTime; //(long类型， 活动秒杀的结束时间，单位是毫秒)
		public String createdAt; // 加入收藏夹时间
		
		//处理一个框架用的时间的东西
		private long servTimeMillis =-1;
		/**
		 * servTimeMillis starts at -1 and keeps that value until this setter is called on the
		 * bean.
		 */
		public void setServTimeMillis(long servTimeMillis) {
			this.servTimeMillis = servTimeMillis;
		}
		@Override
		public long getServTimeMillis() {
			return servTimeMillis;
		}
		public String getPromotiontype2() {
			return promotiontype2;
		}
		public void setPromotiontype2(String promotiontype2) {
			this.promotiontype2 = promotiontype2;
		}
		@Override
		public boolean getIsSpecPrice() {
			return specPrice;
		}
		@Override
		public String getMarketPrice() {
			return StringUtil.filterString(marketPrice);
		}
		@Override
		public String getOrgiPrice() {
			return StringUtil.filterString(orgiPrice);
		}
		@Override
		public long getEndTimeMillis() {
			return priceChgEndTime;
		}
}
