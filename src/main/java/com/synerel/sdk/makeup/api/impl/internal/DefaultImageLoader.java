package com.synerel.sdk.makeup.api.impl.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.synerel.sdk.makeup.api.base.ExceptionErrorCodes;
import com.synerel.sdk.makeup.api.base.IVSImageLoader;
import com.synerel.sdk.makeup.api.base.VSImageLoadCallback;
import com.synerel.sdk.makeup.api.base.VSLoaderStatus;

import java.io.File;

/**
 * The image loader used unless one is injected: images are downloaded once into the cache folder
 * and decoded from there. With synchCallback the work and the callback run on the calling thread
 * (callers that wait for the result use it off the main thread); otherwise on a worker, with the
 * callback posted to the main thread.
 */
public class DefaultImageLoader implements IVSImageLoader {

    @Nullable
    @Override
    public File getLocalImageFile(String url) {
        File file = DefaultDownloader.cacheFile(url);
        return file.isFile() ? file : null;
    }

    @Override
    public void loadImage(final String url, boolean synchCallback, @NonNull final VSImageLoadCallback callback) {
        if (synchCallback) {
            load(url, callback, false);
        } else {
            DefaultAPILoader.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    load(url, callback, true);
                }
            });
        }
    }

    private void load(String url, final VSImageLoadCallback callback, boolean onMain) {
        Bitmap bitmap = null;
        VSLoaderStatus status = null;
        try {
            File file = getLocalImageFile(url);
            if (file == null) {
                file = DefaultDownloader.cacheFile(url);
                DefaultDownloader.downloadTo(url, file);
            }
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap == null) {
                file.delete();
                status = new VSLoaderStatus(VSLoaderStatus.ErrorBadServerResponse, "not an image: " + url);
            }
        } catch (Exception e) {
            status = new VSLoaderStatus(ExceptionErrorCodes.exceptionToErrorCode(e), e.getMessage());
        }
        final Bitmap finalBitmap = bitmap;
        final VSLoaderStatus finalStatus = status;
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (finalStatus == null) {
                    callback.onSuccess(finalBitmap);
                } else {
                    callback.onFailed(finalStatus);
                }
            }
        };
        if (onMain) {
            DefaultAPILoader.MAIN.post(report);
        } else {
            report.run();
        }
    }
}
