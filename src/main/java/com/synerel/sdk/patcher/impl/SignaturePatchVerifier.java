/*
 * Checks a downloaded patch's signature with SecurityChecker. For a PatchInfoV2 zip, verify first
 * unpacks it into a folder named by the checksum and requires exactly one .apatch inside. The
 * .apatch is then signature-checked, and a stale optimized file in apatch_opt is validated or
 * removed. For the zip form, the single .dex inside the .apatch is then copied to
 * Patcher.getCacheDex and its signature saved. isWithin and checkZipEntries keep derived paths and
 * unpacked entries inside their target folders.
 */
package com.synerel.sdk.patcher.impl;

import android.content.Context;

import com.alipay.euler.andfix.security.SecurityChecker;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.file.FileManagerUtils;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.ZipUtil;
import com.synerel.sdk.patcher.PatchVerifier;
import com.synerel.sdk.patcher.Patcher;
import com.synerel.sdk.patcher.model.entity.IPatch;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * signature patch verifier.
 *
 */
public class SignaturePatchVerifier implements PatchVerifier {
    private SecurityChecker mSecurityChecker;
    private static final String DIR = "apatch_opt";
    /**
     * apatch_opt under the app's files directory, holding optimized files named by patch checksum.
     */
    private File mOptDir;

    private PatchVerifyListener verifyListener;

    /**
     * Uses the application context from BaseApplication, not the context later passed to verify.
     */
    public SignaturePatchVerifier() {
        mSecurityChecker = new SecurityChecker(BaseApplication.getAppContext());
        mOptDir = new File(BaseApplication.getAppContext().getFilesDir(), DIR);
    }

    @Override
    public boolean verify(Context context, IPatch patchInfo, File apatch) {
        boolean result = false;
        File patch = apatch;
        boolean needExtralDex = false;
        if (patchInfo instanceof PatchInfoV2) {
            try {
                // The checksum comes from patchInfo, so a value with separators or .. could name a
                // folder outside the download folder; isWithin rejects that, and this and the
                // other early returns in this branch skip the listener.
                File dir = new File(patch.getParentFile().getAbsolutePath(), patchInfo.getCheckSum());
                if (!isWithin(patch.getParentFile(), dir)) {
                    return false;
                }
                if (dir.exists()) {
                    // Clearing an older unpack keeps stale .apatch files from breaking the
                    // exactly-one rule below.
                    FileManagerUtils.deleteFile(dir, true);
                }
                dir.mkdirs();
                // Runs before unzip so nothing is written if any entry would land outside dir.
                checkZipEntries(patch, dir);
                ZipUtil.unzip(patch.getAbsolutePath(), dir.getAbsolutePath());

                String[] patchs = dir.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".apatch");
                    }
                });
                // Zero or several .apatch files fail; a null listing throws and the catch returns
                // false.
                if (patchs.length == 1) {
                    patch = new File(dir.getAbsolutePath(), patchs[0]);

                    needExtralDex = true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        if (mSecurityChecker.verifyApk(patch)) {
            File optfile = new File(mOptDir,
                    patchInfo.getCheckSum());
            // result starts true only when the checksum-named opt file stays inside mOptDir.
            result = isWithin(mOptDir, optfile);
            // An existing opt file that passes verifyOpt is kept; one that fails is deleted, and
            // result turns false only if that delete fails.
            if (result && optfile.exists()) {
                if (mSecurityChecker.verifyOpt(optfile)) {
                    result = true;
                } else if (!optfile.delete()) {
                    result = false;
                }
            }

            if (needExtralDex && result) {
                try {
                    // The .apatch is itself a zip; its dex is unpacked into a dex folder beside
                    // it, cleared first for the same reason as above.
                    File dexFileDir = new File(patch.getParentFile().getAbsolutePath(), "dex");
                    if (dexFileDir.exists()) {
                        FileManagerUtils.deleteFile(dexFileDir, true);
                    }
                    dexFileDir.mkdirs();
                    checkZipEntries(patch, dexFileDir);
                    ZipUtil.unzip(patch.getAbsolutePath(), dexFileDir.getAbsolutePath());
                    File[] files = dexFileDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(".dex");
                        }
                    });

                    // Exactly one .dex is required; it is copied to the path Patcher.getCacheDex
                    // gives, stored on the PatchInfoV2 via setApatchFile, and passed to
                    // saveOptSig.
                    if (files.length == 1) {
                        File dexFile = files[0];
                        File optDexFile = Patcher.getCacheDex(patchInfo);
                        FileManagerUtils.copyToFile(dexFile, optDexFile);
                        ((PatchInfoV2) patchInfo).setApatchFile(optDexFile);
                        mSecurityChecker.saveOptSig(optDexFile);
                    } else {
                        result = false;
                    }
                } catch (Exception e) {
                    // Any failure during extraction or copying turns the result false even though
                    // the signature passed.
                    result = false;
                    e.printStackTrace();
                }
            }
        }
        FWLog.info("PatchInfo:" + patchInfo.getDownloadUrl() + " 's signature is "
                + (result ? "correct" : "incorrent"));
        if (verifyListener != null) {
            String errorEvent = result ? "" : "sign_verify_failed";
            verifyListener.onVerify(patchInfo, result, errorEvent);
        }
        return result;
    }

    public void setVerifyListener(PatchVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    /**
     * Compares canonical paths, so .. and links are resolved first; the trailing separator stops
     * /data/a from matching /data/ab, and baseDir itself does not count as within. An IOException
     * counts as outside.
     */
    private static boolean isWithin(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Throws IOException on the first entry whose name resolves outside destDir; the zip is closed
     * in all cases.
     */
    private static void checkZipEntries(File zip, File destDir) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!isWithin(destDir, new File(destDir, entry.getName()))) {
                    throw new IOException("zip entry outside target directory: " + entry.getName());
                }
            }
        } finally {
            zipFile.close();
        }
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
         * @param reason    reason why it's false: "sign_verify_failed"
         */
        void onVerify(IPatch patchInfo, boolean isSuccess, String reason);
    }

}
