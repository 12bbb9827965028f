/*
 * Single-method callback with a confirm notification only and no cancel.
 */
package com.jalsalia.vchat.callback;

public interface VAlertDialogCallback {
	public void onConfirm();
}
