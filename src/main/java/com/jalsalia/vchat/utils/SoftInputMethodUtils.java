/*
 * Hides or shows the soft keyboard for one EditText through the system input method service.
 */
package com.jalsalia.vchat.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class SoftInputMethodUtils {

    public static void hideSoftInputMethod(Activity activity, EditText input) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public static void showSoftInputMethod(Activity activity, EditText input) {
        // Focus comes first because showSoftInput acts only on the focused view, and the system
        // may still ignore SHOW_IMPLICIT.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
