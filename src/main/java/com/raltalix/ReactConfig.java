/*
 * Holds static settings that any class in the process can read or change.
 */
package com.raltalix;

public class ReactConfig {

    public static boolean isEmptyBuildPacage = false;
    public final static String RN_SDK_VERSION_NAME = "reactnative_sdk_version";

    public static String reactVersion;

}
