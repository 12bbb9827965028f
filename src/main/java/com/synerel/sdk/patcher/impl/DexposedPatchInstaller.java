package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.alipay.euler.andfix.Compat;
import com.synerel.sdk.patcher.PatchInstaller;
import com.synerel.sdk.patcher.dexpatch.DexLoadUtil;
import com.synerel.sdk.patcher.model.entity.IPatch;
import com.synerel.sdk.patcher.model.entity.PatchInfo;

import java.io.File;

/**
 * Installs a v1 patch on runtimes that support hot patching: the patch's dex goes into the app's
 * class loader. Elsewhere it reports "not_supported". The outcome of a PatchInfo patch goes to the
 * listener.
 */
public class DexposedPatchInstaller implements PatchInstaller {

    public interface PatchApplyListener {
        void onPatchApplied(PatchInfo patchInfo, boolean isSuccess, String failCause);
    }

    private PatchApplyListener applyListener;

    public void setApplyListener(PatchApplyListener applyListener) {
        this.applyListener = applyListener;
    }

    @Override
    public boolean install(Context context, IPatch patch, File file) {
        String cause;
        boolean result = false;
        if (file == null || !file.exists()) {
            cause = "file_not_found";
        } else if (!Compat.isSupport()) {
            cause = "not_supported";
        } else {
            result = DexLoadUtil.applyPatch(file);
            cause = result ? "apply_success" : "apply_failed";
        }
        if (applyListener != null && patch instanceof PatchInfo) {
            applyListener.onPatchApplied((PatchInfo) patch, result, cause);
        }
        return result;
    }
}
