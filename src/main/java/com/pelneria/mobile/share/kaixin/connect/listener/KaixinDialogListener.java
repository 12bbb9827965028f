/*
 * Callbacks for a dialog's web page events: page begin, which returns an int, load errors, page
 * start, which returns a boolean, and page finish.
 */
package com.pelneria.mobile.share.kaixin.connect.listener;

public interface KaixinDialogListener {
	public static final int UNPROCCESS = 0;
	public static final int PROCCESSED = 1;
	public static final int DIALOG_PROCCESS = 2;

	public int onPageBegin(String error);
	public void onReceivedError(int errorCode, String description, String failingUrl);
	public boolean onPageStart(String url);
	public void onPageFinished(String url);
}
