/*
 * Shows one reminder dialog per launch. startMe stores the dialog type in the intent, and onCreate
 * reads it and opens the matching AlarmDialogUtils dialog. Every button in these dialogs finishes
 * the activity. OK on the go-cart dialog also opens the cart, and OK on the go-order dialog
 * refreshes and opens the unpaid order list.
 */
package com.britenix.lafaso.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.synerel.sdk.cart.Cart;
import com.britenix.lafaso.cart.ui.activity.ICartNoticationListener;
import com.britenix.lafaso.order.control.OrderUitls;

public class AlarmDialogActivity extends Activity {

	public static final int TYPE_CART_KNOW_DIALOG = 2;
	public static final int TYPE_GO_CART_DIALOG = 1;
	public static final int TYPE_GO_ORDER_DIALOG = 3;
	
	private static final String TYPE = "type";
	
	public static void startMe(Context context,int type) {
		Intent intent = new Intent(context, AlarmDialogActivity.class);
		intent.putExtra(TYPE, type);
		// A non-Activity context, such as the broadcast receiver's, needs FLAG_ACTIVITY_NEW_TASK
		// to start an activity. An Activity context adds no flag.
		intent.addFlags(context instanceof Activity ? 0
				: Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private Context mContext;

	public void backFinish() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before any content is added to the window.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this ;
		// A missing type falls back to TYPE_CART_KNOW_DIALOG. An unrecognised value finishes the
		// activity immediately without showing a dialog.
		int type = this.getIntent().getIntExtra(TYPE, TYPE_CART_KNOW_DIALOG);
		switch (type) {
		case TYPE_GO_CART_DIALOG:
			show5minGoCartDialog();
			break;
		case TYPE_CART_KNOW_DIALOG:
			show5minCartKnowDialog();
			break;
		case TYPE_GO_ORDER_DIALOG:
			show5minGoOrderDialog();
			break;
		default:
			backFinish();
			break;
		}
	}

	public void show5minGoCartDialog() {
		AlarmDialogUtils.show5minGoCartDialog(mContext, new ICartNoticationListener() {
			
			@Override
			public void onClickOK() {
				Cart.enterCart(mContext);
				backFinish();
			}
			
			@Override
			public void onClickCancle() {
				backFinish();
			}
		});
	}

	public void show5minCartKnowDialog() {
		AlarmDialogUtils.show5minCartKnowDialog(mContext, new ICartNoticationListener() {
			
			@Override
			public void onClickOK() {
				backFinish();
			}
			
			@Override
			public void onClickCancle() {
				backFinish();
			}
		});
	}
	
	public void show5minGoOrderDialog(){
		AlarmDialogUtils.show5minGoOrderDialog(mContext, new ICartNoticationListener() {
			
			@Override
			public void onClickOK() {
				// finish() only marks the activity for closing, so mContext, which is this
				// activity, can still start the order list afterwards.
				backFinish();
				OrderUitls.refrshAndEnterOrderUnPaidList(mContext);
			}
			
			@Override
			public void onClickCancle() {
				backFinish();
			}
		});
	}

}
