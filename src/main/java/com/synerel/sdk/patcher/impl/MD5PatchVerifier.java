package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.patcher.PatchVerifier;
import com.synerel.sdk.patcher.model.entity.IPatch;
import com.jalsalia.sdk.config.ConfigUtiles;

import java.io.File;

/**
 * md5 patch verifier.
 *
 */
public class MD5PatchVerifier implements PatchVerifier {

    private PatchVerifyListener verifyListener;

    @Override
    public boolean verify(Context context, IPatch patchInfo, File apatch) {
        String fileMd5 = ConfigUtiles.getMD5(apatch);
        boolean result = fileMd5 != null && patchInfo.getCheckSum() != null && fileMd5.equals(patchInfo.getCheckSum().toLowerCase());
        FWLog.info("file md5:" + fileMd5 + ", api md5:" + patchInfo.getCheckSum());
        if (verifyListener != null) {
            String errorEvent = result ? "" : "md5_verify_failed";
            verifyListener.onVerify(patchInfo, result, errorEvent);
        }
        return result;
    }

    public void setVerifyListener(PatchVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    /**
     * patch verifier listener
     *
     */
    public interface PatchVerifyListener {

        /**
         * when analyze patch file,you can call this method if you need verify patch.
         *
         * @param isSuccess true for successfully.
         * @param reason    reason why it's false: "md5_verify_failed"
         */
        void onVerify(IPatch patchInfo, boolean isSuccess, String reason);
    }

}
