/*
 * Describes the product-list response: a status code and message plus a list of data blocks, each
 * with paging fields and its product items. ProductItem supplies price and timing data through
 * IProductBean. Its server time stays -1 until the list adapter copies its own time into it before
 * building the crossed-out price.
 */
package com.pelneria.mobile.list;

import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;

import java.util.ArrayList;

public class ProductResponse extends BasicResponse {
    /**
     * code stays -1 unless the parsed response sets it.
     */
    public int code = -1;
    public String msg;
    public ArrayList<ProductResponseData> data;

    public static class ProductResponseData {
        public String totalHits;// 搜索到产品的总数（和 totalPage 同时使用）
        public String totalPage;// 分页的总页数（和 totalHits 同时使用）
        public String isHasNext;// 是否有下一页
        /**
         * Server time sent with this page of results, separate from the per-item copy that the
         * adapter sets.
         */
        public long servTimeMillis;
        // 以下为查询结果的数据
        public ArrayList<ProductItem> items;

        public ArrayList<ProductItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<ProductItem> items) {
            this.items = items;
        }
    }

    public static class ProductItem implements IProductBean {
        public long id;
        public String name;// 产品名称
        public String type; // 产品类型
        public String skuId;// skuid
        public String salePrice;// 售价
        public String userPrice;// 普通用户价
        public String marketPrice;// 市场价
        public String star;// 评论 星级
        public long endTime; // 特卖结束时间
        public int commentCount;// 评论数
        public String imgUrl;// 图片地址 列表图
        public boolean specPrice;// 是否特卖
        public String promotionIcon;// 促销图标 （可选）
        public String promotionTitle;// 促销标题 （可选）
        public String promotiontype2;//推广类型，多个以逗号分隔（可为null）
        public String monthSale;
        public String skuNum;//产品SKU数量，为空则不显示一键到货

        /**
         * Holds the server time the adapter last set, which getServTimeMillis reads back.
         */
        private long servTimeMillis = -1;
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
		public boolean getIsSpecPrice(){
			return specPrice;
		}

		/**
		 * Both price getters pass the raw strings through StringUtil.filterString before returning
		 * them, while getIsSpecPrice and getEndTimeMillis return the fields as stored.
		 */
		@Override
		public String getMarketPrice() {
			return StringUtil.filterString(marketPrice);
		}

		@Override
		public String getOrgiPrice() {
			return StringUtil.filterString(userPrice);
		}

		@Override
		public long getEndTimeMillis() {
			return endTime;
		}
    }

}
