/*
 * Logging stub: log ignores its arguments, and isDebug is constant false.
 */
package com.britenix.lafaso.product.details;

public class LogUtils {
    public final static boolean isDebug = false;
    
    public static void log(String tag, String msg) {
    }
}
