/*
 * Fetches the category list. getCategory sends the request model to APIConfig.GET_CATEGORY through
 * AQueryCallbackUtil and names CategoryListResult as the response type. It then turns each reply
 * on the generic VipAPICallback into one call on the typed CategoryCallback: onSuccess with a
 * non-empty list, or onFailed with a status.
 */
package com.synerel.sdk.category.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.category.control.callback.CategoryCallback;
import com.synerel.sdk.category.model.CategoryListResult;
import com.synerel.sdk.category.model.CategoryModel;
import com.synerel.sdk.category.model.RequsetCategoryParamModel;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * Category manager
 */
public class CategoryManager {
    public CategoryManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public void getCategory(RequsetCategoryParamModel requsetCategoryModel, final CategoryCallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_CATEGORY, requsetCategoryModel, CategoryListResult.class, new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                // A null payload becomes failure -1111 and an empty list becomes failure -1112, so
                // the caller's onSuccess only ever receives a list with at least one entry.
                if (data != null) {
                    // The cast is unchecked, so data is expected to be the list carried by
                    // CategoryListResult.
                    List<CategoryModel> vo = (List<CategoryModel>) data;
                    if (vo.size() > 0) {
                        callback.onSuccess(vo);
                    } else {
                        VipAPIStatus error = new VipAPIStatus(-1112, "data length is 0");
                        callback.onFailed(error);
                    }
                } else {
                    VipAPIStatus error = new VipAPIStatus(-1111, "data is null");
                    callback.onFailed(error);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // Errors reported by the API layer are passed on to the caller unchanged.
                callback.onFailed(error);
            }
        });
    }
}
