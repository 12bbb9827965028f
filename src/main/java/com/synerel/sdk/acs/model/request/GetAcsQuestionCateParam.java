package com.synerel.sdk.acs.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 获取问题分类数据
 */
public class GetAcsQuestionCateParam extends BaseParam {
    // 服务端不需要参数，只需要公共参数
}
