// Stand-in for android-query's AQUtility: the cache and temp directories AQuery keeps files in,
// and the asynchronous cache clean-up the settings screen calls.
package com.androidquery.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class AQUtility {

    public interface CacheCleanCallback {
        void cleanNotify();
    }

    private static File cacheDir;
    private static Context appContext;

    public static void setContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
    }

    public static void setCacheDir(File dir) {
        cacheDir = dir;
        if (dir != null) {
            dir.mkdirs();
        }
    }

    public static File getCacheDir(Context context) {
        setContext(context);
        if (cacheDir == null) {
            File base = appContext != null ? appContext.getCacheDir()
                    : new File(System.getProperty("java.io.tmpdir"));
            cacheDir = new File(base, "aquery");
        }
        cacheDir.mkdirs();
        return cacheDir;
    }

    /** A directory for files handed to other apps (shares); created on demand. */
    public static File getTempDir() {
        File temp = new File(getCacheDir(null), "temp");
        temp.mkdirs();
        return temp;
    }

    /** The file the body of url is cached under, or null when it is not cached. */
    public static File getCacheFile(File dir, String url) {
        if (dir == null || url == null)
            return null;
        File file = new File(dir, getCacheFileName(url));
        return file.exists() ? file : null;
    }

    public static String getCacheFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * When the cache holds more than triggerSize bytes, deletes files, oldest first, until at most
     * targetSize bytes remain; then calls back on the main thread.
     */
    public static void cleanCacheAsync(Context context, final long triggerSize, final long targetSize,
            final CacheCleanCallback callback) {
        final File dir = getCacheDir(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                cleanCache(dir, triggerSize, targetSize);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.cleanNotify();
                        }
                    });
                }
            }
        }, "aquery-clean").start();
    }

    static void cleanCache(File dir, long triggerSize, long targetSize) {
        List<File> files = new ArrayList<File>();
        collect(dir, files);
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= triggerSize)
            return;
        File[] sorted = files.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : sorted) {
            if (total <= targetSize)
                break;
            long len = f.length();
            if (f.delete()) {
                total -= len;
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null)
            return;
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                out.add(f);
            }
        }
    }
}
