/*
 * Request parameters asking for the comment counts of one product.
 */
package com.britenix.lafaso.comment.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取具体评论数量的参数数据结构
 */
public class CommentCountParam extends VipBaseSecretParam{
    public String spuId;
}
