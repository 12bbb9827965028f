/*
 * Callbacks that report how an authorization flow ends: completion with result values, a
 * KaixinAuthError, cancellation with values, or a cancelled login.
 */
package com.pelneria.mobile.share.kaixin.connect.listener;

import android.os.Bundle;

import com.pelneria.mobile.share.kaixin.connect.exception.KaixinAuthError;

public interface KaixinAuthListener {
	public void onAuthComplete(Bundle values);

	public void onAuthError(KaixinAuthError e);

	public void onAuthCancel(Bundle values);
	
	public void onAuthCancelLogin();
}
