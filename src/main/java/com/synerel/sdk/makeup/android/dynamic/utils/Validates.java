/*
 * Checks groups of strings for emptiness with TextUtils.isEmpty, where both null and "" count as
 * empty. A null or zero-length argument array counts as all empty and as any empty at the same
 * time.
 */
package com.synerel.sdk.makeup.android.dynamic.utils;

import android.text.TextUtils;

/**
 * @ClassName: Validates
 * @Description: 字符串判空
 */

public class Validates {
    private Validates() {
    }

    /**
     * 所有值为空
     *
     * @param strings
     */
    public static boolean allEmpty(String... strings) {
        boolean result = true;
        if (strings != null && strings.length != 0) {
            for (String s : strings) {
                if (!TextUtils.isEmpty(s)) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 任意值为空
     *
     * @param strings
     */
    public static boolean anyEmpty(String... strings) {
        boolean result = false;
        if (strings != null && strings.length != 0) {
            for (String s : strings) {
                // anyEmpty("a", "") turns true at the second value, while allEmpty("a", "") turns
                // false at the first.
                if (TextUtils.isEmpty(s)) {
                    result = true;
                    break;
                }
            }
        } else {
            result = true;
        }

        return result;
    }
}
