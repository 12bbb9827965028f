package com.synerel.sdk.plugin;

/**
 * Patch-loading switch read by model classes: while true they reference HackLoger from their
 * constructor. Patching is off in this build.
 */
public class ClassVerifier {
    public static boolean PREVENT_VERIFY = false;
}
