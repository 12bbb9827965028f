/*
 * Declares the three navigation steps of the service screens (main centre, question list and
 * question detail) and the extra keys under which the list and detail screens receive their
 * argument.
 */
package com.synerel.sdk.acs.control;

import android.content.Context;

import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;

/**
 * 客服模块流程
 * 
 */
public interface IAcsServiceFlow {

	static final String EXTRA_SUB_CATE = "subCate";
	static final String EXTRA_QUESTION = "question";

	/** 进入客服服务中心 */
	public void enterAcsServiceMain(Context context);

	/** 进入客服服务问题列表 */
	public void enterAcsQuestionList(Context context, AcsQuestionSubCateInfo subCate);

	/** 进入客服服务问题详情 */
	public void enterAcsQuestionDetail(Context context, AcsQuestionInfo question);

}
