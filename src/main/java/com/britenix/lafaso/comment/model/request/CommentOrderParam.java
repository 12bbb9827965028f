/*
 * Request parameters for finding a comment by order number, order line and size.
 */
package com.britenix.lafaso.comment.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 通过订单查询评论的参数数据结构
 */
public class CommentOrderParam extends VipBaseSecretParam {
    public String orderSn;
    public String orderGoodsId;
    public String sizeId;
    public String userToken;

    /**
     * Hidden so every instance gets a token and secret.
     */
    private CommentOrderParam(){}
    public CommentOrderParam(String userToken, String userSecret){
        this.userToken = userToken;
        this.userSecret = userSecret;
    }
}
