/*
 * Fixes the generic result base to a list of CategoryModel, so the category request can name
 * CategoryListResult.class as its response type.
 */
package com.synerel.sdk.category.model;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class CategoryListResult extends BaseResult<List<CategoryModel>> {
    public CategoryListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
