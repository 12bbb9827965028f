// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), a billing service: no Alipay
// account can pay here, so every payment comes back as cancelled by the user (6001) and the order
// stays unpaid. Only test code may make it answer paid (setTestResultStatus).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** The resultStatus the next payments answer; "6001" (cancelled) unless a test sets another. */
	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus payments answer from now on (e.g. "9000" paid). */
	public static void setTestResultStatus(String status) {
		resultStatus = status;
	}

	public String pay(String payInfo) {
		return "resultStatus={" + resultStatus + "};memo={" + ("9000".equals(resultStatus) ? "" : "用户取消") + "};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
