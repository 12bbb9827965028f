package com.britenix.lafaso.comment.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.comment.model.entity.CommentCountModel;

/**
 * 获取商品的所有评论的数量
 */
public class CommentAmountResult extends BaseResult<CommentCountModel> {
}
