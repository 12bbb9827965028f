/*
 * Removes emoji-like characters from input in one pass over the chars, allocating a copy only at
 * the first match, so text without matches costs no allocation and yields null.
 */
package com.synerel.live.utils;

/**
 * 过滤输入中的表情符号
 */
public class EmojiFilter {

    /**
     * @return 不含表情时返回 null (输入框保留原文)，否则返回去掉表情后的文字
     */
    public static CharSequence filterEmoji(CharSequence source) {
        if (source == null) {
            return null;
        }
        StringBuilder builder = null;
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char c = source.charAt(i);
            if (isEmoji(c)) {
                if (builder == null) {
                    builder = new StringBuilder(len);
                    // At the first match the clean prefix is copied in one step; e.g. "ab😀c"
                    // copies "ab", skips both surrogate halves and appends "c", giving "abc".
                    builder.append(source, 0, i);
                }
            } else if (builder != null) {
                builder.append(c);
            }
        }
        return builder == null ? null : builder.toString();
    }

    private static boolean isEmoji(char c) {
        // Works per UTF-16 char, so every surrogate half matches, removing all supplementary-plane
        // characters and not only emoji; the ranges add BMP arrow, dingbat and symbol blocks plus
        // the selector, joiner and keycap marks used inside emoji sequences.
        return Character.isSurrogate(c)
                || (c >= 0x2190 && c <= 0x27BF)
                || (c >= 0x2900 && c <= 0x2BFF)
                || c == 0x3030 || c == 0x303D
                || c == 0xFE0F || c == 0x200D || c == 0x20E3;
    }
}
