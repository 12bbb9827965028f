/*
 * Static helpers for file names, readable sizes, storage locations, and writing or deleting files
 * on Android. The name helpers cut at the last '.' or the last path separator. The size helpers
 * divide by 1024 to build K or M text. saveStringToFile first calls makeFile, which replaces any
 * existing file, and then writes into it. The download directory path is built once, when the
 * class loads, from the system data directory and the application package name. So BaseApplication
 * must already provide its context when FileHelper is first used.
 */
package com.britenix.lafaso.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 对文件／文件夹操作
 *
 */
public class FileHelper {

    /**
     * 根据文件名取得文件后缀名
     *
     * @param fileName
     * @return
     */
    public static String getFileFormat(String fileName) {
        if (com.synerel.sdk.session.common.utils.StringHelper.isBlank(fileName)) {
            return "";
        }
        // With no '.', point is -1 and the whole name is returned. "a.tar.gz" gives "gz".
        int point = fileName.lastIndexOf('.');
        return fileName.substring(point + 1);
    }

    /**
     * 根据路径取得文件名
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        if (com.synerel.sdk.session.common.utils.StringHelper.isBlank(filePath)) {
            return "";
        }
        // The platform separator works the same way: "/sdcard/x/a.png" gives "a.png", and a path
        // with no separator comes back unchanged.
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    /**
     * 从图片中提取字节流
     *
     * @param bm
     * @return
     */
    public static byte[] resBitmap(Bitmap bm) {
        ByteArrayOutputStream baos = null;
        if (bm != null) {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the bytes. A null bitmap
            // gives null, not an empty array.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

        }
        return baos != null ? baos.toByteArray() : null;
    }

    /**
     * Null and directories also count as absent.
     */
    public static boolean isExists(File file) {
        if (file == null || !file.exists() || file.isDirectory())
            return false;
        // 空文件视为不存在
        return file.length() != 0;
    }

    private static final File DATADIRECTORY = Environment.getDataDirectory();
    /**
     * This is computed during class initialization, so the application context must be available
     * when FileHelper is first touched.
     */
    private static final String BASE_DATA_DIR = "/data/"
            + BaseApplication.getAppContext().getPackageName() + "/download";
    private static final String DATA_DATA_DIR = BASE_DATA_DIR;

    public static File getApkFilePath(Context context) {
        File file = null;
        try {
            // Joins the data directory, "/data/<package>/download", a separator and "/" into one
            // path. No file or directory is created on disk here.
            file = new File(DATADIRECTORY + DATA_DATA_DIR + File.separator
                    + "/");
        } catch (Exception e) {
            // do nothing (ignore exception)
        }
        return file;
    }

    /**
     * 格式化文件大小，方便显示
     *
     * @param fasttoken
     * @return
     */
    public static String getFileFormatSize(long fasttoken) {
        // Zero and negative sizes give "0". Otherwise, 2048 bytes is 2 K and gives "2K". 1572864
        // bytes is 1536 K, which reaches 1024, so it gives "1.5M".
        if (fasttoken <= 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("##.##");
        float temp = (float) fasttoken / 1024;
        if (temp >= 1024) {
            return df.format(temp / 1024) + "M";
        } else {
            return df.format(temp) + "K";
        }
    }

    public static String getFileKB(long fasttoken) {
        DecimalFormat df = new DecimalFormat("##.##");
        // Always reports in K, with no check for zero or negative values. 3072 bytes gives "3K".
        float temp = (float) fasttoken / 1024;
        return df.format(temp) + "K";
    }

    /**
     * 删除文件
     *
     * @param file
     */
    public static boolean removeFile(File file) {
        // 存在文件
        if (file != null) {
            // Returns the result of File.delete, or false for null. A directory that still holds
            // files is not deleted.
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * 删除指定目录下的文件
     *
     * @param file
     */
    public static void removeDir(File file) {
        try {
            // 是文件夹
            if (file.isDirectory()) {
                // Only direct children are deleted. Subdirectories that still hold files stay, and
                // so does the directory itself. Any Exception or Error is caught, so a failure
                // gives no sign to the caller.
                File[] fs = file.listFiles();
                if (fs != null) {
                    for (File f : fs) {
                        if (f.exists()) {
                            removeFile(f);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } catch (Error err) {
        }
    }

    /**
     * 清理目录下的文件
     */
    public static void deleteAll(File file) {
        removeDir(file);
    }

    /**
     * SDCARD是否存
     *
     * @return
     */
    public static boolean isSDCardAvaiable() {
        String status = Environment.getExternalStorageState();
        // True only in the MEDIA_MOUNTED state, so a read-only mount counts as unavailable.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取SD卡路径
     *
     * @return
     */
    public static String getSdCardDir() {
        File sdCardDir = Environment.getExternalStorageDirectory();
        return sdCardDir.getPath();
    }

    public static boolean saveStringToFile(String str, String path) {
        boolean result = false;
        if (TextUtils.isEmpty(str)) {
            return result;
        }

        OutputStream out = null;
        try {
            // A null or empty string has already returned false before this point. makeFile
            // removes any old file and creates missing parent directories before the stream opens.
            makeFile(path);

            out = new FileOutputStream(path);
            out.write(str.getBytes("UTF-8"));
            out.close();

            // result becomes true only after the UTF-8 bytes are written and the stream closes.
            // Any exception before that leaves it false.
            result = true;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    public static File makeFile(String filePath) {
        File newFile = new File(filePath);
        // An existing file is removed first, so the caller always starts with a new, empty file.
        if (newFile.exists()) {
            newFile.delete();
        }

        try {
            File parent = newFile.getParentFile();
            // mkdirs creates the whole missing parent chain. Failures are only printed, and the
            // File is returned anyway, so callers cannot assume it exists.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            newFile.createNewFile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return newFile;
    }

}
