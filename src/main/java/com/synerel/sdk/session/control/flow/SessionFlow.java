/*
 * Implements the session flow entry points in one of two ways: screens inside the SDK are opened
 * with explicit intents, and each third-party login is handed to the shared OtherSessionController
 * singleton. The class keeps no state of its own, so any instance behaves the same.
 */
package com.synerel.sdk.session.control.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.ui.activity.FindPasswordViewActivity;
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.synerel.sdk.session.ui.activity.RegisterActivity;

public class SessionFlow implements ISessionFlow {

	@Override
	public void enterRegister(Context context) {
		// No new-task flag is set on these intents, so the context passed in should be an
		// Activity; Android refuses such a start from most non-Activity contexts.
		context.startActivity(new Intent(context, RegisterActivity.class));
	}

	@Override
	public void enterFindPassword(Context context) {
		context.startActivity(new Intent(context, FindPasswordViewActivity.class));
	}

	@Override
	public void enterTempLogin() {
		
	}

	@Override
	public void enterNormalLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void enterWeiXinLogin(Context context) {
		// Each third-party entry forwards the caller's context unchanged, and the controller
		// carries out the platform-specific login.
		OtherSessionController.getInstance().startWeiXinLogin(context);
	}

	@Override
	public void enterWeiBoLogin(Context context) {
		OtherSessionController.getInstance().startWeiBoLogin(context);
	}

	@Override
	public void enterQQLogin(Context context) {
		OtherSessionController.getInstance().startQQLogin(context);
	}

	@Override
	public void enterAlipayLogin(Activity activity) {
		OtherSessionController.getInstance().startAlipayLogin(activity);
	}

}
