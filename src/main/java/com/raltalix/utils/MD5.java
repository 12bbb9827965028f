package com.raltalix.utils;

import com.jalsalia.sdk.config.ConfigUtiles;

import java.io.File;

/**
 * The MD5 of a file, as lower-case hex; null when there is no such file.
 */
public class MD5 {

    public static String md5sum(String path) {
        return ConfigUtiles.getMD5(new File(path));
    }
}
