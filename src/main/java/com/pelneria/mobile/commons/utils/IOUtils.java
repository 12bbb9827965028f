/*
 * Provides stream, file-listing, copy and delete helpers. The read, copy and readAndClose helpers
 * close what they open, or what they are told to close, through silentlyClose, so an error on
 * close is only logged and does not replace the method's result or exception. readToByteArray does
 * not close its stream, so the caller still owns it.
 */
package com.pelneria.mobile.commons.utils;

import com.pelneria.mobile.commons.log.LFLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

public class IOUtils {

    /**
     * Null entries are skipped. A failing close is logged, and the remaining closeables are still
     * closed.
     */
    public static void silentlyClose(Closeable... cls) {
        for (Closeable cl : cls) {
            if (cl == null) {
                continue;
            }
            try {
                cl.close();
            } catch (Exception e) {
                LFLog.log(e);
            }
        }
    }

    /**
     * Reads until end of stream in 8 KB chunks. The stream stays open.
     */
    public static byte[] readToByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        return baos.toByteArray();
    }

    /**
     * Decodes as UTF-8 line by line and appends '\n' after each line. So "a\r\nb" gives "a\nb\n",
     * and an empty stream gives "".
     */
    public static String readAndCloseInputStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is, "utf-8"), 8 * 1024);
            String v;
            while ((v = br.readLine()) != null) {
                sb.append(v).append('\n');
            }
        } finally {
            silentlyClose(br);
        }
        return sb.toString();
    }

    /**
     * Returns the number of bytes copied, or -1 if either stream is null, in which case nothing is
     * closed.
     */
    public static int readAndCloseInputStream(InputStream inStream, OutputStream outStream) throws IOException {
        if (inStream == null || outStream == null) {
            return -1;
        }
        byte[] buffer = new byte[8192];
        int bytesRead;
        int count = 0;
        try {
            while ((bytesRead = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
                count += bytesRead;
            }
        } finally {
            // Both streams are closed even when read or write throws.
            silentlyClose(inStream, outStream);
        }
        return count;
    }

    /**
     * Lists regular files directly inside dir, keyed by file name, without descending into
     * subdirectories. Names are lowercased before matching but the extensions are not, so
     * extensions must be given in lowercase, e.g. ".png" matches "A.PNG" and ".PNG" matches
     * nothing. No extensions means every file.
     */
    public static HashMap<String, File> getFiles(File dir, final String... fileExtensions) {
        HashMap<String, File> map = new HashMap<String, File>();
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                if (fileExtensions.length != 0) {
                    String fileName = file.getName().toLowerCase();
                    for (String ext : fileExtensions) {
                        if (fileName.endsWith(ext)) {
                            map.put(file.getName(), file);
                            break;
                        }
                    }
                } else {
                    map.put(file.getName(), file);
                }
            }
        }

        return map;
    }

    /**
     * Returns null when the path does not exist. A path to a plain file gives a one-entry map
     * without applying the extension filter.
     */
    public static HashMap<String, File> getFiles(String filepath, final String... fileExtensions) {
        HashMap<String, File> map = null;
        File file = new File(filepath);
        if (file.exists()) {
            if (file.isDirectory()) {
                map = getFiles(file, fileExtensions);
            } else {
                map = new HashMap<String, File>();
                map.put(file.getName(), file);
            }
        }

        return map;
    }

    /**
     * Unlike getFiles, this recurses into subdirectories and returns a flat list. It uses the same
     * lowercase extension matching.
     */
    public static ArrayList<File> getFileList(File dir, final String... fileExtensions) {
        ArrayList<File> files = new ArrayList<File>();
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                if (fileExtensions.length != 0) {
                    String fileName = file.getName().toLowerCase();
                    for (String ext : fileExtensions) {
                        if (fileName.endsWith(ext)) {
                            files.add(file);
                            break;
                        }
                    }
                } else {
                    files.add(file);
                }
            } else {
                files.addAll(getFileList(file, fileExtensions));
            }
        }

        return files;
    }

    /**
     * Copies the whole source by channel transfer starting at position 0, and opening the target
     * truncates any existing content. Both channels are closed even when the transfer throws.
     */
    public static void copy(File fileFrom, File fileTo) throws IOException {
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(fileFrom).getChannel();
            dst = new FileOutputStream(fileTo).getChannel();
            dst.transferFrom(src, 0, src.size());
        } finally {
            silentlyClose(src, dst);
        }
    }

    /**
     * 将输入流转换成字节数组
     */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        if (null == inStream) {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    inStream = null;
                }
            }
        } else {
            ByteArrayOutputStream outStream = null;
            try {
                outStream = new ByteArrayOutputStream();
                // 创建存储数据区
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = inStream.read(buffer)) != -1) {
                    // 将特定数量的字节从此输出流写入到输出流中
                    outStream.write(buffer, 0, len);
                }
                return outStream.toByteArray();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        inStream = null;
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        outStream = null;
                    }
                }
            }
        }
        return null;
    }

    public static void delete(String filepath, String... filterFileName) {
        File file = new File(filepath);
        delete(file, filterFileName);
    }

    /**
     * Returns false only when the file's name exactly matches a filter name, case-sensitively. A
     * null or empty filter allows every file.
     */
    public static boolean canDeleteFile(File file, final String... filterFileName) {
        if (filterFileName != null && filterFileName.length > 0) {
            String file_name = file.getName();
            for (String filefilter : filterFileName) {
                if (file_name.equals(filefilter)) {
                    return false;
                }
            }
        }
        return true;
    }

    private final static void deleteFile(File file, final String... filterFileName) {
        if (canDeleteFile(file, filterFileName)) {
            file.delete();
        }
    }

    /**
     * Recursively deletes files under a directory, skipping files whose names are filtered. Only
     * files are passed to delete, so directories themselves stay in place. A missing path does
     * nothing.
     */
    public static void delete(File file, final String... filterFileName) {
        if (file.exists()) {
            if (file.isFile()) {
                deleteFile(file, filterFileName);
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files != null) {
                    int len = files.length;
                    int i = 0;
                    while (i < len) {
                        delete(files[i], filterFileName);
                        i++;
                    }
                }
            }
        }
    }
}
