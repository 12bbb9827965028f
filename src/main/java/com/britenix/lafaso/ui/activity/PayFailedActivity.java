/*
 * Shows a payment failure: the title comes from resources and the message from the intent's
 * PAY_RESULT_MSG extra.
 */
package com.britenix.lafaso.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.synerel.sdk.pay.common.PayConstants;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

/**
 * Pay failure screen (PelneRiaOrderFlow.enterPayFailedResult): shows the message the payment came
 * back with; the title's left button closes it.
 */
public class PayFailedActivity extends BaseActivityWrapper {

	@Override
	protected void initSDKTitleBar() {
		// The super call keeps the wrapper's title bar setup in place before the title is set.
		super.initSDKTitleBar();
		getSDKTitleBar().setTitle(R.string.pay_failed_title);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_pay_failed;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		String msg = getIntent().getStringExtra(PayConstants.PAY_RESULT_MSG);
		// With no message, the layout's own text stays in the view.
		if (!TextUtils.isEmpty(msg)) {
			((TextView) findViewById(R.id.pay_failed_msg_tv)).setText(msg);
		}
	}

	/**
	 * No listeners are set here; the title bar's left button closes the screen through
	 * onLeftClicked.
	 */
	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onLeftClicked() {
		finish();
	}
}
