/*
 * Callbacks for an asynchronous request's outcome: response text, network failure or KaixinError,
 * each with the caller's state object.
 */
package com.pelneria.mobile.share.kaixin.connect.listener;

import com.pelneria.mobile.share.kaixin.connect.exception.KaixinError;

public interface AsyncKaixinListener {
	public void onRequestComplete(String response, Object state);

	public void onRequestNetError(Throwable e, Object state);

	public void onRequestError(KaixinError e, Object state);
}
