/*
 * Two-method callback for reporting that a choice was confirmed or cancelled.
 */
package com.jalsalia.vchat.callback;

public interface ConfirmDialogCallback {
	public void onConfirm();
	public void onCancel();
}
