/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as 32 hex characters.
 */
package com.jalsalia.csc.chat.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5摘要工具
 */
public class MD5Util {

    /**
     * 32位小写十六进制MD5
     */
    public static String MD5(String s) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(s.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff turns a byte such as -1 into 255, which prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
