/*
 * Applies an AndFix patch file through one AndFixManager created at construction and reports the
 * outcome to an optional listener. Any Exception from fix is logged together with the OS SDK level
 * and reported as not_supported, and install then returns false.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alipay.euler.andfix.AndFixManager;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.patcher.PatchInstaller;
import com.synerel.sdk.patcher.model.entity.IPatch;

import java.io.File;

public class AndFixPatchInstaller implements PatchInstaller {
    private static final String OPT_DIR = "apatch_opt";
    private AndFixManager mAndFixManager;

    public AndFixPatchInstaller() {
        // Uses the application context; install relies on this manager rather than on its own
        // context argument.
        mAndFixManager = new AndFixManager(BaseApplication.getAppContext());
    }

    @Override
    public boolean install(Context context, IPatch patch, File patchFile) {
        boolean result = true;
        try {
            mAndFixManager.fix(patchFile.getAbsolutePath());
            FWLog.info("patch:" + patch.getDownloadUrl() + " is applyed successfully.");
            if(applyListener != null) {
                applyListener.onPatchApplied(patch, true, "apply_success");
            }
        } catch (Exception e) {
            Log.e("AndFix", "pacth", e);
            FWLog.info("Dexposed can't support this platform, android os version:" + Build.VERSION.SDK_INT);
            if(applyListener != null) {
                applyListener.onPatchApplied(patch, false, "not_supported");
            }
            result = false;
        }

        return result;
    }

    /**
     * Optional; when it is null, install still applies the patch but reports nothing.
     */
    private PatchApplyListener applyListener;
    public void setApplyListener(PatchApplyListener applyListener) {
        this.applyListener = applyListener;
    }

    public static interface PatchApplyListener {
        void onPatchApplied(IPatch patch, boolean isSuccess, String failCause);
    }
}
