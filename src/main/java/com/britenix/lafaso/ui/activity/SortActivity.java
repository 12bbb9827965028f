/*
 * Screen that switches between a category grid and a brand list using a segment control placed as
 * the toolbar title. initView builds the toolbar and, when the intent extra "isShowBrand" is true,
 * selects the brand tab; initData then makes a two-slot fragment array and shows the current tab,
 * so that choice only counts if initView runs first. Each fragment is created on its first visit
 * and added hidden to sort_data_show; switching afterwards hides every existing fragment but the
 * chosen one in a single transaction.
 */
package com.britenix.lafaso.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;

import com.synerel.sdk.category.ui.fragment.GridCategoryFragment;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.ui.fragment.SortBrandFragment;
import com.britenix.lafaso.ui.widget.segment.SegmentControl;
import com.britenix.lafaso.ui.widget.toolbar.IOSToolbar;

/**
 * 分类
 *
 */
public class SortActivity extends BaseActivityWrapper implements SegmentControl.OnSegmentControlClickListener {

    // bar 角标
    private static final int BAR_CATEGORY = 0;
    /**
     * The tab indices double as slots in mAllFragment.
     */
    private static final int BAR_BRAND = 1;

    // 分类控件
    private SegmentControl mSegmentControl;

    // 头部控件
    private IOSToolbar mIosToolbar;

    // 所有fragment
    private Fragment[] mAllFragment;

    // 当前显示位置
    private int mCurrentIndex = 0;

    /**
     * Keeps the very first switch free of fade animations.
     */
    private boolean isFirstAdd = true;

    /**
     * Built in initView and entered again on every onStart.
     */
    private CpPage cpPage = null;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_sort;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 初始化头部
        mIosToolbar = (IOSToolbar) findViewById(R.id.sort_heaher_show);
        mSegmentControl = (SegmentControl) LayoutInflater.from(this).inflate(R.layout.layout_brandsort_segment, null);
        int color = Color.parseColor("#d9d9d9");
        mSegmentControl.setStrokeColor(color);
        mSegmentControl.setDefaultTextColor(Color.parseColor("#333333"));
        mIosToolbar.setTitle(mSegmentControl);
        cpPage = new CpPage(Cp.page.GLOBLE_PAGE);
        // Without the extra the category tab (index 0) is shown first.
        boolean mIsShowBrand = getIntent().getBooleanExtra("isShowBrand", false);
        if (mIsShowBrand) {
            mCurrentIndex = BAR_BRAND;
            mSegmentControl.setCurrentIndex(mCurrentIndex);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (cpPage != null) {
            CpPage.enter(cpPage);
        }
    }

    @Override
    protected void initListener() {
        mSegmentControl.setmOnSegmentControlClickListener(this);
        mIosToolbar.setMenuSelectedListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Two slots, matching BAR_CATEGORY and BAR_BRAND.
        mAllFragment = new Fragment[2];
        changeFragment(mCurrentIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSegmentControlClick(int index) {
        // Tapping the tab already shown does nothing.
        if (index != mCurrentIndex) {
            changeFragment(index);
        }
    }

    private void changeFragment(int index) {

        mCurrentIndex = index;

        // A fragment is created only the first time its tab is chosen.
        if (mAllFragment[index] == null) {
            initFragment(index);
        }

        // 显示选中的fragment，隐藏其余
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mAllFragment.length; i++) {
            Fragment fragment = mAllFragment[i];

            if (fragment == null) {
                continue;
            }

            // The same fade animations are set once per existing fragment; only the first switch
            // skips them.
            if (!isFirstAdd) {
                ft.setCustomAnimations(
                        android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out);
            }

            if (index != i) {
                ft.hide(fragment);
            } else {
                ft.show(fragment);

            }
        }

        isFirstAdd = false;

        // Commits even if the activity state was already saved, instead of throwing.
        ft.commitAllowingStateLoss();
    }

    private void initFragment(int index) {
        // 切换栏目
        Fragment fragment = null;
        switch (index) {
            case BAR_CATEGORY:
                Fragment categoryFragment = null;
                GridCategoryFragment gridCategoryFragment = new GridCategoryFragment();
                gridCategoryFragment.setProductListActivity(ProductListActivity.class);
                categoryFragment = gridCategoryFragment;
                mAllFragment[BAR_CATEGORY] = categoryFragment;
                break;
            case BAR_BRAND:
                fragment = new SortBrandFragment();
                mAllFragment[BAR_BRAND] = fragment;
                break;
            default:
                break;
        }

        // The add goes through its own transaction, committed before the show transaction in
        // changeFragment, so the fragment is added hidden and then shown.
        if (!mAllFragment[index].isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.sort_data_show, mAllFragment[index]).hide(mAllFragment[index]);
            ft.commit();
        }
    }
}
