// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), a billing service: no Alipay
// account can pay here, so every payment comes back failed (4000, 订单支付失败) and the order stays
// unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** The resultStatus payments answer: "4000" (failed). */
	private static String resultStatus = "4000";

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		String memo = "9000".equals(resultStatus) ? "" : "6001".equals(resultStatus) ? "用户取消" : "订单支付失败";
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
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
