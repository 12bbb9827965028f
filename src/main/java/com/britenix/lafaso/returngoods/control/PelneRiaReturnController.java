/*
 * Sends a goods-return request that also carries the bank card the refund goes to. It fills the
 * request with the session user's token and secret, the order number the base controller holds,
 * the goods list and the bank id. It then routes success or failure to the base controller's
 * handlers along with the caller's callback.
 */
package com.britenix.lafaso.returngoods.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.control.ReturnController;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.returngoods.model.request.PelneRiaCommitReturnParam;

public class PelneRiaReturnController extends ReturnController {

    public void commitReturn(final Context context, final String returenGoodsList, final String bankId, final VipAPICallback cb) {
        final PelneRiaCommitReturnParam param = new PelneRiaCommitReturnParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        // The order number comes from the order the base controller holds, not from a parameter.
        param.ordersn = getOrderSnFromOrder();
        param.returnGoodsList = returenGoodsList;
        param.bankId = bankId;
        ReturnCreator.getReturnManager().commitReturn(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onCommitReturnSuccess(context, param, cb, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onCommitReturnFailed(context, param, cb, error);
            }
        });
    }
}
