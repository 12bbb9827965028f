package com.pelneria.mobile.share.weibo.net;

import android.os.Bundle;

/**
 * Outcome of a Weibo dialog: success with values, Weibo exception, dialog error, or cancellation
 * by the user.
 */
public interface WeiboDialogListener {

	/**
	 * Called when the dialog has completed successfully.
	 * 
	 * @param values
	 *            key-value string pairs extracted from the response
	 */
	public void onComplete(Bundle values);

	/**
	 * Called when the dialog has a weibo exception.
	 * 
	 * @param e
	 *            the WeiboException object
	 */
	public void onWeiboException(WeiboException e);

	/**
	 * Called when the dialog has an error.
	 * 
	 * @param e
	 *            the DialogError object
	 */
	public void onError(DialogError e);

	/**
	 * Called when the dialog is canceled by the user.
	 */
	public void onCancel();

}
