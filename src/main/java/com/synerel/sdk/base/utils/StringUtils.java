package com.synerel.sdk.base.utils;

public class StringUtils {
    private static final String NULL = "null";

    private StringUtils() {
    }

    /**
     * @param checkContentNull also treat the text "null" (any case) as empty
     */
    public static boolean isEmpty(String target, boolean checkContentNull) {
        // With checkContentNull, "NULL" or "Null" also count as empty; whitespace never does.
        return (target == null || target.length() == 0 || (checkContentNull && NULL.equalsIgnoreCase(target)));
    }

    public static boolean isEmpty(String string) {
        return isEmpty(string, false);
    }

    /**
     * @return if str is null or a string with its value "null" return true, other-wise false
     */
    public static boolean isNull(String str) {
        return (str == null || NULL.equalsIgnoreCase(str));
    }

    /**
     * @return true if str is null, empty or "0"
     */
    public static boolean isEmptyOrZero(String str) {
        // isEmpty catches null first, so equals is never called on null; only the exact text "0"
        // matches.
        return isEmpty(str) || str.equals("0");
    }
}
