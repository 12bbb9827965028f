/*
 * Request parameters for one page of a product's comments, filtered by score level.
 */
package com.britenix.lafaso.comment.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取具体评论内容的参数数据结构
 */
public class CommentContentParam extends VipBaseSecretParam {
    public String spuId;
    public int scoreLevel; //5：好评，3：中评，1：差评
    public int pageSize;
    public int page;
}
