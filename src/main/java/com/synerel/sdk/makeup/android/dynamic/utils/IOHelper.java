/*
 * Copies files and directory trees between local paths and reads or writes whole files as text.
 * copyFile is the entry point: it clears an existing destination, then dispatches to
 * copySingleFile for a file or copyFolder for a directory, and copyFolder recurses back into both
 * for each child. A source ending in .zip is not copied byte for byte but handed to
 * ZipToFile.zipToFile with the destination path. Exceptions caught inside these methods become a
 * false or null result instead of propagating.
 */
package com.synerel.sdk.makeup.android.dynamic.utils;

import android.text.TextUtils;

import com.synerel.sdk.makeup.base.io.FileUtils;
import com.synerel.sdk.makeup.base.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * @ClassName: IOHelper
 * @Description: 文件操作类
 */

public class IOHelper {

    /**
     * 拷贝文件、文件夹下所有目录（太大了会有性能影响，注意拷贝源）
     *
     * @param srcFilePath 原文件路径(为工程目录下拷贝，需要携带绝对路径)
     * @param dstPath 目标路径(为本地存储目录下产生，不需要文件具体名称)
     */
    public static boolean copyFile(String srcFilePath, String dstPath) {
        boolean isSuccess = false;
        // Null or empty paths return false without touching the disk.
        if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(dstPath)) {
            return isSuccess;
        }
        File srcFile = new File(srcFilePath);
        File dstPathFile = new File(dstPath);
        // 文件存在时
        if (srcFile.exists()) {
            // The old destination is removed only after the source is known to exist, so a missing
            // source returns false and leaves the destination untouched.
            if (dstPathFile.exists()) {
                FileUtils.deleteFile(dstPathFile, false);
            }
            if (srcFile.isFile()) {
                isSuccess = copySingleFile(srcFilePath, dstPath);
            } else if (srcFile.isDirectory()) {
                isSuccess = copyFolder(srcFilePath, dstPath);
            } else { //其他情况视为成功
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 拷贝单文件
     */
    private static boolean copySingleFile(String srcFilePath, String dstPath) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(dstPath)) {
            return isSuccess;
        }
        File srcFile = new File(srcFilePath);
        File dstFile = new File(dstPath);
        if (srcFile.exists()) {
            if (dstFile.exists()) {
                FileUtils.deleteFile(dstFile, true);
            }
            // The .zip check looks only at the source name, so a zip file is extracted into
            // dstPath instead of copied; note that the call takes the destination first.
            if (srcFilePath.endsWith(".zip")) {
                //解压ZIP文件到指定目录
                isSuccess = ZipToFile.zipToFile(dstPath, srcFilePath);
            } else {
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                try {
                    // A missing parent directory makes this throw IOException, which lands in the
                    // catch and yields false.
                    dstFile.createNewFile();
                    bis = new BufferedInputStream(new FileInputStream(srcFile));
                    bos = new BufferedOutputStream(new FileOutputStream(dstFile));
                    int len;
                    byte[] buffer = new byte[2048];
                    // Copies in 2048-byte chunks until read returns -1 at end of file; success is
                    // set only after the whole stream has been written.
                    while ((len = bis.read(buffer)) > 0) {
                        bos.write(buffer, 0, len);
                    }
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing bos also flushes its buffer, so the last bytes reach the file only
                    // at this point.
                    IOUtils.close(bis);
                    IOUtils.close(bos);
                }
            }
        }
        return isSuccess;
    }

    /**
     * 拷贝文件夹
     *
     * @param srcFilePath 原文件路径
     * @param dstPath 目标路径(服务文件路径)
     */
    private static boolean copyFolder(String srcFilePath, String dstPath) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(dstPath)) {
            return isSuccess;
        }
        File srcFile = new File(srcFilePath);
        File dstPathFile = new File(dstPath);
        // 文件存在时
        if (srcFile.exists()) {
            if (dstPathFile.exists()) {
                //其实在上一个父类已经删除，当前文件不需要
                FileUtils.deleteFile(dstPathFile, false);
            } else {
                // mkdir creates only the last path segment, so the parent of dstPath must already
                // exist; otherwise isDirectory below is false and the copy reports failure.
                dstPathFile.mkdir();
            }
            boolean allCopied = dstPathFile.isDirectory();
            File[] currentFiles = srcFile.listFiles();
            // An empty or unreadable source directory copies nothing and succeeds as long as the
            // destination directory exists.
            if (currentFiles != null && currentFiles.length > 0) {
                for (File currentFile : currentFiles) {
                    if (currentFile.isDirectory()) {// 如果当前项为子目录 进行递归
                        // Child paths are built by string concatenation, so dstPath must end with
                        // a separator; for dstPath /sdcard/out/ and a child named img, the child
                        // goes to /sdcard/out/img/.
                        allCopied &= copyFolder(currentFile.getAbsolutePath(), dstPath + currentFile.getName() + File.separator);
                    } else if (currentFile.isFile()) {// 如果当前项为文件则进行文件拷贝
                        // Files take the same prefix without a trailing separator, e.g.
                        // /sdcard/out/a.txt, and &= keeps any earlier failure while the remaining
                        // entries are still copied.
                        allCopied &= copySingleFile(currentFile.getAbsolutePath(), dstPath + currentFile.getName());
                    }
                }
            }
            // Success requires the destination directory to exist and every nested copy to
            // succeed.
            isSuccess = allCopied;
        }
        return isSuccess;
    }

    /**
     * 将字符串写入到文件
     */
    public static boolean writeStringToFile(String fileString, File file) {
        boolean success = false;
        // The target must already exist as a regular file and the text must be non-empty, or
        // nothing is written and false is returned. FileWriter truncates the old contents and uses
        // the platform default charset.
        if (!TextUtils.isEmpty(fileString) && file != null && file.exists() && file.isFile()) {
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(file));
                bw.write(fileString);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        //content may not have been written
                        success = false;
                    }
                }
            }
        }
        return success;
    }

    /**
     * 读取文件为字符串
     */
    public static String readStringFromFile(File file) {
        String jsonDataString = null;
        // Missing files, directories and read errors all return null, while an empty file returns
        // an empty string.
        if (file != null && file.exists() && file.isFile()) {
            BufferedReader bufferedReader = null;
            String line = "";
            StringBuilder buf = new StringBuilder();
            try {
                // FileReader decodes with the platform default charset.
                bufferedReader = new BufferedReader((new FileReader(file)));
                while ((line = bufferedReader.readLine()) != null) {
                    // Each line gets a trailing \n, so \r\n endings become \n and non-empty
                    // content always ends with a newline; a file holding a\r\nb yields a\nb\n.
                    buf.append(line).append("\n");
                }
                jsonDataString = buf.toString();
            } catch (Exception e) {
                // 读取失败时返回null
            } finally {
                IOUtils.close(bufferedReader);
            }
        }
        return jsonDataString;
    }
}
