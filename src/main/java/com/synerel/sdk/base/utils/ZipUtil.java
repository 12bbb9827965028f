/*
 * Extracts every entry of a zip file under a target directory. Directory entries are created with
 * mkdirs, and each file entry is streamed out through FileManagerUtils.writeToFile.
 */
package com.synerel.sdk.base.utils;

import com.synerel.sdk.base.file.FileManagerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 文件到目录
 */
public class ZipUtil {

    public static void unzip(String zipFile, String targetDir) throws IOException {
        File dir = new File(targetDir);
        // The trailing separator makes the prefix test exact; without it, /data/out would also
        // match /data/outside.
        String dirPath = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // An entry named ../x resolves outside dirPath and is skipped without any error.
                File out = new File(dir, entry.getName());
                // entries may not leave the target directory
                if (!out.getCanonicalPath().startsWith(dirPath))
                    continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    FileManagerUtils.writeToFile(in, out);
                }
            }
        } finally {
            // The stream is closed even when writing an entry throws.
            in.close();
        }
    }
}
