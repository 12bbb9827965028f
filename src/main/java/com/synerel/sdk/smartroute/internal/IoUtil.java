/*
 * Whole-file read and write helpers used by DataStorageImpl. Neither helper throws to its caller.
 */
package com.synerel.sdk.smartroute.internal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class IoUtil {

    /**
     * Returns null on any failure, such as a missing file, and an empty array for an empty file.
     */
    public static byte[] toByteArray(File file) {
        byte[] readed = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // available() only sizes the buffer. The loop reads 512-byte chunks until end of file.
            ByteArrayOutputStream fos = new ByteArrayOutputStream(fis.available());
            byte[] buf = new byte[512];
            int readCount = fis.read(buf);
            while (readCount != -1) {
                fos.write(buf, 0, readCount);
                readCount = fis.read(buf);
            }
            readed = fos.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return readed;
    }

    /**
     * Replaces the file's content. The stream truncates the file on open, so a failed write can
     * leave it empty, and the error is only printed.
     */
    public static void writeByteArray(File file, byte[] data) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

}
