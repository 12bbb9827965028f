/*
 * Carries the sub-category id that selects which questions the list request returns.
 */
package com.synerel.sdk.acs.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 获取问题列表数据
 */
public class GetAcsQuestionListParam extends BaseParam {
    public String id; // 问题子分类id
}
