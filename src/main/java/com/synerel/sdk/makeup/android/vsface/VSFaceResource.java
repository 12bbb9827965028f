/*
 * Immutable holder for the absolute paths a resource service resolved: native library, face model
 * and landmark model; the library path is null when the service uses no external library.
 */
package com.synerel.sdk.makeup.android.vsface;

public class VSFaceResource {

    private final String mSoPath;
    private final String mFaceModelPath;
    private final String mLandmarkPath;

    public VSFaceResource(String soPath, String faceModelPath, String landmarkPath) {
        mSoPath = soPath;
        mFaceModelPath = faceModelPath;
        mLandmarkPath = landmarkPath;
    }

    public String getSoPath() {
        return mSoPath;
    }

    public String getFaceModelPath() {
        return mFaceModelPath;
    }

    public String getLandmarkPath() {
        return mLandmarkPath;
    }
}
