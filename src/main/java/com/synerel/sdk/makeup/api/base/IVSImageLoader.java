/*
 * Contract for image loading: find a locally stored file for a URL, or load a Bitmap through a
 * callback, with a synchCallback flag.
 */
package com.synerel.sdk.makeup.api.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

public interface IVSImageLoader {

    @Nullable
    File getLocalImageFile(String url);

    void loadImage(String url, boolean synchCallback, @NonNull VSImageLoadCallback callback);
}
