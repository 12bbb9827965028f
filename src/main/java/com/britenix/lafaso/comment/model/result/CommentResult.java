package com.britenix.lafaso.comment.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.comment.model.entity.CommentContentModel;

import java.util.List;

/**
 * 获取商品评论内容的Result
 */
public class CommentResult extends BaseResult<List<CommentContentModel>> {
}
