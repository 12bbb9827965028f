package com.britenix.lafaso.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) encryption of values the bank-card API takes encrypted (agrNo).
 * The key is the first 24 bytes of the given key text; the result is Base64 text.
 */
public class HiThreeDes {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encryptMode(String key, String src) {
        if (src == null) {
            return null;
        }
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF8), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)));
            return Base64.encodeToString(cipher.doFinal(src.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
