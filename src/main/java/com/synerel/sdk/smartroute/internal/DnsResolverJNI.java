/*
 * Java side of the SmartRouteJNI native library. loadLibrary must succeed before
 * createDnsResolverJni or any instance method is used. Otherwise the native calls throw
 * UnsatisfiedLinkError, which DnsResolver catches around each call.
 */
package com.synerel.sdk.smartroute.internal;

public class DnsResolverJNI {

    /**
     * .so 文件曾经加载的状态
     */
    public static volatile boolean soLoaded;

    static {
        // Stays false after a failed load, which is only printed, so a later loadLibrary call can
        // try again.
        soLoaded = false;
    }

    /**
     * 尝试加载.so文件
     */
    public static void loadLibrary() {
        try {
            System.loadLibrary("SmartRouteJNI");
            soLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建该类的实例
     *
     * @return DnsResolverJNI instance
     */
    public static native DnsResolverJNI createDnsResolverJni();

    /**
     * The native side receives AppEnv as its read-only environment and DataStorageImpl as its file
     * store, both through IDataBridge.
     */
    public native void init(IDataBridge appEnv, IDataBridge dataStorage, TrackingWrapper
            tracking);

    public native void setTrackingInterface(TrackingWrapper itracking);

    public native void setDataStorageInterface(IDataBridge dataStorage);

    public native void refresh(int event);

    public native String resolve(String domain);

    public native void markDown(String domain);

    public native void pause();

    public native void resume();

    public native void enableTracking(boolean isEnable);

    public native boolean probingEnabled();

    public native boolean isDisableDomain();
}
