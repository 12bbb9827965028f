/*
 * Starts Glide requests bound to the given context, optionally circle-cropped with
 * GlideCircleTransform. The two network loaders share withDefault for the placeholder and error
 * image; the local loader sets neither.
 */
package com.synerel.sdk.base.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载图片；defaultResId 为加载中与失败时的图（0 为不设）。
 */
public class GlideUtils {

    public static void loadNetImage(Context activity, String url, int defaultResId, ImageView imageView) {
        // A missing context or target turns the call into a no-op instead of handing null to
        // Glide.
        if (activity == null || imageView == null)
            return;
        withDefault(Glide.with(activity).load(url), defaultResId).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, int defaultResId, ImageView imageView) {
        if (context == null || imageView == null)
            return;
        withDefault(Glide.with(context).load(url), defaultResId)
                .transform(new GlideCircleTransform(context)).into(imageView);
    }

    public static void loadLocalCircleImage(Context context, int resId, ImageView imageView) {
        if (context == null || imageView == null)
            return;
        Glide.with(context).load(resId).transform(new GlideCircleTransform(context)).into(imageView);
    }

    private static DrawableRequestBuilder<?> withDefault(DrawableRequestBuilder<?> builder, int defaultResId) {
        // A defaultResId of 0 leaves Glide's own behaviour. Otherwise the same image serves while
        // loading and on failure, and the builder is changed in place and returned for chaining.
        if (defaultResId != 0) {
            builder.placeholder(defaultResId).error(defaultResId);
        }
        return builder;
    }
}
