package com.synerel.sdk.returngoods.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.StringResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.returngoods.model.request.CommitReturnParam;

/**
 * 退货请求
 */
public class ReturnManager {

    public static final String POST_COMMIT_RETURN = APIConfig.URL_PREFIX + "return/commit/v1";

    /**
     * 提交退货申请
     *
     * @param param    参数
     * @param callback 回调
     */
    public void commitReturn(CommitReturnParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(POST_COMMIT_RETURN, param, StringResult.class, callback);
    }
}
