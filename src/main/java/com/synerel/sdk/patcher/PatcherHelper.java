/*
 * Builds and holds a single process-wide patcher, and offers static entry points that create it
 * when needed and forward calls to it. initPatcher assembles a downloader, a verifier chain that
 * checks MD5 and then the signature, an AndFix installer and a dex installer, and attaches
 * listeners that report outcomes through CpEvent. Each entry point checks the shared mPatcher and
 * builds it on first use, so callers need no explicit setup. Calling initPatcher directly replaces
 * the existing instance and loads the hack dex again.
 */
package com.synerel.sdk.patcher;

import com.synerel.sdk.patcher.dexpatch.DexLoadUtil;
import com.synerel.sdk.patcher.impl.AndFixPatchInstaller;
import com.synerel.sdk.patcher.impl.DefaultChainPatchVerifier;
import com.synerel.sdk.patcher.impl.DefaultDexPatchInstaller;
import com.synerel.sdk.patcher.impl.DefaultPatchDownloader;
import com.synerel.sdk.patcher.impl.MD5PatchVerifier;
import com.synerel.sdk.patcher.impl.SignaturePatchVerifier;
import com.synerel.sdk.patcher.model.entity.IPatch;
import com.synerel.sdk.patcher.model.entity.PatchInfo;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.patcher.model.request.PatcherParam;
import com.synerel.sdk.patcher.model.request.PatcherParam2;
import com.synerel.sdk.statistics.CpEvent;

import java.util.Map;

public class PatcherHelper {

    /**
     * Shared by every static method; null until the first initPatcher call.
     */
    private static Patcher mPatcher;

    /**
     * 热补丁初始化
     */
    public static void initPatcher() {
        // 加载 hack dex
        DexLoadUtil.loadHackDex();

        DefaultPatchDownloader defaultPatchDownloader = new DefaultPatchDownloader();
        // The download and verify listeners report only failures, and only for PatchInfo patches,
        // so other IPatch types such as PatchInfoV2 go unreported. A patch with id 7 yields the
        // payload {"patch_id":"7"}.
        defaultPatchDownloader.setDownloadListener(new DefaultPatchDownloader.PatchDownloadListener() {
            @Override
            public void onDownload(IPatch ipatch, boolean isSuccess, String failCause) {
                if( !isSuccess ) {
                    if(ipatch instanceof PatchInfo) {
                        CpEvent.trig("active_te_put_patch", String.format("{\"patch_id\":\"%s\"}", ((PatchInfo)ipatch).id), failCause, isSuccess);
                    }
                }
            }
        });

        PatchVerifier md5PatchVerifier = new MD5PatchVerifier();
        ((MD5PatchVerifier) md5PatchVerifier).setVerifyListener(new MD5PatchVerifier.PatchVerifyListener() {
            @Override
            public void onVerify(IPatch ipatch, boolean isSuccess, String failCause) {
                if( !isSuccess ) {
                    if(ipatch instanceof PatchInfo) {
                        CpEvent.trig("active_te_put_patch", String.format("{\"patch_id\":\"%s\"}", ((PatchInfo)ipatch).id), failCause, isSuccess);
                    }
                }
            }
        });

        PatchVerifier signaturePatchVerifier = new SignaturePatchVerifier();
        ((SignaturePatchVerifier) signaturePatchVerifier).setVerifyListener(new SignaturePatchVerifier.PatchVerifyListener() {
            @Override
            public void onVerify(IPatch ipatch, boolean isSuccess, String failCause) {
                if( !isSuccess ) {
                    if(ipatch instanceof PatchInfo) {
                        CpEvent.trig("active_te_put_patch", String.format("{\"patch_id\":\"%s\"}", ((PatchInfo)ipatch).id), failCause, isSuccess);
                    }
                }
            }
        });

        // Order matters: the chain runs MD5 first and stops on its failure, so the signature check
        // only sees files whose digest already passed.
        PatchVerifier chainPatchVerifier = new DefaultChainPatchVerifier(md5PatchVerifier, signaturePatchVerifier);

        AndFixPatchInstaller andfixPatchInstaller = new AndFixPatchInstaller();
        // Unlike the download and verify listeners, the install listeners report successes as well
        // as failures, passing on the installer's cause string such as apply_success.
        andfixPatchInstaller.setApplyListener(new AndFixPatchInstaller.PatchApplyListener() {
            @Override
            public void onPatchApplied(IPatch iPatch, boolean isSuccess, String failCause) {
                if( iPatch instanceof PatchInfo ) {
                    CpEvent.trig("active_te_put_patch", String.format("{\"patch_id\":\"%s\"}", ((PatchInfo)iPatch).id), failCause, isSuccess);
                }
            }
        });

        DefaultDexPatchInstaller dexInstaller = new DefaultDexPatchInstaller();
        dexInstaller.setApplyListener(new DefaultDexPatchInstaller.PatchApplyListener() {
            @Override
            public void onPatchApplied(IPatch iPatch, boolean isSuccess, String failCause) {
                if( iPatch instanceof PatchInfo ) {
                    CpEvent.trig("active_te_put_patch", String.format("{\"patch_id\":\"%s\"}", ((PatchInfo)iPatch).id), failCause, isSuccess);
                }
            }
        });

        mPatcher = new Patcher.Builder()
                .setPatchDownloader(defaultPatchDownloader)
                .setPatchVerifier(chainPatchVerifier)
                .setPatchInstaller(andfixPatchInstaller)
                .setDexPatchInstaller(dexInstaller)
                .build();
    }

    public static void startApplyPatches(PatcherParam patcherParam) {
        // Builds the patcher on first use, so callers may skip initPatcher.
        if(mPatcher == null ) {
            initPatcher();
        }

        mPatcher.startApplyPatches(patcherParam);
    }

    public static void startApplyPatchesV2(PatcherParam2 patcherParam) {
        if(mPatcher == null ) {
            initPatcher();
        }

        mPatcher.startApplyPatchesV2(patcherParam);
    }

    /**
     * 加载本地补丁包
     */
    public static void loadLocalPatches(String channel) {
        if(mPatcher == null ) {
            initPatcher();
        }
        mPatcher.loadLocalPatches(channel);
    }

    /**
     * Builds a v2 request from the channel alone and goes through startApplyPatchesV2, which
     * creates the patcher if needed.
     */
    public static void startLoad(String standById, String channel) {
        PatcherParam2 patcherParamV2 = new PatcherParam2(channel);
        startApplyPatchesV2(patcherParamV2);
    }

    /**
     * Takes the v2 patches as a map rather than a request parameter and passes standById along
     * unchanged.
     */
    public static void startApplyPatchesV2(Map<String, PatchInfoV2> patches, String standById){
        if(mPatcher == null ) {
            initPatcher();
        }
        mPatcher.startApplyPatchesV2(patches, standById);
    }

    /**
     * Hands a path to the patcher's testV2 once the patcher exists.
     */
    public static void test(String path){
        if(mPatcher == null ) {
            initPatcher();
        }
        mPatcher.testV2(path);
    }
}
