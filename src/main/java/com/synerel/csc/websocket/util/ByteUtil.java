/*
 * Converts an int to four bytes, most significant first.
 */
package com.synerel.csc.websocket.util;

/**
 * 字节工具
 */
public class ByteUtil {

    /**
     * int转4字节(高位在前)
     */
    public static byte[] intToBytes(int value) {
        // Big-endian: 258 gives {0, 0, 1, 2}, and -1 gives four bytes of -1.
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }
}
