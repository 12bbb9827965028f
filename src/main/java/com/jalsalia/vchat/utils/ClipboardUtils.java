/*
 * Copies plain text to the system clipboard through the application context. From Honeycomb on it
 * uses the ClipData API, and below that the older text clipboard.
 */
package com.jalsalia.vchat.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {
	
    public static void copyToClipboard(Context context, String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager m = (ClipboardManager) context.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The null label means the clip carries only the text.
            ClipData d = ClipData.newPlainText(null, msg);
            m.setPrimaryClip(d);
        } else {
            android.text.ClipboardManager m = (android.text.ClipboardManager) context.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            m.setText(msg);
        }
    }
}
