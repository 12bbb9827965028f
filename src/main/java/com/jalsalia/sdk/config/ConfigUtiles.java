/*
 * Computes the MD5 of a file's content as a lowercase hex string, using Commons Codec to read and
 * digest the stream.
 */
package com.jalsalia.sdk.config;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConfigUtiles {

    /**
     * 文件的MD5，小写十六进制；文件读不了时返回null
     */
    public static String getMD5(File file) {
        // Null, directories and missing files all return null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // md5Hex reads the stream in chunks to its end, so a large file is digested without
            // being loaded whole.
            return DigestUtils.md5Hex(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                // A failing close is ignored, because the digest has already been computed.
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
