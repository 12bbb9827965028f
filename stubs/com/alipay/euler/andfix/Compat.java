/*
 * Stand-in for AndFix's Compat (hot-patch library, not served by any registry). AndFix patches
 * methods of a running ART through native code; this runtime has none, so neither patch format is
 * supported and the callers skip patching.
 */
package com.alipay.euler.andfix;

public class Compat {

    public static synchronized boolean isSupport() {
        return false;
    }

    public static synchronized boolean isSupportV2() {
        return false;
    }
}
