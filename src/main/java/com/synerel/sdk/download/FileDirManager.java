package com.synerel.sdk.download;

/**
 * The folder downloads are written into (set by Download.init).
 */
public class FileDirManager {

    private static String sFilePath;

    static void setFilePath(String path) {
        sFilePath = path;
    }

    public static String getFilePath() {
        return sFilePath;
    }
}
