/*
 * Shows a category page. initData and the retry click request the category list, and a non-empty
 * result becomes one inflated block per category, appended to mRootLayout. Each block has a title
 * and a grid of square sub-category images. An empty result shows the empty view, and null data or
 * a failure shows the error view with this fragment as the retry listener. Tapping an image opens
 * the product list with that sub-category's id, name and index.
 */
package com.britenix.lafaso.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.utils.AdImageUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;
import com.britenix.lafaso.R;
import com.britenix.lafaso.custom.FlashSaleCreator;
import com.britenix.lafaso.model.entity.CategoryModel;
import com.britenix.lafaso.ui.activity.ProductListActivity;

import java.util.List;

public class SortCategoryFragment extends VaryViewFragment implements View.OnClickListener{
    /**
     * Container that each category block is appended to.
     */
    private LinearLayout mRootLayout;

    public static SortCategoryFragment newInstance() {
        return new SortCategoryFragment();
    }

    @Override public View provideDataView() {
        return mRootView.findViewById(R.id.sortcategory_parent);
    }

    @Override
    protected void initView(View rootView) {
        mRootLayout = (LinearLayout) mRootView.findViewById(R.id.sortcategory_content);
        super.initView(rootView);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_sortcategory;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        showLoadingView();
        getCategoryListdata();
    }

    /************************ 网络请求 **************************/
    private void getCategoryListdata() {
        FlashSaleCreator.getFlashSaleController().getCategory(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Non-null data is cast straight to a category list; null is treated as an error.
                if (data != null) {
                    List<CategoryModel> catogoryModelList = (List<CategoryModel>) data;
                    if (catogoryModelList.isEmpty()) {
                        showEmptyView(getString(R.string.empty_tips));
                    } else {
                        addCategoryView(catogoryModelList);
                        showDataView();
                    }
                } else {
                    showErrorView(getString(com.britenix.lafaso.R.string.error_tips), SortCategoryFragment.this);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                showErrorView(getString(com.britenix.lafaso.R.string.error_tips), SortCategoryFragment.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Retry from the error view; with no network the click does nothing.
        if (Utils.isNetworkAvailable(getActivity())) {
            showLoadingView();
            getCategoryListdata();
        }
    }

    private void addCategoryView(List<CategoryModel> categoryModelList) {
        // Each image edge is a quarter of the display width, e.g. a 1080 px wide display gives 270
        // px squares.
        int imageHeight = AndroidUtils.getDisplayWidth() / 4;
        for (CategoryModel category : categoryModelList) {
            // The item is inflated against mRootLayout for its layout params but not attached. The
            // addView at the end attaches it, and only for non-null categories.
            View categoryView = LayoutInflater.from(getActivity()).inflate(R.layout.sortcategory_item, mRootLayout, false);
            TextView tvTitle = (TextView) categoryView.findViewById(R.id.sortcategory_title_tv);
            GridLayout gridLayout = (GridLayout) categoryView.findViewById(R.id.sortcategory_gridlayout);
            // Null entries add nothing; a category without sub-categories still gets its titled
            // block.
            if (category != null) {
                if (!StringUtils.isEmpty(category.name)) {
                    tvTitle.setText(category.name);
                }

                List<CategoryModel> subCategoryList = category.subCategories;
                if (subCategoryList != null && !subCategoryList.isEmpty()) {
                    for (int i = 0; i < subCategoryList.size(); i++) {
                        final CategoryModel subCategory = subCategoryList.get(i);
                        RatioImageView categoryImage = new RatioImageView(getActivity());
                        // An equal original width and height keep the image square.
                        categoryImage.setOriginalSize(180, 180);
                        categoryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The loop index is copied to a final local so the click listener can
                        // capture it.
                        final int position = i;
                        categoryImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoProductListActivity(subCategory.categoryId, subCategory.name, position);
                            }
                        });

                        //GrowingIO
                        AdImageUtils.setGrowingIoViewContent(categoryImage, subCategory.name);

                        // Sub-categories with an empty image URL leave the image blank.
                        if (!StringUtils.isEmpty(subCategory.imageURL)) {
                            GlideUtils.loadNetImage(getActivity(), subCategory.imageURL, 0, categoryImage);
                        }

                        gridLayout.addView(categoryImage);
                        // The params are read after addView, which gives GridLayout.LayoutParams
                        // for the cast. Width and height are then set in place to the square size.
                        GridLayout.LayoutParams lp = (GridLayout.LayoutParams) categoryImage.getLayoutParams();
                        lp.height = imageHeight;
                        lp.width = imageHeight;
                    }
                }
                mRootLayout.addView(categoryView);
            }
        }
    }

    private void gotoProductListActivity(String cid, String className, int position) {
        Intent intent = new Intent(getActivity(), ProductListActivity.class);
        intent.putExtra("origin_id", "3");
        intent.putExtra("module_id", "1");
        intent.putExtra("classid", cid);
        intent.putExtra("className", className);
        intent.putExtra("ad_id", cid);
        // Here ad_place_id is zero-based: the first image in a grid sends "0".
        intent.putExtra("ad_place_id", String.valueOf(position));
        startActivity(intent);
    }

}
