package com.synerel.sdk.category.common;

import android.content.Context;

/**
 * The category part's image loader: the advertising part's memory/file cached loader.
 */
public class ImageLoader extends com.synerel.sdk.advertise.cache.ImageLoader {

    public ImageLoader(Context context) {
        super(context);
    }
}
