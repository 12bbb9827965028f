/*
 * Encrypts a string with DES and returns Base64 without line breaks; LoginFragment uses it for the
 * desPassword field of the login.
 */
package com.britenix.lafaso.session.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密：以传入的密钥（取前 8 字节）做 DES/ECB/PKCS5Padding，结果 Base64
 */
public class DesEncrypt {
	public static String encrypt(String data, String key) throws Exception {
		// A key shorter than 8 UTF-8 bytes makes DESKeySpec throw InvalidKeyException, and that
		// exception reaches the caller.
		DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
