/*
 * Stand-in for AndFix's AndFixManager (hot-patch library, not served by any registry). Fixing
 * methods needs AndFix's native code, which this runtime lacks: fix reports that as an exception,
 * as the callers expect from an unsupported platform.
 */
package com.alipay.euler.andfix;

import android.content.Context;

import java.io.File;

public class AndFixManager {

    private final Context mContext;

    public AndFixManager(Context context) {
        mContext = context;
    }

    public void fix(String patchPath) {
        if (patchPath == null || !new File(patchPath).exists()) {
            throw new IllegalArgumentException("patch file not found: " + patchPath);
        }
        throw new UnsupportedOperationException("method patching is not supported on this runtime ("
                + mContext.getPackageName() + ")");
    }
}
