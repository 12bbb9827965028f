/*
 * Callback for a dialog button press, reporting whether it was confirmed and whether to remember
 * the choice.
 */
package com.britenix.lafaso.ui.widget;

import android.app.Dialog;

public interface DialogListener {
	public void onDialogClick(Dialog dlg, boolean isOK, boolean isRemember);
}
