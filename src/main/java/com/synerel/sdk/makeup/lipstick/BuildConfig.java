package com.synerel.sdk.makeup.lipstick;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.synerel.sdk.makeup.lipstick";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "2.1.1.1";
  public static final int VSFACE_RESOURCE_FROM = 0;
  public static final int VSFACE_SO_TYPE = 0;
  public static final boolean LIPSTICK_SDK_FILTER_MOBILE = false;
  public static final boolean LIPSTICK_SDK_SINGLE_LIB = true;
  public static final String LIPSTICK_SDK_NAME = "MakeupLipstickCore";
}
