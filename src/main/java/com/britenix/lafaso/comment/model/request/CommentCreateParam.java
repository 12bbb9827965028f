/*
 * Request parameters for posting a comment; anonymous travels as the string "1" or "0", ids as
 * Long.
 */
package com.britenix.lafaso.comment.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 创建评论的参数数据结构
 */
public class CommentCreateParam extends VipBaseSecretParam {
    public Long goodsId;
    public int score;
    public String content;
    public String anonymous;
    public Long sizeId;
    public Long orderGoodsId;
    public String orderSn;
}
