/*
 * Builds the request parameter objects for the two question queries and passes them, with the
 * caller's callback, to the manager that AcsServiceCreator returns; results arrive only through
 * that callback.
 */
package com.synerel.sdk.acs.control;

import android.content.Context;

import com.synerel.sdk.acs.AcsServiceCreator;
import com.synerel.sdk.acs.model.request.GetAcsQuestionCateParam;
import com.synerel.sdk.acs.model.request.GetAcsQuestionListParam;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 客服服务控制器

 */
public class AcsServiceController {
    
    /**
     * Looked up on every call rather than stored, so each request goes to whatever manager
     * AcsServiceCreator returns at that moment; subclasses can override it to supply another
     * manager.
     */
    protected AcsServiceManager getManager() {
        return AcsServiceCreator.getAcsServiceManager();
    }

    /**
     * 获取问题分类数据
     */
    public void requestAcsQuestionCates(final Context context, final VipAPICallback callback) {
        GetAcsQuestionCateParam param = new GetAcsQuestionCateParam();
        getManager().requestAcsQuestionCates(param, callback);
    }

    /**
     * 获取问题列表数据
     */
    public void requestAcsQuestionList(final Context context, String id, final VipAPICallback callback) {
        GetAcsQuestionListParam param = new GetAcsQuestionListParam();
        param.id = id;
        getManager().requestAcsQuestionList(param, callback);
    }

}
