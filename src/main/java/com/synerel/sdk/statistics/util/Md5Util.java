/*
 * Hashes bytes with MD5 and renders the 16-byte digest as 32 lower-case hex characters.
 */
package com.synerel.sdk.statistics.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex MD5 of the bytes; null for null. */
    public static String makeMd5Sum(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // High nibble first: byte 0x3A gives '3' then 'a'; the mask keeps a negative
                // byte's sign bits out of the index.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
