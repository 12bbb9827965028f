/*
 * Hashes a string's UTF-8 bytes, or raw bytes, with MD5 and writes each of the 16 digest bytes as
 * two lowercase hex digits.
 */
package com.synerel.sdk.base.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5，结果为 32 位小写十六进制
 */
public class Md5Util {

    public static String makeMD5(String str) {
        if (str == null)
            return null;
        try {
            return makeMd5Sum(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return makeMd5Sum(str.getBytes());
        }
    }

    public static String makeMd5Sum(byte[] data) {
        if (data == null)
            return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking each nibble handles negative bytes and keeps leading zeros: -1 gives
                // "ff" and 10 gives "0a".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
