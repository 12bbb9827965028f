/*
 * Hosts QQ authorization. onCreate starts QQAuth, and QQ's reply returns through onActivityResult
 * into QQAuth. QQAuth's callback then logs in through the controller with the returned openid and
 * access token, with a progress indicator shown meanwhile. The activity finishes when
 * authorization fails or once the login completes; success is announced by two local broadcasts
 * and failure by a toast.
 */
package com.synerel.sdk.session.otherplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.model.entity.QQGetTokenEntity;
import com.synerel.sdk.session.otherplatform.qq.QQAuth;
import com.synerel.sdk.session.otherplatform.qq.QQAuthCallback;

public class QQActivity extends Activity {
	
	private QQAuth mQQAuth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mQQAuth = new QQAuth(this, new QQAuthCallback() {
			
			@Override
			public void callback(boolean result, QQGetTokenEntity treack) {
				if (result) {
					// The progress shown here is hidden by onResult, which both login outcomes
					// call.
					SessionSupport.showProgress(QQActivity.this);
					OtherSessionController.getInstance().qqLogin(treack.openid,
							treack.access_token, new VipAPICallback() {
								
								@Override
								public void onSuccess(Object obj) {
									//发送通知
									LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_QQ_LOGIN_SUCCESS);
									LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
									onResult();
								}

								@Override
								public void onFailed(VipAPIStatus errStatus) {
									// Progress is hidden and the activity finished before the
									// error toast appears.
									onResult();
									ToastUtils.showToast(errStatus.getMessage());
								}
							});
				} else {
					finish();
				}
			}
		});
		
		mQQAuth.start(this);
	}
	
	/**
	 * Pairs with the showProgress call in the authorization callback; the indicator must be hidden
	 * before finish.
	 */
	protected void onResult() {
		SessionSupport.hideProgress(this);
		finish();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// QQ login request / result codes
		if (requestCode == 10100) {
			// Only result code 10101 is handed to QQAuth, and its callback finishes this activity;
			// any other result code finishes it here.
			if (resultCode == 10101) {
				mQQAuth.onActivityResult(data);
			} else {
				finish();
			}
			// The superclass is called only for this request code, and results for any other
			// request code are ignored entirely.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
