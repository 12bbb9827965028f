/*
 * Turns text made of space-separated groups of 0/1 digits into a string, one character per group.
 * splitBinaryGroups cuts the text, digitsToInts turns each group's characters into digit values,
 * and binaryToChar sums them as powers of two into a char.
 */
package com.synerel.shop.keyencode;

/**
 * 二进制解密类：以空格分隔的每组 0/1 文本转成一个字符
 */

public final class BinaryKeyDecoder {

    public static String decodeKey(String key) {

        return decodeBinaryText(key);
    }

    /**
     * 解析
     */
    public static String decodeBinaryText(String key) {
        String[] subText = splitBinaryGroups(key);

        char[] chars = new char[subText.length];
        for (int i = 0; i < subText.length; i++) {
            // 二进制转字符
            chars[i] = binaryToChar(subText[i]);
        }

        return String.valueOf(chars);
    }

    public static String[] splitBinaryGroups(String source) {
        // Splits on each single space, so two spaces in a row give an empty group, which decodes
        // to char 0; trailing empty groups are dropped by String.split.
        return source.split(" ");
    }


    public static char binaryToChar(String binaryString) {
        // 将0 1 转换成 01整数
        int[] binary = digitsToInts(binaryString);

        int result = 0;
        for (int j = 0; j < binary.length; j++) {

            // Reads digits from the right, so the last digit has weight 1. For "1000001", only the
            // first and last digits are 1, giving 64 + 1 = 65, which is 'A'.
            int t = binary[binary.length - 1 - j] << j;
            result = result + t;
        }

        // The cast keeps only the low 16 bits, so digits beyond the sixteenth from the right are
        // lost.
        return (char) (result);
    }


    public static int[] digitsToInts(String binaryString) {
        char[] digit = binaryString.toCharArray();
        int[] binary = new int[digit.length];
        for (int i = 0; i < digit.length; i++) {
            // Subtracts the code of '0' (48), so '0' gives 0 and '1' gives 1; any other character
            // is not rejected and gives its own offset.
            binary[i] = (int) digit[i] - 48;
        }

        return binary;
    }

}
