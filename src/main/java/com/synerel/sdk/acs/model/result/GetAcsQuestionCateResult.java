package com.synerel.sdk.acs.model.result;

import com.synerel.sdk.acs.model.entity.AcsQuestionCateInfo;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

/**
 * 问题父分类数据返回对象
 * 
 */
public class GetAcsQuestionCateResult extends BaseResult<List<AcsQuestionCateInfo>> {
	
}
