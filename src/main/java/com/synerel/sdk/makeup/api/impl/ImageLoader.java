/*
 * Static entry point for image loading that forwards to one process-wide IVSImageLoader. A
 * DefaultImageLoader is created lazily unless another loader was injected through setLoader.
 * Results go straight to the supplied callback. The deprecated overload adapts a VipAPICallback by
 * converting failure statuses into VipAPIStatus.
 */
package com.synerel.sdk.makeup.api.impl;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.synerel.sdk.makeup.api.VipAPIStatus;
import com.synerel.sdk.makeup.api.base.IVSImageLoader;
import com.synerel.sdk.makeup.api.base.VSImageLoadCallback;
import com.synerel.sdk.makeup.api.base.VSLoaderStatus;
import com.synerel.sdk.makeup.api.impl.internal.DefaultImageLoader;

import java.io.File;

public class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Volatile so that the double-checked lazy creation in getDefaultLoader hands other threads a
     * fully built loader.
     */
    private static volatile IVSImageLoader loader;

    private static IVSImageLoader getDefaultLoader() {
        if (loader == null) {
            synchronized (ImageLoader.class) {
                if (loader == null) {
                    loader = new DefaultImageLoader();
                }
            }
        }
        return loader;
    }

    /**
     * The injected loader replaces the current one; passing null makes the next call create a
     * fresh default.
     */
    static synchronized void setLoader(IVSImageLoader loader) {
        ImageLoader.loader = loader;
    }

    @Nullable
    public static File getLocalImageFile(String url) {
        return getDefaultLoader().getLocalImageFile(url);
    }

    public static void loadImage(String url, @NonNull VSImageLoadCallback callback) {
        // This overload always requests synchronous callback delivery by passing true.
        getDefaultLoader().loadImage(url, true, callback);
    }

    @Deprecated
    public static void loadImage(String url, @NonNull final VipAPICallback callback) {
        loadImage(url, new VSImageLoadCallback() {
            @Override
            public void onSuccess(@Nullable Bitmap loadedData) {
                callback.onSuccess(loadedData);
            }

            @Override
            public void onFailed(@NonNull VSLoaderStatus loaderStatus) {
                // Only the code and message carry over into the VipAPIStatus.
                callback.onFailed(new VipAPIStatus(loaderStatus.getCode(), loaderStatus.getMessage()));
            }
        });
    }
}
