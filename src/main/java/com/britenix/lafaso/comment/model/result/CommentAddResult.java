/*
 * Server result of posting a comment, carrying a string payload.
 */
package com.britenix.lafaso.comment.model.result;

import com.synerel.sdk.api.BaseResult;

public class CommentAddResult extends BaseResult<String> {
}
