/*
 * Sends return requests through AQueryCallbackUtil. The commit goes as a POST read into
 * StringResult. The goods list and the detail go as GETs read into their own typed results.
 */
package com.synerel.sdk.returngoods.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.StringResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.returngoods.model.request.CommitReturnParam;
import com.synerel.sdk.returngoods.model.request.ReturnOrderParam;
import com.synerel.sdk.returngoods.model.result.ReturnDetailResult;
import com.synerel.sdk.returngoods.model.result.ReturnGoodsListResult;

/**
 * 退货请求
 */
public class ReturnManager {

    /**
     * All three paths are joined to APIConfig.URL_PREFIX once, when the class initializes.
     */
    public static final String POST_COMMIT_RETURN = APIConfig.URL_PREFIX + "return/commit/v1";
    public static final String GET_RETURN_GOODS_LIST = APIConfig.URL_PREFIX + "return/goods_list/v1";
    public static final String GET_RETURN_DETAIL = APIConfig.URL_PREFIX + "return/detail/v1";

    /**
     * 提交退货申请
     *
     * @param param    参数
     * @param callback 回调
     */
    public void commitReturn(CommitReturnParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(POST_COMMIT_RETURN, param, StringResult.class, callback);
    }

    /**
     * 订单中可退货的商品与退货原因
     */
    public void requestReturnGoodsList(ReturnOrderParam param, VipAPICallback callback) {
        // ReturnController calls this with a param built from the current order and user.
        AQueryCallbackUtil.get(GET_RETURN_GOODS_LIST, param, ReturnGoodsListResult.class, callback);
    }

    /**
     * 退货详情：进度、退款金额、退货地址
     */
    public void requestReturnDetail(ReturnOrderParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(GET_RETURN_DETAIL, param, ReturnDetailResult.class, callback);
    }
}
