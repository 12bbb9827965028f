package com.britenix.lafaso.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 用户反馈
 */
public class FeedbackResult extends BaseResult {

}
