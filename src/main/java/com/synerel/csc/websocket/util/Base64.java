package com.synerel.csc.websocket.util;

/**
 * Base64编码, with the flags of android.util.Base64: NO_PADDING drops the '=', NO_WRAP writes no line
 * breaks (otherwise one every 76 characters), URL_SAFE uses '-' and '_'.
 */
public class Base64 {

    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int URL_SAFE = 8;

    public static String encodeToString(byte[] input, int flags) {
        java.util.Base64.Encoder encoder = (flags & URL_SAFE) != 0 ? java.util.Base64.getUrlEncoder()
                : ((flags & NO_WRAP) != 0 ? java.util.Base64.getEncoder()
                : java.util.Base64.getMimeEncoder(76, new byte[] { '\n' }));
        if ((flags & NO_PADDING) != 0) {
            encoder = encoder.withoutPadding();
        }
        String s = encoder.encodeToString(input);
        return (flags & NO_WRAP) == 0 && !s.isEmpty() ? s + "\n" : s;
    }
}
