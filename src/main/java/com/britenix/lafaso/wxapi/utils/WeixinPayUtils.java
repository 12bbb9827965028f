/*
 * Runs one WeChat payment per startPay call through a single shared instance. startPay sends the
 * order and the signed-in user to the shop's server with DataServer, then turns the first returned
 * transaction into a PayReq. The outcome arrives as a one-shot local broadcast, and answer() turns
 * every outcome into a synthetic BaseResp for the handler. answer() also records lastErrStr, which
 * disposePayResult reads later, so call disposePayResult after onResp for the same payment. Call
 * getInstance with the paying activity before startPay, because startPay uses whichever activity
 * was bound last.
 */
package com.britenix.lafaso.wxapi.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.britenix.lafaso.R;
import com.britenix.lafaso.wxapi.pay.WXPayBasicResponse;
import com.britenix.lafaso.wxapi.pay.WXPayRequest;
import com.britenix.lafaso.wxapi.pay.WeixinPayBean;
import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.DataServer;
import com.synerel.sdk.base.utils.BaseConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays an order with WeChat: the shop's server gives the order's WeChat transaction, which goes to
 * WeChat as a pay request; WeChat's answer (WXEntryActivity's "vip.weixin.pay" broadcast), or its
 * refusal to take the request, comes back to the handler as a pay response.
 */
public class WeixinPayUtils {
	/** The type of a pay response (the WeChat SDK's COMMAND_PAY_BY_WX). */
	public static final int COMMAND_PAY_BY_WX = 5;

	/**
	 * beforeWxCall receives the server answer before it is checked, so it can be null or a
	 * failure; onResp receives every outcome that answer() produces.
	 */
	public interface PayEventHandler {
		void beforeWxCall(Object payInfo);

		void onReq(BaseReq req);

		void onResp(BaseResp resp);
	}

	/**
	 * One instance for the whole process, shared by every activity that pays.
	 */
	private static WeixinPayUtils instance;
	private Activity activity;
	/** Why the last payment failed, as WeChat or the shop's server said it. */
	private String lastErrStr;

	/**
	 * Creates the instance once and rebinds its activity on every call; synchronized so that two
	 * threads can't create two instances.
	 */
	public static synchronized WeixinPayUtils getInstance(Activity activity) {
		if (instance == null) {
			instance = new WeixinPayUtils();
		}
		instance.activity = activity;
		return instance;
	}

	public void startPay(final WeixinPayBean bean, final PayEventHandler handler) {
		// Captured now so the asynchronous callback keeps this activity even if getInstance
		// rebinds the shared one.
		final Activity payer = activity;
		WXPayRequest request = new WXPayRequest();
		request.orderNumber = bean.orderId;
		request.orderAmount = bean.money;
		request.userId = LFAccountManager.getUserId();
		request.userName = LFAccountManager.getUserName();
		request.userSign = LFAccountManager.getUserSign();
		DataServer.asyncGetData(request, WXPayBasicResponse.class, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any other message kind is ignored, and then no onResp follows for this payment.
				if (msg.what != DataServer.MSG_WHAT_DATA_DONE) {
					return;
				}
				WXPayBasicResponse answer = (WXPayBasicResponse) msg.obj;
				handler.beforeWxCall(answer);
				// A code of 0 with an empty data list also fails, and the server's msg becomes the
				// error text.
				if (answer == null || answer.code != 0 || answer.data == null || answer.data.isEmpty()) {
					answer(handler, bean, BaseResp.ErrCode.ERR_COMM, answer == null ? null : answer.msg);
					return;
				}
				PayReq req = new PayReq();
				req.appId = BaseConfig.WX_APP_ID;
				// Only the first transaction in data is used.
				req.prepayId = answer.data.get(0).transactionNumber;
				req.packageValue = "Sign=WXPay";
				// Seconds, not milliseconds: 1234567 ms becomes "1234".
				req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
				req.transaction = bean.orderId;
				IWXAPI api = WXAPIFactory.createWXAPI(payer, BaseConfig.WX_APP_ID);
				api.registerApp(BaseConfig.WX_APP_ID);
				// If WeChat is missing, sendReq is never tried; the tip shown depends on whether
				// the app is installed.
				if (!api.isWXAppInstalled() || !api.sendReq(req)) {
					answer(handler, bean, BaseResp.ErrCode.ERR_COMM,
							payer.getString(api.isWXAppInstalled() ? R.string.pay_prompt_fail : R.string.pay_wx_pay_client_unexist_tip_message));
					return;
				}
				// Registered only after sendReq succeeded. If no broadcast ever arrives, the
				// receiver stays registered and no onResp follows.
				final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(payer);
				broadcasts.registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Unregisters on the first broadcast, so each payment gets at most one
						// result.
						broadcasts.unregisterReceiver(this);
						// 100 maps to ERR_OK and 300 to ERR_USER_CANCEL; any other value,
						// including the default 200 when the extra is missing, maps to ERR_COMM.
						int code = intent.getIntExtra("pay_result_code", 200);
						answer(handler, bean, code == 100 ? BaseResp.ErrCode.ERR_OK : code == 300
								? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_COMM, intent.getStringExtra("pay_result_msg"));
					}
				}, new IntentFilter("vip.weixin.pay"));
			}
		});
	}

	/**
	 * Records errStr for disposePayResult, then reports the outcome as a pay-type BaseResp whose
	 * transaction is the order id.
	 */
	private void answer(PayEventHandler handler, WeixinPayBean bean, int errCode, String errStr) {
		lastErrStr = errStr;
		BaseResp resp = new BaseResp() {
			@Override
			public int getType() {
				return COMMAND_PAY_BY_WX;
			}
		};
		resp.errCode = errCode;
		resp.errStr = errStr;
		resp.transaction = bean.orderId;
		handler.onResp(resp);
	}

	/** Paid only for errCode 0; a failure (with WeChat's or the shop's reason) or a cancel is told to the user. */
	public boolean disposePayResult(Activity activity, int errCode) {
		if (errCode == BaseResp.ErrCode.ERR_OK) {
			return true;
		}
		// A cancel always shows the cancel tip; other failures show lastErrStr if it is non-empty,
		// otherwise the generic failure tip.
		Toast.makeText(activity, errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? activity.getString(R.string.pay_prompt_cancel)
				: !TextUtils.isEmpty(lastErrStr) ? lastErrStr : activity.getString(R.string.pay_prompt_fail), Toast.LENGTH_SHORT).show();
		return false;
	}
}
