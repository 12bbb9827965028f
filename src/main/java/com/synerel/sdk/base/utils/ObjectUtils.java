package com.synerel.sdk.base.utils;

/**
 * 对象判空与比较
 */
public class ObjectUtils {

    /** 两个都为 null 也算相等 */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** null 或空串为 true */
    public static boolean checkNull(Object obj) {
        return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
    }

    /** obj 为 null 时抛出 IllegalStateException(message) */
    public static void checkNullAndThrow(Object obj, String message) {
        if (obj == null) {
            throw new IllegalStateException(message);
        }
    }
}
