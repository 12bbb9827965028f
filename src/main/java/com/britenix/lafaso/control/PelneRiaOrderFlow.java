/*
 * Answers the order SDK's navigation calls by building intents for the app's own pay, pay-result
 * and order-list screens. Pay results carry either the message under the SDK's PAY_RESULT_MSG key
 * or the sn under order_sn. Every order-list entry does nothing when the context is null, while
 * the pay methods have no such check.
 */
package com.britenix.lafaso.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.order.control.OrderFlow;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.britenix.lafaso.order.ui.PelneRiaMyOrderActivity;
import com.britenix.lafaso.order.ui.PelneRiaOrderPayActivity;
import com.britenix.lafaso.ui.activity.PayFailedActivity;
import com.britenix.lafaso.ui.activity.PayStateActivity;

/**
 * Sends the order SDK's navigation to PelneRia screens. The list pages share PelneRiaMyOrderActivity
 * and are told apart by order_type: 1 unpaid, 2 unreceived, 3 uncommented, 4 returnable.
 */
public class PelneRiaOrderFlow extends OrderFlow {

	/**
	 * No flags and no extras are set, so the pay screen opens in the caller's task with nothing
	 * passed to it.
	 */
	public void enterOrderPay(Context context) {
		context.startActivity(new Intent(context,
				PelneRiaOrderPayActivity.class));
	}

	public void enterPayFailedResult(Context context, String payMsg) {
		Intent intent = new Intent(context, PayFailedActivity.class);
		intent.putExtra(OrderPayActivity.PAY_RESULT_MSG, payMsg);
		// NEW_TASK is added only when the context is not an Activity; an Activity starts the
		// failure screen in its own task.
		intent.addFlags(context instanceof Activity ? 0
				: Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void enterPayCancelResult(Context context, String payMsg) {
		// A cancelled payment goes back to the pay screen rather than to a result screen, with the
		// SDK message attached, and NEW_TASK is always set.
		Intent intent = new Intent(context, PelneRiaOrderPayActivity.class);
		intent.putExtra(OrderPayActivity.PAY_RESULT_MSG, payMsg);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void enterPaySuccessResult(Context context, String sn) {
		Intent intent = new Intent(context, PayStateActivity.class);
		// The success screen receives pay_tab set to true and the sn argument under order_sn.
		intent.putExtra("pay_tab", true);
		intent.putExtra("order_sn", sn);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void enterOrderAllList(Context context) {
		// No order_type extra is sent here, so the list shows whatever PelneRiaMyOrderActivity
		// displays when that extra is absent.
		if (context != null)
			context.startActivity(new Intent(context, PelneRiaMyOrderActivity.class));
	}


	/**
	 * 待评论
	 */
	public void enterOrderUnCommentPage(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, PelneRiaMyOrderActivity.class);
            intent.putExtra("order_type", 3);
            context.startActivity(intent);
        }
    }

    /**
     * 可退货
     */
    public void enterOrderCanBackPage(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PelneRiaMyOrderActivity.class);
            intent.putExtra("order_type", 4);
            context.startActivity(intent);
        }
    }

	@Override
	public void enterOrderUnPaidList(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, PelneRiaMyOrderActivity.class);
            intent.putExtra("order_type", 1);
            context.startActivity(intent);
        }
    }

	@Override
	public void enterOrderUnReceiveList(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, PelneRiaMyOrderActivity.class);
            intent.putExtra("order_type", 2);
            context.startActivity(intent);
        }
    }


}
