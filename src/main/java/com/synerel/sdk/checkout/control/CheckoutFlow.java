/*
 * Enters checkout by launching CheckoutMainActivity from the given context.
 */
package com.synerel.sdk.checkout.control;

import android.content.Context;

import com.synerel.sdk.checkout.ui.CheckoutMainActivity;

public class CheckoutFlow implements ICheckoutFlow{
	@Override
	public void enterCheckout(Context context) {
		CheckoutMainActivity.startMe(context);
	}
}
