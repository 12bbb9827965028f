/*
 * Contract for loading the native makeup library and reporting whether it succeeded.
 */
package com.synerel.sdk.makeup.android.internal;

interface VSMakeupJniLoader {
    /**
     * 加载底层C库并返回加载结果
     */
    boolean loadLibrary() throws Exception;
}
