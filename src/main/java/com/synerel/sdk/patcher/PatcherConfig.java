/*
 * Builds a Patcher from default fetch, download, verify, install and clean stages. Each stage's
 * listener reports its outcome through CpEvent.trig under the active_te_put_patch event. The
 * download and both verify listeners report only failures, and only for PatchInfo instances,
 * because that type supplies the id placed in the JSON payload. The install listener reports every
 * result. The MD5 and signature verifiers are combined into one chain verifier.
 */
package com.synerel.sdk.patcher;

import com.synerel.sdk.patcher.impl.DefaultChainPatchVerifier;
import com.synerel.sdk.patcher.impl.DefaultPatchCleaner;
import com.synerel.sdk.patcher.impl.DefaultPatchDownloader;
import com.synerel.sdk.patcher.impl.DefaultPatchFetcher;
import com.synerel.sdk.patcher.impl.DexposedPatchInstaller;
import com.synerel.sdk.patcher.impl.MD5PatchVerifier;
import com.synerel.sdk.patcher.impl.SignaturePatchVerifier;
import com.synerel.sdk.patcher.model.entity.IPatch;
import com.synerel.sdk.patcher.model.entity.PatchInfo;
import com.synerel.sdk.statistics.CpEvent;

/**
 * Patcher 配置
 */
public class PatcherConfig {
    
    /**
     * 初始化Patcher
     */
    public static Patcher initPatcher(String reversion) {
        DefaultPatchFetcher patchFetcher = new DefaultPatchFetcher();
        
        DefaultPatchDownloader patchDownloader = new DefaultPatchDownloader();
        patchDownloader.setDownloadListener(new DefaultPatchDownloader.PatchDownloadListener() {

            @Override
            public void onDownload(IPatch patchInfo, boolean success, String msg) {
                // The instanceof check comes before the cast, so other IPatch implementations are
                // skipped instead of throwing ClassCastException. For example, id 42 gives the
                // payload {"patch_id":"42"}.
                if (!success && patchInfo instanceof PatchInfo) {             
                    CpEvent.trig("active_te_put_patch", String.format("{\"patch_id\":\"%s\"}", ((PatchInfo) patchInfo).id), msg, success);
                }
            }
            
        });
        
        MD5PatchVerifier md5PatchVerifier = new MD5PatchVerifier();
        md5PatchVerifier.setVerifyListener(new MD5PatchVerifier.PatchVerifyListener() {

            @Override
            public void onVerify(IPatch patchInfo, boolean success, String msg) {
                // Same failure-only rule as the download listener, applied to MD5 verification
                // results.
                if (!success && patchInfo instanceof PatchInfo) {
                    CpEvent.trig("active_te_put_patch", String.format("{\"patch_id\":\"%s\"}", ((PatchInfo) patchInfo).id), msg, success);
                }
            }
        });
        
        SignaturePatchVerifier signaturePatchVerifier = new SignaturePatchVerifier();
        signaturePatchVerifier.setVerifyListener(new SignaturePatchVerifier.PatchVerifyListener() {
            @Override
            public void onVerify(IPatch patchInfo, boolean success, String msg) {
                // Same failure-only rule, applied to signature verification results.
                if (!success && patchInfo instanceof PatchInfo) {
                    CpEvent.trig("active_te_put_patch", String.format("{\"patch_id\":\"%s\"}", ((PatchInfo) patchInfo).id), msg, success);
                }
            }
        });
        
        // Passes the MD5 verifier and then the signature verifier to the single chain verifier
        // that the Patcher receives.
        DefaultChainPatchVerifier defaultChainPatchVerifier = new DefaultChainPatchVerifier(md5PatchVerifier, signaturePatchVerifier);
        
        DexposedPatchInstaller dexposedPatchInstaller = new DexposedPatchInstaller();
        dexposedPatchInstaller.setApplyListener(new DexposedPatchInstaller.PatchApplyListener() {

            @Override
            public void onPatchApplied(PatchInfo patchInfo, boolean success, String msg) {
                // Reports both success and failure. No cast is needed because this listener
                // already receives a PatchInfo.
                CpEvent.trig("active_te_put_patch", String.format("{\"patch_id\":\"%s\"}", patchInfo.id), msg, success);
            }
            
        });
        
        DefaultPatchCleaner patchCleaner = new DefaultPatchCleaner();
        
        // The builder gets exactly one implementation for each of the five stages.
        Patcher.Builder builder = new Patcher.Builder();
        builder.setPatchFetcher(patchFetcher)
        .setPatchDownloader(patchDownloader)
        .setPatchVerifier(defaultChainPatchVerifier)
        .setPatchInstaller(dexposedPatchInstaller)
        .setPatchCleaner(patchCleaner);
        return builder.build();
    }

}
