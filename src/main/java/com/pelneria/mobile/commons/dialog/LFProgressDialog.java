/*
 * Wraps the platform ProgressDialog with one static show that applies every option and then
 * displays the dialog, returning it so the caller can dismiss it later.
 */
package com.pelneria.mobile.commons.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The loading dialog: a spinning platform ProgressDialog.
 */
public class LFProgressDialog extends ProgressDialog {

	public LFProgressDialog(Context context) {
		super(context);
	}

	/**
	 * inverseBackground asks for the dark variant of the dialog's frame.
	 */
	public static LFProgressDialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
			boolean inverseBackground) {
		LFProgressDialog dialog = new LFProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		// When cancelable is true, the back key cancels the dialog and cancelListener, which may
		// be null, is told.
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.setInverseBackgroundForced(inverseBackground);
		dialog.show();
		return dialog;
	}
}
