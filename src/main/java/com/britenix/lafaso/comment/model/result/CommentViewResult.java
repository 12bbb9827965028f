/*
 * Server result whose payload is a single comment model.
 */
package com.britenix.lafaso.comment.model.result;

import com.synerel.sdk.api.BaseResult;
import com.britenix.lafaso.comment.model.entity.CommentContentModel;

public class CommentViewResult extends BaseResult<CommentContentModel> {
}
