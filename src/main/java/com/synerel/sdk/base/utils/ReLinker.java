/*
 * Loads a native library by name and falls back to the file in the app's nativeLibraryDir when the
 * normal lookup fails.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;

import java.io.File;

/**
 * 加载 native 库：先按库名从 java.library.path 加载，找不到时再试应用的 native 库目录。
 */
public class ReLinker {

    public static void loadLibrary(Context context, String library) {
        try {
            System.loadLibrary(library);
        } catch (UnsatisfiedLinkError e) {
            String dir = context == null || context.getApplicationInfo() == null ? null
                    : context.getApplicationInfo().nativeLibraryDir;
            // mapLibraryName turns "foo" into the platform file name, which is libfoo.so on
            // Android.
            File file = dir == null ? null : new File(dir, System.mapLibraryName(library));
            if (file == null || !file.exists()) {
                // With no usable directory or file, the original UnsatisfiedLinkError is rethrown
                // unchanged.
                throw e;
            }
            System.load(file.getAbsolutePath());
        }
    }
}
