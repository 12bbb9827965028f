/*
 * Installs a dex patch by handing the file to DexLoadUtil.applyPatch and reporting the boolean
 * result, with a cause string, to an optional listener.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.synerel.sdk.patcher.PatchInstaller;
import com.synerel.sdk.patcher.dexpatch.DexLoadUtil;
import com.synerel.sdk.patcher.model.entity.IPatch;

import java.io.File;

public class DefaultDexPatchInstaller implements PatchInstaller {

    public DefaultDexPatchInstaller() {
    }

    @Override
    public boolean install(Context context, IPatch patch, File patchFile) {
        boolean result = true;

        try {
            // A Throwable from applyPatch yields "not_supported", a false result "apply_failed";
            // the listener is optional.
            result = DexLoadUtil.applyPatch(patchFile);
            if(applyListener != null) {
                // Because applyPatch catches Throwable itself, its failures arrive here as false
                // and are reported as apply_failed. A device with neither loader class reports
                // apply_success, since applyPatch returns true in that case.
                applyListener.onPatchApplied(patch, result, result ? "apply_success" : "apply_failed");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if(applyListener != null) {
                applyListener.onPatchApplied(patch, false, "not_supported");
            }
            result = false;
        }

        return result;
    }

    private PatchApplyListener applyListener;
    public void setApplyListener(PatchApplyListener applyListener) {
        this.applyListener = applyListener;
    }

    public static interface PatchApplyListener {
        void onPatchApplied(IPatch patch, boolean isSuccess, String failCause);
    }
}
