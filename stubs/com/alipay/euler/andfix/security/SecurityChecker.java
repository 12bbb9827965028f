/*
 * Stand-in for AndFix's SecurityChecker (hot-patch library, not served by any registry). A patch
 * archive is trusted when its entries are signed by the app's own signing certificates; an
 * optimized patch file is trusted when its MD5 equals the one saved for it after the archive was
 * checked.
 */
package com.alipay.euler.andfix.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SecurityChecker {

    private static final String SP_NAME = "_andfix_";

    private final Context mContext;

    public SecurityChecker(Context context) {
        mContext = context;
    }

    /** true when every entry of the archive is signed with one of the app's certificates. */
    public boolean verifyApk(File path) {
        Signature[] own = ownSignatures();
        if (own == null || own.length == 0 || path == null || !path.exists()) {
            return false;
        }
        JarFile jar = null;
        try {
            jar = new JarFile(path, true);
            Enumeration<JarEntry> entries = jar.entries();
            byte[] buffer = new byte[8192];
            boolean any = false;
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                InputStream in = jar.getInputStream(entry);
                while (in.read(buffer) != -1) {
                    // reading the whole entry makes the jar verify it
                }
                in.close();
                if (!signedByOwn(entry.getCertificates(), own)) {
                    return false;
                }
                any = true;
            }
            return any;
        } catch (IOException | SecurityException e) {
            return false;
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** true when the file's MD5 is the one saved for it by saveOptSig. */
    public boolean verifyOpt(File file) {
        String saved = prefs().getString(file.getName(), null);
        String md5 = md5(file);
        return saved != null && saved.equals(md5);
    }

    public void saveOptSig(File file) {
        String md5 = md5(file);
        if (md5 != null) {
            prefs().edit().putString(file.getName(), md5).apply();
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private Signature[] ownSignatures() {
        try {
            PackageInfo info = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean signedByOwn(Certificate[] certs, Signature[] own) {
        if (certs == null) {
            return false;
        }
        for (Certificate cert : certs) {
            try {
                byte[] encoded = cert.getEncoded();
                for (Signature signature : own) {
                    if (Arrays.equals(encoded, signature.toByteArray())) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    private static String md5(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
