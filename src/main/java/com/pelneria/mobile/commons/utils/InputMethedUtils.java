/*
 * Shows the soft keyboard on a view, or hides it, through the InputMethodManager.
 */
package com.pelneria.mobile.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethedUtils {
	/**
	 * Shows the soft keyboard for view (or the focused view), or hides it when show is false.
	 */
	public static void showInputMethod(Activity activity, View view, boolean show) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no view given, the currently focused view is the target.
		View target = view != null ? view : activity.getCurrentFocus();
		if (imm == null) {
			return;
		}
		if (show) {
			// Showing needs a target; with none it does nothing.
			if (target != null) {
				target.requestFocus();
				imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
			}
		} else if (target != null) {
			imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
		} else if (activity.getWindow() != null) {
			// With no target, hiding uses the decor view's window token, so the keyboard can close
			// even when nothing has focus.
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}
}
