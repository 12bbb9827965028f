/*
 * Extracts every entry of a zip archive on disk into a root folder, returning true only when all
 * entries are processed without an IOException. Each entry is resolved against the root and
 * skipped if its canonical path leaves the root. It is then created as a directory or streamed
 * into a file through a buffer of the fixed size. Streams for the current entry live in
 * method-level variables, so the finally block can close whatever a failing entry left open.
 */
package com.synerel.sdk.makeup.android.dynamic.utils;

import android.os.Build;
import android.text.TextUtils;

import com.synerel.sdk.makeup.base.io.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipToFile {
    /**
     * Size in bytes of the copy buffer allocated for each entry.
     */
    public static final int buffer = 4096;

    /**
     * Both paths must be non-empty and the archive must exist, or false is returned before
     * anything is opened; files that already exist under the root are overwritten.
     */
    public static boolean zipToFile(String savePathRoot, String zipFilePath) {

        if(TextUtils.isEmpty(savePathRoot) || TextUtils.isEmpty(zipFilePath)){
            return false;
        }
        BufferedOutputStream bos = null;
        FileOutputStream os = null;
        InputStream is = null;

        File file = new File(zipFilePath);
        if (!file.exists()) {
            return false;
        }
        @SuppressWarnings("resource")
        ZipFile zipFile = null;

        boolean zipSuccess;
        try {
            // 解决zip包解压时中文乱码问题
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // ZipFile's constructor taking a Charset exists only from API 24, so older devices
                // fall back to the default decoding of entry names.
                zipFile = new ZipFile(file, ZipFile.OPEN_READ, Charset.forName("utf-8"));
            }else{
                zipFile = new ZipFile(file, ZipFile.OPEN_READ);
            }
            if (zipFile == null) {
                return false;
            }
            Enumeration<?> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                byte[] buf = new byte[buffer];
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipName = entry.getName();

                // The root is created lazily inside the loop, so an archive with no entries leaves
                // it untouched.
                File f = new File(savePathRoot);
                if (!f.exists()) {
                    f.mkdirs();
                }

                // Example: root "/data/res" and entry "../x.so" resolve canonically to
                // "/data/x.so", which lacks the "/data/res/" prefix and is skipped; an entry that
                // resolves to the root itself is skipped too.
                String realReplaceFilePath = savePathRoot + File.separator + zipName;

                // 跳过解压后会落在目标目录之外的条目
                if (!new File(realReplaceFilePath).getCanonicalPath()
                        .startsWith(f.getCanonicalPath() + File.separator)) {
                    continue;
                }

                if (entry.isDirectory()) {
                    File tempFile = new File(realReplaceFilePath);
                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                    }
                } else {
                    File realReplaceFile = new File(realReplaceFilePath);
                    if (!realReplaceFile.exists()) {
                        // Parent folders are created for file entries, since an archive need not
                        // hold a separate directory entry for them.
                        File parentFile = realReplaceFile.getParentFile();
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        realReplaceFile.createNewFile();
                    }

                    is = zipFile.getInputStream(entry);
                    // FileOutputStream truncates any existing file, so repeated extraction
                    // replaces the old contents.
                    os = new FileOutputStream(realReplaceFile);
                    int count = 0;
                    bos = new BufferedOutputStream(os);

                    // read returns -1 at the end of the stream, which ends the copy; only the
                    // count actually read is written.
                    while ((count = is.read(buf)) > 0) {
                        bos.write(buf, 0, count);
                    }
                    bos.flush();
                    bos.close();
                    os.close();
                    is.close();
                }
            }
            zipFile.close();
            zipSuccess = true;
        } catch (IOException ioException) {
            ioException.printStackTrace();
            zipSuccess = false;
        } finally {
            try {
                IOUtils.close(bos);
                IOUtils.close(os);
                IOUtils.close(is);
                if (zipFile != null){
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return zipSuccess;
    }
}
