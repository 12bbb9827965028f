/*
 * Drives one payment through the IWXAPI client. onCreate registers the app id, checks that the
 * client is installed and supports the API, and asks the pay controller for signed parameters. The
 * "action_get_weixin_pay_params" broadcast then triggers sendPayReq, which either reports a cached
 * error status or sends a PayReq built from WeixinPayParamsCacheBean. The client's answer arrives
 * as "vip.weixin.pay" and is rebroadcast locally as "action_pay_result" before the activity
 * finishes. mIsSent, mIsReceived and onResume's delayed mPrevent handle a return to this screen
 * with no answer.
 */
package com.synerel.sdk.pay.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.activity.NotificationActivity;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;

public class WeixinPayActivity extends NotificationActivity {
	/**
	 * Created in onCreate before either check method runs, since both of them call it.
	 */
	private IWXAPI api;
	private WeixinPayParamsCacheBean mCacheBean;
	/**
	 * Set true when the result broadcast is handled and reset to false each time a request is
	 * sent; mPrevent reads it when it runs, so a result that lands within the delay wins.
	 */
	protected boolean mIsReceived;

	/**
	 * Becomes true only after a PayReq is sent, so the first onResume after onCreate posts no
	 * timeout.
	 */
	private boolean mIsSent;
	
	/**
	 * Runs 500 ms after onResume; with no result it broadcasts code 200 with an empty message and
	 * no order number, then closes.
	 */
	protected Runnable mPrevent = new Runnable() {
		
		public void run() {
			if(!mIsReceived){
				Intent it = new Intent("action_pay_result");
				/*设置支付结果*/
				it.putExtra("pay_result_code",200);
				it.putExtra("pay_result_msg","");
				/*广播支付结果*/
				LocalBroadcastManager.getInstance(WeixinPayActivity.this).sendBroadcast(it);
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, PayConstants.APP_ID);
		api.registerApp(PayConstants.APP_ID);
		
		// A failed check shows its own dialog that finishes the activity on dismiss, so here a
		// false result only skips starting the payment.
		if(checkWXClientExists()){
			if(checkWXClientSupportable()){
				// Taken before weixinPay is called; sendPayReq and the result handler later read
				// this same instance.
				mCacheBean = WeixinPayParamsCacheBean.getInstance();
				
				PayCreator.getPayController().weixinPay(this); //获取签名等信息
			}
		}
	}

	/**
	 * 验证当前微信客户端是否存在
	 * @return true存在，false不存在
	 */
	protected boolean checkWXClientExists() {
		boolean result = true;
		if(api.isWXAppInstalled()){
			result = true;
		}
		else{
			// The button has a null click listener; closing goes through the dismiss listener, so
			// any way of dismissing the dialog ends the activity.
			Dialog dialog = new CustomDialogBuilder(this)
			.title(R.string.pay_wx_pay_client_unexist_tip_title).text(R.string.pay_wx_pay_client_unexist_tip_message)
			.midBtn(R.string.pay_wx_pay_client_unexist_tip_confirm,null)
			.build();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			dialog.show();
			result = false;
		}
		return result;
	}
	
	
	/**
	 * 验证当前微信客户端版本是否支持
	 * @return true支持，false不支持
	 */
	protected boolean checkWXClientSupportable() {
		boolean result = true;
		if(api.isWXAppSupportAPI()){
			result = true;
		}
		else{
			Dialog dialog = new CustomDialogBuilder(this)
			.title(R.string.pay_wx_pay_client_unsupport_tip_title).text(R.string.pay_wx_pay_client_unsupport_tip_message)
			.midBtn(R.string.pay_wx_pay_client_unsupport_tip_confirm,null)
			.build();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			dialog.show();
			result = false;
		}
		return result;
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// Returning from the payment client resumes this activity; a resume after sendReq with no
		// result yet schedules mPrevent.
		if(mIsSent && !mIsReceived){	
			
			/*延迟0.5s ,确认在finish()前，微信是否返回支付结果*/
			new Handler().postDelayed(mPrevent, 500);
		}
	}

	@Override
	protected void onBroadCastReceiver(Intent intent) {

		String action = intent.getAction();

		if (action.equals("action_get_weixin_pay_params")) { // 收到了得到微信签名等信息的广播
			sendPayReq();
		}
		/* 收到微信支付回调 */
		else if (action.equals("vip.weixin.pay")) {
			mIsReceived = true;
			// Defaults to -1 when the extra is missing.
			int code = intent.getIntExtra("pay_result_code",
					-1);
			String msg = intent.getStringExtra("pay_result_msg");
			// The toast is shown only for a non-empty message, but the message is forwarded as it
			// is, null included.
			if (msg != null && !msg.equals("")) {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
			Intent it = new Intent("action_pay_result");
			/* 设置支付结果 */
			it.putExtra("pay_result_code", code);
			it.putExtra("pay_result_msg", msg);
			// Only this path adds the order number; the error paths and the timeout omit
			// pay_ordersn.
			it.putExtra("pay_ordersn", mCacheBean.orders);
			/* 广播支付结果 */
			LocalBroadcastManager.getInstance(WeixinPayActivity.this)
					.sendBroadcast(it);
			
			finish();
		}
	}

	@Override
	protected String[] listReceiveActions() {
		// Both actions handled in onBroadCastReceiver must stay listed here to be delivered.
		return new String[] { "action_get_weixin_pay_params",
				"vip.weixin.pay" };
	}
	
	
	@Override
	public void finish() {
		// Hides the progress shown by sendPayReq on every exit, including dialog dismissals and
		// the timeout.
		PaySupport.hideProgress(this);
		super.finish();
	}

	private void sendPayReq() {
		// "-1" maps to the sign-error message and "-2" to the network-error message plus
		// error_code; each toasts, broadcasts code 200 and finishes without contacting the client.
		// Any other status sends the request.
		if (mCacheBean.status.equals("-1")) { // 签名错误，请重试
			Toast.makeText(
					WeixinPayActivity.this,
					BaseApplication
							.getAppContext()
							.getString(R.string.pay_ali_pay_fail_toast),
					Toast.LENGTH_SHORT).show();
			Intent it = new Intent("action_pay_result");
			/* 设置支付结果 */
			it.putExtra("pay_result_code", 200);
			it.putExtra("pay_result_msg", BaseApplication.getAppContext().getString(R.string.pay_weixin_pay_sign_error));
			/* 广播支付结果 */
			LocalBroadcastManager.getInstance(WeixinPayActivity.this)
					.sendBroadcast(it);
			finish();
		} else if (mCacheBean.status.equals("-2")) { // 网络错误，请重试
			Toast.makeText(
					WeixinPayActivity.this,
					BaseApplication
							.getAppContext()
							.getString(R.string.pay_ali_pay_fail_toast),
					Toast.LENGTH_SHORT).show();
			Intent it = new Intent("action_pay_result");
			/* 设置支付结果 */
			it.putExtra("pay_result_code", 200);
			// With error_code "500" the message becomes the network-error text followed by
			// ";errorCode:500".
			it.putExtra("pay_result_msg", BaseApplication.getAppContext().getString(R.string.pay_weixin_pay_network_error) + ";errorCode:" + mCacheBean.error_code);
			/* 广播支付结果 */
			LocalBroadcastManager.getInstance(WeixinPayActivity.this)
					.sendBroadcast(it);
			finish();

		} else {
			// Set before sendReq so that onResume, after returning from the client, knows a
			// request is pending.
			mIsSent = true;
			mIsReceived = false;
			
			PaySupport.showProgress(this);
			// Every field, sign included, is copied unchanged from the cached bean.
			PayReq req = new PayReq();
			req.appId = mCacheBean.appid;
			req.partnerId = mCacheBean.partnerid;
			req.prepayId = mCacheBean.prepayid;
			req.nonceStr = mCacheBean.noncestr;
			req.timeStamp = mCacheBean.timestamp;
			req.packageValue = mCacheBean.packageValue;
			req.sign = mCacheBean.sign;
			api.sendReq(req);
		}
	}
}
