/*
 * Receives the outcome of the pay type selection page: either the chosen model, or a cancel by the
 * user.
 */
package com.synerel.sdk.pay.control;

import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;

/**
 * 选择支付方式页面的结果回调，见 PayController.enterSelectPayType
 */
public interface SelectPayTypeCallback {

    void onPayTypeSelected(PayTypeSelectModel model);

    void onUserCanceled();
}
