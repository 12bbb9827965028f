/*
 * Carries a product id and a channel id as request fields on top of the inherited parameter base.
 */
package com.britenix.lafaso.comment.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CommentAmountParam extends VipBaseSecretParam {

	/**
	 * 商品id
	 */
	public String spuId;
	/**
	 * 频道id
	 */
	public String channelId;
}
