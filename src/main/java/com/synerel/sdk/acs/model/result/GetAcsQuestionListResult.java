package com.synerel.sdk.acs.model.result;

import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

/**
 * 问题数据返回对象
 * 
 */
public class GetAcsQuestionListResult extends BaseResult<List<AcsQuestionInfo>> {
	
}
