/*
 * Hosts the checkout screen. startMe launches it and adds FLAG_ACTIVITY_NEW_TASK when the context
 * is not an Activity, since starting an activity from such a context requires a new task. On first
 * creation, initView places the checkout fragment from CheckoutCreator into the container. The
 * other lifecycle overrides only call the base class or do nothing.
 */
package com.synerel.sdk.checkout.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

public class CheckoutMainActivity extends BaseActivity {

	public static void startMe(Context context) {
		Intent intent = new Intent(context, CheckoutMainActivity.class);
		intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_activity_checkout_main;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Returning here avoids adding a second checkout fragment into the same container.
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment checkoutMainFe = CheckoutCreator.getCheckoutMainFragment();
		// The checkout fragment from CheckoutCreator is added under the tag "content" when the
		// activity is first created; a recreated activity keeps the restored one.
		ft.add(R.id.sdk_activity_fragment_container, checkoutMainFe, "content");
		ft.commit();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
