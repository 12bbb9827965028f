/*
 * Stand-in for the photopicker UI library's image loader (com.seakun.photopicker), which no registry
 * serves: the four static loads the chat rows call, done with Glide 3.
 */
package com.seakun.photopicker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader {

    /** A drawable resource, scaled to width x height (Integer.MIN_VALUE = the original size). */
    public static void load(Context context, int resId, ImageView view, int width, int height) {
        Glide.with(context).load(resId).override(width, height).fitCenter().into(view);
    }

    public static void load(Context context, String url, ImageView view, int width, int height) {
        Glide.with(context).load(url).override(width, height).fitCenter().into(view);
    }

    /** centerCrop: fill the view and cut what overflows, else fit inside it. */
    public static void load(Context context, String url, ImageView view, boolean centerCrop) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        (centerCrop ? request.centerCrop() : request.fitCenter()).into(view);
    }

    /** Like load, but neither kept in nor taken from Glide's caches (for pictures that change). */
    public static void loadNoCache(Context context, String url, ImageView view, int width, int height) {
        Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(width, height).fitCenter().into(view);
    }
}
