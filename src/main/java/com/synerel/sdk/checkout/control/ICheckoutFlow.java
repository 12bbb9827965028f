package com.synerel.sdk.checkout.control;

import android.content.Context;

/**
 * check out 流程需要的类
 */

public interface ICheckoutFlow {

	/**
	 * 进入check out 流程
	 */
	void enterCheckout(Context context);
}
