/*
 * Fetches a list of hot-fix patches, stores it in SharedPreferences under a key that includes the
 * app version name, then downloads, verifies and installs each patch and passes the handled
 * patches to a cleaner. Two flows run side by side: the first takes a list of PatchInfo, sorted
 * before use and installed through mPatchInstaller; the second takes a map of PatchInfoV2 entries,
 * filtered per key and channel and installed through mDexPatchInstaller. When a fetch fails, the
 * list or map stored earlier is used instead. A static synchronized set records installed patches
 * across all instances so a patch is not installed twice in one process. Builder fills in default
 * components for any left unset.
 */
package com.synerel.sdk.patcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.euler.andfix.Compat;
import com.alipay.euler.andfix.security.SecurityChecker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.file.FileManagerUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.ZipUtil;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.patcher.impl.AndFixPatchInstaller;
import com.synerel.sdk.patcher.impl.DefaultChainPatchVerifier;
import com.synerel.sdk.patcher.impl.DefaultDexPatchInstaller;
import com.synerel.sdk.patcher.impl.DefaultPatchCleaner;
import com.synerel.sdk.patcher.impl.DefaultPatchDownloader;
import com.synerel.sdk.patcher.impl.DefaultPatchFetcher;
import com.synerel.sdk.patcher.impl.MD5PatchVerifier;
import com.synerel.sdk.patcher.impl.SignaturePatchVerifier;
import com.synerel.sdk.patcher.model.entity.Filter;
import com.synerel.sdk.patcher.model.entity.IPatch;
import com.synerel.sdk.patcher.model.entity.PatchInfo;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.patcher.model.request.PatcherParam;
import com.synerel.sdk.patcher.model.request.PatcherParam2;
import com.synerel.sdk.patcher.model.result.PatchResultV1;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Holds the six pluggable steps of the patch pipeline, fixed at construction; instances come from
 * Builder.build, since the constructor is private.
 */
public class Patcher {
    public static final String TAG = "Patcher";
    public static final String PREFERENCE_PATCH = "PREFERENCE_PATCH";
    public static final String PATCH_KEY = "PATCH_KEY";

    public static final String PREFERENCE_PATCH_V2 = "PREFERENCE_PATCH_V2";

    /**
     * Each of these step fields is given by Builder and never null after build(), because build()
     * supplies a default for each one left unset.
     */
    private PatchFetcher mPatchFetcher;
    private PatchDownloader mPatchDownloader;
    private PatchVerifier mPatchVerifier;
    private PatchInstaller mPatchInstaller;
    private PatchCleaner mPatchCleaner;

    /**
     * Installs PatchInfoV2 patches, both freshly downloaded ones and the cached dex files reloaded
     * by loadLocalPatches.
     */
    private PatchInstaller mDexPatchInstaller;

    /**
     * Set to true only on a worker thread when a fetch returns a non-empty list or map; nothing in
     * this class sets it back to false.
     */
    private boolean patchApiInvokeSuccessfully;

    /**
     * Static, so it is shared by every Patcher built in the process; a patch is added only after
     * its installer returns true, and membership depends on the IPatch type's equals and hashCode.
     */
    private static Set<IPatch> ALREADY_APPLY_PATCHES = Collections
            .synchronizedSet(new HashSet<IPatch>(1));
    public static final Gson GSON = new Gson();

    private Patcher(PatchFetcher patchFetcher, PatchDownloader patchDownloader,
                    PatchVerifier patchVerifier, PatchInstaller patchInstaller,
                    PatchInstaller dexPatchInstaller,
                    PatchCleaner patchCleaner) {
        mPatchFetcher = patchFetcher;
        mPatchDownloader = patchDownloader;
        mPatchVerifier = patchVerifier;
        mPatchInstaller = patchInstaller;
        mPatchCleaner = patchCleaner;
        mDexPatchInstaller = dexPatchInstaller;
    }

