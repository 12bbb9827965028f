/*
 * Implements IOrderFlow by turning each navigation request into starting one order screen with an
 * explicit Intent, and OrderController reaches it through OrderCreator.getOrderFlow(). It holds no
 * state, so its methods can be called in any order.
 */
package com.synerel.sdk.order.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.order.ui.OrderPayFailedActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveDetailActivity;

public class OrderFlow implements IOrderFlow {

    public OrderFlow() {

    }

    @Override
    public void enterOrderUnPaidList(Context context) {
        // Without the NEW_TASK flag, these list and detail methods need an Activity context to
        // start from.
        Intent intent = new Intent(context, OrderUnPaidActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void enterOrderAllList(Context context) {
        // Only this method tolerates a null context; the others call startActivity on the context
        // directly.
        if (context != null) {
            Intent intent = new Intent(context, OrderAllActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void enterOrderPay(Context context) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        context.startActivity(intent);
    }

    public void enterOrderCodResult(Context context) {
        // The cash-on-delivery result reuses the unreceived-orders screen, the same target as
        // enterOrderUnReceiveList.
        Intent intent = new Intent(context, OrderUnReceiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void enterOrderUnReceiveList(Context context) {
        Intent intent = new Intent(context, OrderUnReceiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void enterOrderCommonDetail(Context context) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void enterOrderUnReceiveDetail(Context context) {
        Intent intent = new Intent(context, OrderUnReceiveDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void enterOrderUnPaidDetail(Context context) {
        Intent intent = new Intent(context, OrderUnPaidDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void enterPayFailedResult(Context context, String msg) {
        Intent intent = new Intent(context, OrderPayFailedActivity.class);
        // The message travels under OrderPayActivity.PAY_RESULT_MSG, and NEW_TASK lets payResult
        // pass the context its broadcast receiver was given.
        intent.putExtra(OrderPayActivity.PAY_RESULT_MSG, msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void enterPayCancelResult(Context context, String msg) {
        // A cancelled payment reopens the pay screen itself with the message instead of a separate
        // result screen.
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra(OrderPayActivity.PAY_RESULT_MSG, msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
