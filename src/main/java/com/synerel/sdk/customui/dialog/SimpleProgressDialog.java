/*
 * Keeps at most one progress dialog for the whole process in a static field, with both methods
 * locked on the class. show skips a dialog already showing for the same activity and replaces one
 * that belongs to another activity. dismiss closes the dialog and clears the field, so the next
 * show builds a fresh one.
 */
package com.synerel.sdk.customui.dialog;

import android.app.Activity;
import android.content.Context;

/**
 * 全局唯一的加载框：show 显示（已在显示时不重复），dismiss 关闭。
 */
public class SimpleProgressDialog {

    private static CustomProgressDialog sDialog;

    public static synchronized void show(Context context) {
        // The dialog needs a live activity window, so any other context, or an activity that is
        // finishing, is ignored.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        if (sDialog != null && sDialog.isShowing()) {
            if (sDialog.getContext() == context || sDialog.getOwnerActivity() == context)
                return;
            dismiss();
        }
        sDialog = new CustomProgressDialog(context);
        sDialog.setOwnerActivity((Activity) context);
        sDialog.show();
    }

    public static synchronized void dismiss() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
            // Cleared even when closing threw, so a dialog whose window is gone is never reused.
            sDialog = null;
        }
    }
}
