package com.synerel.sdk.returngoods.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.model.request.CommitReturnParam;

/**
 * 退货：提交退货申请，结果交给调用者并广播 RETURN_COMMIT
 */
public class ReturnController {

    /**
     * The order to return is the order controller's current order.
     */
    protected String getOrderSnFromOrder() {
        return OrderCreator.getOrderController().getCurrentSn();
    }

    /**
     * The callback runs first, then RETURN_COMMIT is broadcast so order screens refresh or close.
     */
    protected void onCommitReturnSuccess(Context context, CommitReturnParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_COMMIT);
    }

    protected void onCommitReturnFailed(Context context, CommitReturnParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }
}
