package com.britenix.lafaso.wxapi.utils;

import android.app.Activity;
import android.widget.Toast;

import com.britenix.lafaso.R;
import com.britenix.lafaso.wxapi.pay.WeixinPayBean;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Pays an order with WeChat. WeChat pay can't be reached from this build (a billing service): a
 * payment is answered as cancelled by the user, and the order stays unpaid.
 */
public class WeixinPayUtils {
	/** The type of a pay response (the WeChat SDK's COMMAND_PAY_BY_WX). */
	public static final int COMMAND_PAY_BY_WX = 5;

	public interface PayEventHandler {
		void beforeWxCall(Object payInfo);

		void onReq(BaseReq req);

		void onResp(BaseResp resp);
	}

	private static WeixinPayUtils instance;
	private Activity activity;

	public static synchronized WeixinPayUtils getInstance(Activity activity) {
		if (instance == null) {
			instance = new WeixinPayUtils();
		}
		instance.activity = activity;
		return instance;
	}

	public void startPay(WeixinPayBean bean, PayEventHandler handler) {
		handler.beforeWxCall(bean);
		BaseResp resp = new BaseResp() {
			@Override
			public int getType() {
				return COMMAND_PAY_BY_WX;
			}
		};
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		resp.transaction = bean.orderId;
		handler.onResp(resp);
	}

	/** Paid only for errCode 0; a failure or a cancel is told to the user. */
	public boolean disposePayResult(Activity activity, int errCode) {
		if (errCode == BaseResp.ErrCode.ERR_OK) {
			return true;
		}
		Toast.makeText(activity, errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.pay_prompt_cancel
				: R.string.pay_prompt_fail, Toast.LENGTH_SHORT).show();
		return false;
	}
}
