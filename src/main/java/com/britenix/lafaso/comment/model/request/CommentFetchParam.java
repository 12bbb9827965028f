/*
 * Holds the request fields for one page of comments: the product and channel ids, the picture-only
 * and usefulness filters, a score level, and the page number and page size.
 */
package com.britenix.lafaso.comment.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CommentFetchParam extends VipBaseSecretParam {

	/**
	 * 商品id
	 */
	public String spuId;
	/**
	 * 频道id
	 */
	public String channelId;
	/**
	 * true：只筛选有图片评论
	 */
	public boolean isOnlyShowPic;
	/**
	 * true：筛选有用评论
	 */
	public boolean isSortByUseful;
	/**
	 * 评价等级
	 */
	public int scoreLevel;
	/**
	 * 页码
	 */
	public int page;
	/**
	 * 每页数量
	 */
	public int pageSize;

}
