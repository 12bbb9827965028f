/*
 * Static entry point that forwards binary text to BinaryKeyDecoder.decodeKey.
 */
package com.synerel.shop.keyencode;

/**
 * 二进制文本解密类
 */

public class KeyEncode {

    public static String getKey(String binaryKey) {
        return BinaryKeyDecoder.decodeKey(binaryKey);
    }
}
