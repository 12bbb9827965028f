/*
 * Entry point for category work: getCategory builds an empty request model and passes it, with the
 * caller's callback, to the manager taken from CategoryCreator, which reports the outcome through
 * that callback. One ImageLoader is kept in a static field and shared by every caller.
 */
package com.synerel.sdk.category.control;

import android.content.Context;

import com.synerel.sdk.category.CategoryCreator;
import com.synerel.sdk.category.common.ImageLoader;
import com.synerel.sdk.category.control.callback.CategoryCallback;
import com.synerel.sdk.category.model.RequsetCategoryParamModel;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Business controller
 */
public class CategoryController {
    private static ImageLoader sImageLoader;

    public CategoryController() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Get the image loader, created lazily and shared
     * @param context
     * @return
     */
    public static ImageLoader getImageLoader(Context context) {
        // The loader is built on the first call from that call's context, and every later call
        // returns the same object and ignores its own context argument.
        if (sImageLoader == null) {
            sImageLoader = new ImageLoader(context);
        }
        return sImageLoader;
    }

    /**
     * Get the category list
     * @param callback
     */
    public void getCategory(CategoryCallback callback) {
        RequsetCategoryParamModel model = new RequsetCategoryParamModel();
        CategoryCreator.getCategoryManager().getCategory(model, callback);
    }
}
