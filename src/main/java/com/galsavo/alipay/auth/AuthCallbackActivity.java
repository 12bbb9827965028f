/*
 * Receives the authorization redirect and builds an AuthResult from the authCode and resultCode
 * query parameters of the intent's data URI. It hands that result to the handler registered on
 * AlipayAuthUtils, then always finishes.
 */
package com.galsavo.alipay.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelneria.mobile.commons.log.LFLog;
import com.galsavo.alipay.bean.AuthResult;

public class AuthCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 try {
			 LFLog.log("AuthCallback", getIntent().toString());
			 // getInstance(this) also makes this callback Activity the stored context for later
			 // startAuth calls.
			 if (AlipayAuthUtils.getInstance(this).mResultEventHandler != null) {
				 AlipayAuthUtils.getInstance(this).mResultEventHandler.onResp(createResultBean(getIntent()));
			 }
			 finish();
		 } catch (Exception e) {
			 if (AlipayAuthUtils.getInstance(this).mResultEventHandler != null) {
				 AlipayAuthUtils.getInstance(this).mResultEventHandler.onResp(null);
			 }
			 finish();
		 } 
	}

	private AuthResult createResultBean(Intent intent) {
		AuthResult result = new AuthResult();
		result.setAuthCode(intent.getData().getQueryParameter("authCode"));
		result.setResultCode(intent.getData().getQueryParameter("resultCode"));
		return result;
	}
}