    /**
     * Does nothing but log on builds where Compat.isSupport() is false. An empty warehouse is
     * filled in on the caller's own PatcherParam object before the fetch, so the caller sees the
     * change.
     */
    public void startApplyPatches(final PatcherParam patcherParam) {
        if (Compat.isSupport()) {
            if (TextUtils.isEmpty(patcherParam.warehouse)) {//不传的话自动赋值
                patcherParam.warehouse = SDKSupport.getWarehouse();
            }

            getPatches(patcherParam, new VipAPICallback() {

                @Override
                public void onSuccess(Object obj) {
                    // Runs on the "patch-works" thread that getPatches starts; obj may be null,
                    // and handlePatch then does nothing.
                    handlePatch((List<PatchInfo>) obj);
                }

                @Override
                public void onFailed(VipAPIStatus e) {
                    try {
                        handlePatch(getPatchInfo(BaseApplication.getAppContext()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } else {
            FWLog.debug("AndFix, not support for this build os:" + Build.DISPLAY);
        }
    }

    /**
     * Same flow as startApplyPatches but gated by Compat.isSupportV2(), with no warehouse default,
     * and with handling moved onto the ThreadPoolUtil pool.
     */
    public void startApplyPatchesV2(final PatcherParam2 param) {
        if (Compat.isSupportV2()) {
            getPatchesV2(param, new VipAPICallback() {
                @Override
                public void onSuccess(final Object obj) {
                    ThreadPoolUtil.execute(new ProvityRunnable() {
                        @Override
                        public void job() {
                            handlePatch((Map<String, PatchInfoV2>) obj, param.mChannel);
                        }
                    });
                }

                @Override
                public void onFailed(VipAPIStatus e) {
                    try {
                        ThreadPoolUtil.execute(new ProvityRunnable() {

                            @Override
                            public void job() {
                                // This fallback reads the list store PREFERENCE_PATCH and runs the
                                // list handler, not the map store and map handler.
                                handlePatch(getPatchInfo(BaseApplication.getAppContext()));//需要切线程
                            }
                        });

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } else {
            FWLog.debug("AndFix, not support for this build os:" + Build.DISPLAY);
        }
    }

    /**
     * Reinstalls previously cached dex files without any network call, on the caller's thread. For
     * each stored entry that passes the channel Filter, a missing cache file is skipped, a file
     * that fails SecurityChecker.verifyOpt is deleted, and the rest go to mDexPatchInstaller. Any
     * Throwable stops the remaining entries and is only printed.
     */
    public void loadLocalPatches(String channel) {
        try {
            Map<String, PatchInfoV2> map = getPatchInfoV2(BaseApplication.getAppContext());
            if (map == null || map.isEmpty()) {
                return;
            }
            Iterator<Entry<String, PatchInfoV2>> it = map.entrySet().iterator();
            // One checker serves every entry in the loop.
            SecurityChecker securityChecker = new SecurityChecker(BaseApplication.getAppContext());
            while (it.hasNext()) {
                Entry<String, PatchInfoV2> entry = it.next();
                PatchInfoV2 patch = entry.getValue();
                String key = entry.getKey();
                Filter filter = new Filter(key, channel);
                if (!filter.filter()) {
                    continue;
                }
                File cacheDex = getCacheDex(patch);
                if (cacheDex.exists()) {
                    // Checked after the exists test, so a patch already installed this process is
                    // neither verified again nor deleted.
                    if (ALREADY_APPLY_PATCHES.contains(patch)) {
                        continue;
                    }

                    if (securityChecker.verifyOpt(cacheDex)) {
                        boolean result = mDexPatchInstaller.install(
                                BaseApplication.getAppContext(), patch, cacheDex);
                        if (result) {
                            Log.i(TAG, "patch:" + patch.getDownloadUrl() + " is applyed.");
                            ALREADY_APPLY_PATCHES.add(patch);
                        } else {// 打印错误信息
                            Log.i(TAG,
                                    "patch:" + patch.getDownloadUrl()
                                            + " is failed to apply.");
                        }
                    } else {
                        deleteCacheDex(patch);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a map given by the caller with no fetch. It is saved only after every entry has been
     * handled, on the same pool task, and saving replaces whatever map was stored before.
     */
    public void startApplyPatchesV2(final Map<String, PatchInfoV2> patches, final String channel) {
        ThreadPoolUtil.execute(new ProvityRunnable() {
            @Override
            public void job() {
                handlePatch(patches, channel);
                savePatchInfoV2(BaseApplication.getAppContext(), patches);
            }
        });
    }

    /**
     * Sorts the given list in place, ascending by is_force and then by patch_order. For example,
     * (is_force 1, order 2), (0, 5) and (0, 1) end up as (0, 1), (0, 5), (1, 2). Each patch not
     * yet in the applied set is then downloaded and verified. The cleaner receives the whole list,
     * including patches skipped as already applied.
     */
    private void handlePatch(final List<PatchInfo> patches) {
        if (patches != null) {
            Collections.sort(patches, new Comparator<PatchInfo>() {

                @Override
                public int compare(PatchInfo lhs, PatchInfo rhs) {
                    if (lhs.is_force != rhs.is_force) {
                        return lhs.is_force - rhs.is_force;
                    }
                    return lhs.patch_order - rhs.patch_order;
                }
            });
            Log.i(TAG, "found " + patches.size() + " patches.");
            for (PatchInfo patch : patches) {
                // The lock serializes the check and the download within this instance.
                // Installation is posted to the UI thread and the set is only updated there, so a
                // patch can pass this check twice before it is recorded; the posted runnable
                // therefore checks the set again.
                synchronized (Patcher.this) {
                    if (ALREADY_APPLY_PATCHES.contains(patch)) {
                        Log.i(TAG, "patch:" + patch + " is already applyed. omit");
                        continue;
                    }
                    downloadVerifyAndApplyPatchWithRetry(BaseApplication.getAppContext(), patch);
                }
            }
            mPatchCleaner.clean(BaseApplication.getAppContext(), patches);
        }
    }

    /**
     * Map entries are handled in the map's own iteration order with no sorting. An entry is
     * skipped when Filter(key, channel).filter() is false or when the patch is already applied.
     * Only the patches actually attempted, whether or not they succeeded, are collected and given
     * to the cleaner.
     */
    private void handlePatch(final Map<String, PatchInfoV2> patches, String channel) {
        if (patches != null) {
            Log.i(TAG, "found " + patches.size() + " patches.");
            List<IPatch> patchInfolist = new ArrayList<IPatch>();
            Iterator<Entry<String, PatchInfoV2>> it = patches.entrySet().iterator();
            while (it.hasNext()) {
                synchronized (Patcher.this) {
                    // it.next() sits inside the lock, so the iterator is advanced only under the
                    // instance monitor.
                    Entry<String, PatchInfoV2> entry = it.next();
                    PatchInfoV2 patch = entry.getValue();
                    String key = entry.getKey();
                    Filter filter = new Filter(key, channel);
                    if (!filter.filter()) {
                        continue;
                    }
                    if (ALREADY_APPLY_PATCHES.contains(patch)) {
                        Log.i(TAG, "patch:" + patch + " is already applyed. omit");
                        continue;
                    }
                    downloadVerifyAndApplyPatchWithRetry(BaseApplication.getAppContext(), patch);
                    patchInfolist.add(patch);
                }
            }
            mPatchCleaner.clean(BaseApplication.getAppContext(), patchInfolist);
        }
    }

    /**
     * Wraps the fetcher so the caller's callback always gets onSuccess: with the fetched list,
     * with the stored list after a fetch failure, or with null. An empty or null result wipes the
     * whole PREFERENCE_PATCH file; a non-empty one is saved for the current version. If the
     * fetcher throws FetchPatchInfoFailedException synchronously, the exception is only logged and
     * the callback is never called, so no patch is applied.
     */
    private void getPatches(final PatcherParam patcherParam, final VipAPICallback callback) {
        try {
            mPatchFetcher.getPatches(patcherParam, new VipAPICallback() {

                @Override
                public void onSuccess(Object obj) {
                    final PatchResultV1 patchResult = (PatchResultV1) obj;
                    new Thread("patch-works") {

                        @Override
                        public void run() {
                            super.run();
                            List<PatchInfo> patchInfos = null;
                            if (patchResult != null && patchResult.data != null) {
                                patchInfos = patchResult.data.getPatches();
                            }
                            if (patchInfos == null || patchInfos.isEmpty()) {
                                clearPatchInfo(BaseApplication.getAppContext());
                            } else {
                                patchApiInvokeSuccessfully = true;// 本地维护一份patch信息
                                savePatchInfo(BaseApplication.getAppContext(), patchInfos);
                            }
                            // Called even when patchInfos is null or empty; for an empty list
                            // handlePatch logs zero patches and still runs the cleaner.
                            callback.onSuccess(patchInfos);
                        }

                    }.start();
                }

                @Override
                public void onFailed(VipAPIStatus e) {
                    List<PatchInfo> oldPatch = null;
                    try {
                        oldPatch = getPatchInfo(BaseApplication.getAppContext());
                    } catch (Exception e1) {
                        // If the stored JSON cannot be read, oldPatch stays null and the handler
                        // receives null, which it ignores.
                        e1.printStackTrace();
                    }
                    callback.onSuccess(oldPatch);// 吃掉这个异常，使用本地保存的补丁
                }

            });
        } catch (FetchPatchInfoFailedException e) {
            Log.i(TAG, "failed to fetch patch info.", e);
            // 吃掉这个异常
        }
    }


    /**
     * Map counterpart of getPatches. It runs the save or clear on the pool, and a null or empty
     * map triggers clearPatchInfoV2, which deletes the stored map and its cached dex files.
     */
    private void getPatchesV2(final PatcherParam2 param, final VipAPICallback callback) {
        try {
            mPatchFetcher.getPatches(param, new VipAPICallback() {

                @Override
                public void onSuccess(Object obj) {
                    final Map<String, PatchInfoV2> patches = (Map<String, PatchInfoV2>) obj;
                    ThreadPoolUtil.execute(new ProvityRunnable("patch-works") {

                        @Override
                        public void job() {
                            Map<String, PatchInfoV2> map = null;
                            if (patches != null) {
                                map = patches;
                            }

                            if (map == null || map.isEmpty()) {
                                clearPatchInfoV2(BaseApplication.getAppContext());
                            } else {
                                patchApiInvokeSuccessfully = true;// 本地维护一份patch信息
                                savePatchInfoV2(BaseApplication.getAppContext(), map);
                            }
                            callback.onSuccess(map);
                        }
                    });

                }

                @Override
                public void onFailed(VipAPIStatus e) {
                    Map<String, PatchInfoV2> oldPatch = null;
                    try {
                        oldPatch = getPatchInfoV2(BaseApplication.getAppContext());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    callback.onSuccess(oldPatch);// 吃掉这个异常，使用本地保存的补丁
                }

            });
        } catch (FetchPatchInfoFailedException e) {
            Log.i(TAG, "failed to fetch patch info.", e);
        }
    }

    /**
     * Makes at most three download attempts. A null download gives up at once without retry. A
     * verified file is handed to the UI thread for installation, and the method returns without
     * waiting for the result. A file that fails verification is deleted and the download repeats:
     * with i at 0, 1 and 2, the check i + 1 >= 3 first holds after the third failed verification.
     */
    private void downloadVerifyAndApplyPatchWithRetry(Context context, IPatch patch) {

        for (int i = 0; ; i++) {
            File patchFile = mPatchDownloader.download(context, patch);
            if (patchFile == null) {
                Log.i(TAG, "failed to download patch:" + patch.getDownloadUrl()
                        + ", continue next patch");
                return;
            }

            // Both the install and the bookkeeping run on the UI thread, so calls to
            // ALREADY_APPLY_PATCHES.add for installs happen there.
            if (mPatchVerifier.verify(context, patch, patchFile)) {
                ThreadPoolUtil.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            if (!ALREADY_APPLY_PATCHES.contains(patch)) {
                                boolean ret;
                                File file = patchFile;
                                if (patch instanceof PatchInfoV2) {
                                    // For a PatchInfoV2 patch the file installed is the one
                                    // returned by getApatchFile(), not the verified download.
                                    file = ((PatchInfoV2) patch).getApatchFile();
                                    ret = mDexPatchInstaller
                                            .install(context, patch, file);
                                } else {
                                    ret = mPatchInstaller.install(context, patch,
                                            file);
                                }

                                if (ret) {
                                    Log.i(TAG, "patch:" + patch.getDownloadUrl()
                                            + " is applyed.");
                                    ALREADY_APPLY_PATCHES.add(patch);
                                } else {//打印错误信息
                                    Log.i(TAG, "patch:" + patch.getDownloadUrl()
                                            + " is failed to apply.");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Returns even though installation has only been queued; any install failure is
                // logged in the runnable and is not retried.
                return;
            } else {
                boolean success = patchFile.delete();
                if (success) {//打印错误信息
                    Log.i(TAG,
                            "bad patch file is deleted: " + patchFile.getAbsolutePath());
                } else {//打印错误信息
                    Log.i(TAG,
                            "bad patch file is failed to delete: "
                                    + patchFile.getAbsolutePath());
                }
            }

            if (i + 1 >= 3) {
                Log.i(TAG, "failed to apply patch:" + patch.getDownloadUrl()
                        + ", retry 3 times. continue next patch");
                return;
            }
        }
    }

    /**
     * Serializes with a TypeToken so Gson keeps the map's generic types. The file is cleared and
     * written in two separate commits, so keys stored for other app versions are dropped and only
     * this version's key remains. A null map leaves the stored data untouched.
     */
    private void savePatchInfoV2(Context context, Map<String, PatchInfoV2> patchInfos) {
        if (patchInfos != null) {

            Type type = new TypeToken<Map<String, PatchInfoV2>>() {
            }.getType();
            String patchJson = GSON.toJson(patchInfos, type);

            // Both the save path and the read path pass "1.0.0" to getAppVersionName, so the key
            // they build matches.
            SharedPreferences p = context.getSharedPreferences(
                    PREFERENCE_PATCH_V2, Context.MODE_PRIVATE);
            p.edit().clear().commit();
            p.edit()
                    .putString(PATCH_KEY + AndroidUtils.getAppVersionName("1.0.0"),
                            patchJson).commit();
        }
    }

    /**
     * Runs on a pool task, so it returns before the preferences are cleared or any cached dex is
     * deleted. A read failure inside the task is not caught here.
     */
    private void clearPatchInfoV2(Context context) {
        ThreadPoolUtil.execute(new ProvityRunnable() {

            @Override
            public void job() {
                // read the stored patches before clearing, so their cached dex files can be removed
                Map<String, PatchInfoV2> map = getPatchInfoV2(context);
                SharedPreferences p = context.getSharedPreferences(
                        PREFERENCE_PATCH_V2, Context.MODE_PRIVATE);
                p.edit().clear().commit();
                if (map != null) {
                    Iterator<Entry<String, PatchInfoV2>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Entry<String, PatchInfoV2> entry = it.next();
                        if (entry != null) {
                            PatchInfoV2 info = entry.getValue();
                            if (info != null) {
                                deleteCacheDex(info);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Returns null when nothing is stored for the current version name. Malformed JSON makes Gson
     * throw, which callers handle in their own try blocks.
     */
    private Map<String, PatchInfoV2> getPatchInfoV2(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFERENCE_PATCH_V2,
                Context.MODE_PRIVATE);
        String jsonPatch = p.getString(
                PATCH_KEY + AndroidUtils.getAppVersionName("1.0.0"),
                null);
        Map<String, PatchInfoV2> result = null;
        if (!TextUtils.isEmpty(jsonPatch)) {
            Type type = new TypeToken<Map<String, PatchInfoV2>>() {
            }.getType();
            result = GSON.fromJson(jsonPatch, type);
        }
        return result;
    }

    /**
     * Unlike savePatchInfoV2, this one does not clear the file first, so keys stored for other
     * version names stay until clearPatchInfo runs.
     */
    private void savePatchInfo(Context context, List<PatchInfo> patchInfos) {
        if (patchInfos != null) {
            Type type = new TypeToken<List<PatchInfo>>() {
            }.getType();
            String patchJson = GSON.toJson(patchInfos, type);

            SharedPreferences p = context.getSharedPreferences(PREFERENCE_PATCH,
                    Context.MODE_PRIVATE);
            p.edit().putString(PATCH_KEY + AndroidUtils.getAppVersionName("1.0.0"), patchJson)
                    .commit();
        }
    }

    /**
     * Removes every key in the list store, including those of other app versions.
     */
    private void clearPatchInfo(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFERENCE_PATCH,
                Context.MODE_PRIVATE);
        p.edit().clear().commit();
    }

    /**
     * The "[]" default makes a missing entry come back as an empty list rather than null.
     */
    private List<PatchInfo> getPatchInfo(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFERENCE_PATCH,
                Context.MODE_PRIVATE);
        String jsonPatch = p.getString(PATCH_KEY + AndroidUtils.getAppVersionName("1.0.0"),
                "[]");
        Type type = new TypeToken<List<PatchInfo>>() {
        }.getType();
        return GSON.fromJson(jsonPatch, type);
    }

    /**
     * The cache file name comes only from the patch checksum; a checksum of 1a2b gives 1a2b.dex in
     * the app-private "cache_dex" directory. Two patches with the same checksum therefore share
     * one file.
     */
    public static File getCacheDex(IPatch infoV2) {
        return new File(
                BaseApplication.getAppContext().getDir("cache_dex", Context.MODE_PRIVATE),
                infoV2.getCheckSum() + ".dex");
    }

    /**
     * The file is removed only if it is present; a missing file is not an error.
     */
    private void deleteCacheDex(PatchInfoV2 infoV2) {
        File cacheDex = getCacheDex(infoV2);
        if (cacheDex.exists()) {
            FileManagerUtils.deleteFile(cacheDex, true);
        }
    }

    /**
     * Installs a local file through the AndFix installer using an empty PatchInfo. This skips
     * fetching, downloading, verification and the applied set, and the install result is ignored.
     */
    public void test(String patch) {
        PatchInfo patchInfo = new PatchInfo();
        mPatchInstaller.install(BaseApplication.getAppContext(), patchInfo, new File(patch));
    }

    /**
     * Unzips the given archive into a sibling "dex" directory, which is emptied first, and
     * installs the first entry whose name ends in ".dex". listFiles gives no guaranteed order, so
     * with several dex files the choice is not fixed. If no file matches, the [0] index throws,
     * and that exception is only printed.
     */
    public void testV2(String patch) {
        PatchInfoV2 patchInfo = new PatchInfoV2();
        try {
            File apatchFile = new File(patch);
            File outPutFile = new File(apatchFile.getParentFile().getAbsolutePath(), "dex");
            if (outPutFile.exists()) {
                FileManagerUtils.deleteFile(outPutFile, true);
            }
            outPutFile.mkdirs();
            ZipUtil.unzip(patch, outPutFile.getAbsolutePath());
            File apatchDexFile = outPutFile.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".dex")) {
                        return true;
                    }
                    return false;
                }
            })[0];

            mDexPatchInstaller.install(BaseApplication.getAppContext(), patchInfo, apatchDexFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether any fetch in this instance returned patches. The flag is written on worker
     * threads and read here without synchronization.
     */
    public boolean isPatchApiInvokeSuccessfully() {
        return patchApiInvokeSuccessfully;
    }

    /**
     * Each setter is optional; any component left null is replaced with its default in build().
     */
    public static class Builder {
        /**
         * Static, so it keeps the most recently built Patcher; every build() call creates a new
         * one.
         */
        private static Patcher patcher;
        private PatchFetcher patchFetcher;
        private PatchDownloader patchDownloader;
        private PatchVerifier patchVerifier;
        private PatchInstaller patchInstaller;
        private PatchInstaller dexPatchInstaller;
        private PatchCleaner patchCleaner;

        public Builder setPatchFetcher(PatchFetcher patchFetcher) {
            this.patchFetcher = patchFetcher;
            return this;
        }

        public Builder setPatchDownloader(PatchDownloader patchDownloader) {
            this.patchDownloader = patchDownloader;
            return this;
        }

        public Builder setPatchVerifier(PatchVerifier patchVerifier) {
            this.patchVerifier = patchVerifier;
            return this;
        }

        public Builder setPatchInstaller(PatchInstaller patchInstaller) {
            this.patchInstaller = patchInstaller;
            return this;
        }

        public Builder setPatchCleaner(PatchCleaner patchCleaner) {
            this.patchCleaner = patchCleaner;
            return this;
        }

        public Builder setDexPatchInstaller(PatchInstaller patchInstaller) {
            this.dexPatchInstaller = patchInstaller;
            return this;
        }

        /**
         * The default verifier chains MD5PatchVerifier and SignaturePatchVerifier in that order.
         */
        public Patcher build() {
            if (patchFetcher == null) {
                patchFetcher = new DefaultPatchFetcher();
            }
            if (patchDownloader == null) {
                patchDownloader = new DefaultPatchDownloader();
            }
            if (patchVerifier == null) {
                patchVerifier = new DefaultChainPatchVerifier(
                        new MD5PatchVerifier(), new SignaturePatchVerifier());
            }
            if (patchInstaller == null) {
                patchInstaller = new AndFixPatchInstaller();
            }
            if (patchCleaner == null) {
                patchCleaner = new DefaultPatchCleaner();
            }
            if (dexPatchInstaller == null) {
                dexPatchInstaller = new DefaultDexPatchInstaller();
            }
            // A new instance is returned on every call, but all instances share
            // ALREADY_APPLY_PATCHES, so patches applied through one are skipped by another.
            patcher = new Patcher(patchFetcher, patchDownloader, patchVerifier,
                    patchInstaller, dexPatchInstaller, patchCleaner);
            return patcher;
        }
    }

}
