/*
 * Maps each question request onto AQueryCallbackUtil.get. Each call pairs an APIConfig endpoint
 * constant with the param object and with the result class that the response is parsed into, and
 * the caller's callback receives the outcome.
 */
package com.synerel.sdk.acs.control;

import com.synerel.sdk.acs.model.request.GetAcsQuestionCateParam;
import com.synerel.sdk.acs.model.request.GetAcsQuestionListParam;
import com.synerel.sdk.acs.model.result.GetAcsQuestionCateResult;
import com.synerel.sdk.acs.model.result.GetAcsQuestionListResult;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 客服业务管理者

 */
public class AcsServiceManager {

    /**
     * 获取问题分类数据
     */
    public void requestAcsQuestionCates(GetAcsQuestionCateParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_ACS_QUESTION_CATEGORY, param,
                GetAcsQuestionCateResult.class, callback);
    }

    /**
     * 获取问题列表数据
     */
    public void requestAcsQuestionList(GetAcsQuestionListParam param, VipAPICallback callback) {
        // AcsQuestionListFragment casts the success data to List<AcsQuestionInfo>, which matches
        // the type parameter of GetAcsQuestionListResult. Changing this class would break that
        // cast.
        AQueryCallbackUtil.get(APIConfig.GET_ACS_QUESTION_LIST, param,
                GetAcsQuestionListResult.class, callback);
    }
    
}
