/*
 * The Builder collects a title, a message, up to one positive and one negative button, a custom
 * view, cancelability and a key listener. create() copies them onto a new dialog, and show() is
 * create() followed by showing it. A property left null is skipped, so the platform default stays
 * in force; cancelability is always applied.
 */
package com.pelneria.mobile.commons.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The old generation's alert: a platform AlertDialog, built through its own Builder so that
 * create() and show() hand back an LFAlertDialog.
 */
public class LFAlertDialog extends AlertDialog {

	/**
	 * Protected, so instances come from the Builder or a subclass.
	 */
	protected LFAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private DialogInterface.OnClickListener positiveListener;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener negativeListener;
		private View view;
		/**
		 * True unless setCancelable(false) is called, so by default the back key dismisses the
		 * dialog.
		 */
		private boolean cancelable = true;
		private DialogInterface.OnKeyListener keyListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The int overloads resolve the resource at once with context.getText, which keeps styled
		 * text, and then go through the CharSequence setter.
		 */
		public Builder setTitle(int titleId) {
			return setTitle(context.getText(titleId));
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int messageId) {
			return setMessage(context.getText(messageId));
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(textId), listener);
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			// Calling this again replaces both the text and the listener, so the dialog has at
			// most one positive button.
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
			keyListener = listener;
			return this;
		}

		public LFAlertDialog create() {
			LFAlertDialog dialog = new LFAlertDialog(context);
			if (title != null) {
				dialog.setTitle(title);
			}
			if (message != null) {
				dialog.setMessage(message);
			}
			// A button is added only when its text is set; a listener given with null text is
			// dropped. A null listener still gives a button, which the platform dismisses the
			// dialog on.
			if (positiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			if (view != null) {
				dialog.setView(view);
			}
			// With false, neither the back key nor a touch outside dismisses the dialog.
			dialog.setCancelable(cancelable);
			if (keyListener != null) {
				dialog.setOnKeyListener(keyListener);
			}
			return dialog;
		}

		public LFAlertDialog show() {
			LFAlertDialog dialog = create();
			// The returned dialog is already showing, and the caller is responsible for dismissing
			// it.
			dialog.show();
			return dialog;
		}
	}
}
