/*
 * Immutable pair of files: the native library location (soPath) and the model location (modePath).
 */
package com.synerel.sdk.makeup.android.dynamic.vsface;

import java.io.File;

public class VSFaceInfo {
    public final File soPath;
    public final File modePath;

    public VSFaceInfo(File soPath, File modePath) {
        this.soPath = soPath;
        this.modePath = modePath;
    }
}
