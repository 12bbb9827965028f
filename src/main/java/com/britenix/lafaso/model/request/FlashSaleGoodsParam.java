package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 特卖商品列表参数
 * 
 */
public class FlashSaleGoodsParam extends VipBaseSecretParam {

	public String warehouse;//: // 仓库
	public String beauty;//: 最热，0，默认| 1最热| false 爆款，默认| true
	public String app_id;//: 平台
	public String catId;//: 一级分类ID
	/**
	 * level is an int, so an unset level is 0, unlike the String fields, which stay null.
	 */
	public int level;//: 二级分类：-1：下拉刷新（和2一样）
	public String catName3;//: 3级分类
	public String brandId;//: 品牌ID
	public String brandIds;//: 品牌ID
	public String activeId;//:
	public String activeTypeId;//:
	public String labelName;//: 标签
	/**
	 * Paging values are Strings here, so numbers are set as text, and start and limit exist beside
	 * page.
	 */
	public String pageSize;//: 页面记录
	public String page;//:表示第几页，注意：如果关键字不为空，则该参数无效！只支持切换到下一页！
	public String start;
	public String limit;
	public String sort;//:排序方式(sort=1,2：低到高, 3,4：高到低)
	public String stochastic;//: 是否使用平台推荐规则,0.默认， 1无尺码不下沉

	public String stock;//： 是否只要有货，0：默认，1：只要有货
	public String sizeName;
	public String minPrice;//: 最小价格
	public String maxPrice;//: 最大价格
}
