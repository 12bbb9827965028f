package com.synerel.sdk.category.control.callback;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.category.model.CategoryModel;

import java.util.List;

/**
 * Category callback interface
 */
public interface CategoryCallback {
    /**
     * Return the results for success
     * @param catogoryModelList
     */
    public void onSuccess(List<CategoryModel> catogoryModelList);

    /**
     * Not successful, return exception
     * @param error
     */
    public void onFailed(VipAPIStatus error);
}
