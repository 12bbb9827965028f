/*
 * Category screen that hands a caller-chosen product list activity to its CategoryView.
 */
package com.synerel.sdk.category.ui.fragment;

import android.view.View;

import com.synerel.sdk.category.R;

/**
 * The category list whose entries open the given product list activity.
 */
public class GridCategoryFragment extends CategoryFragment {

    private Class<?> mProductListActivity;

    public void setProductListActivity(Class<?> productListActivity) {
        mProductListActivity = productListActivity;
    }

    @Override
    protected void initView(View rootView) {
        // The class is copied into the CategoryView during initView, so setProductListActivity
        // must be called before the view is built; later calls don't reach it.
        super.initView(rootView);
        ((CategoryView) getRootView().findViewById(R.id.category)).setProductListActivity(mProductListActivity);
    }
}
