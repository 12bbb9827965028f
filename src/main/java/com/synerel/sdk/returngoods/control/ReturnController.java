/*
 * Builds return requests for the order controller's current order and the signed-in user, and
 * hands them to the return manager. The commit result is routed through overridable hooks. The
 * queries and the commit all read the token, secret and order number at call time, so they use
 * whichever order and session are current then.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.request.CommitReturnParam;
import com.synerel.sdk.returngoods.model.request.ReturnOrderParam;
import com.synerel.sdk.session.Session;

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
        // The callback must not be null, since it is called without a check.
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_COMMIT);
    }

    protected void onCommitReturnFailed(Context context, CommitReturnParam param, VipAPICallback callback, VipAPIStatus status) {
        // A failure sends no broadcast, so order screens are not told about it.
        callback.onFailed(status);
    }

    /**
     * 当前订单的可退货商品列表，结果是 ReturnGoodsList
     */
    public void requestReturnGoodsList(Context context, VipAPICallback callback) {
        ReturnCreator.getReturnManager().requestReturnGoodsList(orderParam(), callback);
    }

    /**
     * 当前订单的退货详情，结果是 ReturnDetail
     */
    public void getReturnDetail(Context context, VipAPICallback callback) {
        ReturnCreator.getReturnManager().requestReturnDetail(orderParam(), callback);
    }

    /**
     * 提交当前订单的退货申请
     *
     * @param returnGoodsList 退货商品（尺码、数量、原因）
     */
    public void commitReturn(final Context context, String returnGoodsList, final VipAPICallback callback) {
        // A fresh param is built for each call and held final, so the anonymous callback can pass
        // it to the hooks.
        final CommitReturnParam param = new CommitReturnParam();
        // The user entity is dereferenced directly, so someone must be signed in before this runs.
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.ordersn = getOrderSnFromOrder();
        param.returnGoodsList = returnGoodsList;
        // The result goes through onCommitReturnSuccess and onCommitReturnFailed rather than
        // straight to the caller. This lets a controller set through
        // ReturnCreator.setReturnController change either outcome.
        ReturnCreator.getReturnManager().commitReturn(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onCommitReturnSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onCommitReturnFailed(context, param, callback, status);
            }
        });
    }

    /**
     * Shared by the list and detail queries; it carries the same fields as the commit param,
     * without returnGoodsList.
     */
    private ReturnOrderParam orderParam() {
        ReturnOrderParam param = new ReturnOrderParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.ordersn = getOrderSnFromOrder();
        return param;
    }
}
