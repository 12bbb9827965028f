// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), a billing service: no Alipay
// account can pay here, so every payment comes back failed (4000, 订单支付失败) and the order stays
// unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}

	/** The same payment; isShowPayLoading only asks for the SDK's own loading view, which there is none of. */
	public String pay(String payInfo, boolean isShowPayLoading) {
		return pay(payInfo);
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
