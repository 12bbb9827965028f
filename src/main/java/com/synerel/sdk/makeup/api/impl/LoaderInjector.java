/*
 * Public hooks that replace the API loader, downloader and image loader. Each hook forwards to the
 * package-private setter on VipAPIUtil or ImageLoader. Calls made before injection use the lazily
 * created defaults.
 */
package com.synerel.sdk.makeup.api.impl;

import com.synerel.sdk.makeup.api.base.IVSAPILoader;
import com.synerel.sdk.makeup.api.base.IVSDownloader;
import com.synerel.sdk.makeup.api.base.IVSImageLoader;

public class LoaderInjector {

    public static void setApiLoader(IVSAPILoader apiLoader) {
        VipAPIUtil.setAPILoader(apiLoader);
    }

    public static void setDownloader(IVSDownloader downloader) {
        VipAPIUtil.setDownloader(downloader);
    }

    public static void setImageLoader(IVSImageLoader imageLoader) {
        ImageLoader.setLoader(imageLoader);
    }
}
