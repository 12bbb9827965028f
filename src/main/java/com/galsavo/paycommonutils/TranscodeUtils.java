/*
 * Encodes a Java string into UTF-8 bytes by hand, using one to four bytes per code point, and
 * returns an array trimmed to the bytes written.
 */
package com.galsavo.paycommonutils;

/**
 * 编码转换工具类
 */
public class TranscodeUtils {
	
	/**
	 * 中文字符编码--转换为UTF-8字节
	 * @param gbkStr 字符串参数
	 * @return 根据传入的参数，返回该参数转码
	 */
	public static byte[] getUTF8toGBKString(String gbkStr) {
		int n = gbkStr.length();
		// 非ASCII字符按三字节编码
		byte[] utfBytes = new byte[3 * n];
		int k = 0;
		for (int i = 0; i < n; i++) {
			int m = gbkStr.charAt(i);
			if (m < 128 && m >= 0) {
				utfBytes[k++] = (byte) m;
				continue;
			}
			// In the two-byte case, 'é' (0xE9) becomes 0xC3 0xA9.
			if (m < 0x800) {
				utfBytes[k++] = (byte) (0xc0 | (m >> 6));
				utfBytes[k++] = (byte) (0x80 | (m & 0x3f));
				continue;
			}
			// A valid surrogate pair uses two chars and yields four bytes, which still fits the
			// 3*n buffer. A lone surrogate falls through to the three-byte branch.
			if (Character.isHighSurrogate((char) m) && i + 1 < n && Character.isLowSurrogate(gbkStr.charAt(i + 1))) {
				int cp = Character.toCodePoint((char) m, gbkStr.charAt(++i));
				utfBytes[k++] = (byte) (0xf0 | (cp >> 18));
				utfBytes[k++] = (byte) (0x80 | ((cp >> 12) & 0x3f));
				utfBytes[k++] = (byte) (0x80 | ((cp >> 6) & 0x3f));
				utfBytes[k++] = (byte) (0x80 | (cp & 0x3f));
				continue;
			}
			// In the three-byte case, '中' (0x4E2D) becomes 0xE4 0xB8 0xAD.
			utfBytes[k++] = (byte) (0xe0 | (m >> 12));
			utfBytes[k++] = (byte) (0x80 | ((m >> 6) & 0x3f));
			utfBytes[k++] = (byte) (0x80 | (m & 0x3f));
		}
		// ASCII and two-byte characters leave unused space, so the array is trimmed; if every
		// character takes three bytes, the buffer itself is returned.
		if (k < utfBytes.length) {
			byte[] tmp = new byte[k];
			System.arraycopy(utfBytes, 0, tmp, 0, k);
			return tmp;
		}
		return utfBytes;
	}

}
