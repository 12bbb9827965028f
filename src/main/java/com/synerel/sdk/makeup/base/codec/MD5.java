package com.synerel.sdk.makeup.base.codec;

import java.security.MessageDigest;

/**
 * MD5 算法工具类
 */
public class MD5 {
	/**
	 * 摘要，返回byte[].
	 * @param cb
	 * @return
	 */
	public static byte[] digest2Bytes(byte[] cb){
		// Returns null when cb is null or when no MD5 provider is available; exceptions are
		// swallowed, never thrown.
		byte[] cbTemp = null;
		
		if(cb != null){
			try {
				MessageDigest m = MessageDigest.getInstance("MD5");
				cbTemp = m.digest(cb);
			} catch (Exception e) {}
		}
		return cbTemp;
	}
	
	/**
	 * 摘要，返回 String.
	 * @param str
	 * @return
	 */
	public static String digest2Str(String str) {
		// getBytes() uses the platform default charset, so the same text may hash differently on
		// another platform. A null str throws NullPointerException.
		return digest2Str(str.getBytes());
	}
	
	/**
	 * 摘要，返回 String.
	 * @param cb
	 * @return
	 */
	public static String digest2Str(byte[] cb){
		String strOut = null;
		
		// Null in, null out: the hex string is built only when a 16-byte digest came back.
		if(digest2Bytes(cb) != null){
			strOut = CByte.bytes2Hex(digest2Bytes(cb));
		}
			
		return strOut;
	}
}
