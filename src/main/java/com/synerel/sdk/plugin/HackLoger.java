package com.synerel.sdk.plugin;

/**
 * A class referenced (by class literal) from model constructors when ClassVerifier.PREVENT_VERIFY
 * is set; it holds nothing.
 */
public class HackLoger {
}
