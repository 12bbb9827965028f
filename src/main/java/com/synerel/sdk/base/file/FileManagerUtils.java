/*
 * Copies streams or files into a target file, and deletes files or directory trees. copyToFile
 * closes the input when done or on failure, while writeToFile leaves it open for the caller.
 */
package com.synerel.sdk.base.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制与删除
 */
public class FileManagerUtils {

    /** 把流写进文件并关闭流 */
    public static void copyToFile(InputStream in, File target) throws IOException {
        try {
            writeToFile(in, target);
        } finally {
            in.close();
        }
    }

    public static void copyToFile(File source, File target) throws IOException {
        copyToFile(new FileInputStream(source), target);
    }

    /** 把流写进文件，不关闭流 */
    public static void writeToFile(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        // Missing parent directories are created; if that fails, the FileOutputStream below
        // throws.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing target is overwritten from the start.
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            // Stops at end of stream, when read returns -1.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /** 删除文件或目录下的全部内容；deleteSelf 为 false 时保留目录本身 */
    public static void deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists())
            return;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                // Children go first, so each directory is empty by the time it is deleted; failed
                // deletions are ignored.
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
