/*
 * Shows the category list by supplying a layout id and the initView, initListener and initData
 * overrides to BaseFragment. initData requests categories through the controller from
 * CategoryCreator and, on success, passes the list to the CategoryView found in initView.
 */
package com.synerel.sdk.category.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.category.CategoryCreator;
import com.synerel.sdk.category.R;
import com.synerel.sdk.category.control.callback.CategoryCallback;
import com.synerel.sdk.category.model.CategoryModel;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * Main category list fragment
 */
public class CategoryFragment extends BaseFragment {
    private CategoryView mCategoryView;

    public CategoryFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_category_main;
    }

    @Override
    protected void initView(View rootView) {
        // The view is looked up on getRootView rather than on the rootView argument, and it must
        // be set before the category reply arrives, because onSuccess uses it.
        mCategoryView = (CategoryView) getRootView().findViewById(R.id.category);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        CategoryCreator.getCategoryController().getCategory(new CategoryCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(List<CategoryModel> catogoryModelList) {
                // The list is never empty here, because CategoryManager turns null or empty data
                // into onFailed instead.
                mCategoryView.initData(catogoryModelList);
            }

            @Override
            public void onFailed(VipAPIStatus error) {

            }
        });

    }
}
