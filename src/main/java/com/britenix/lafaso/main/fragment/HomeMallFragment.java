/*
 * Builds the mall home tab: an ad header above a tab strip and a pager with one product page per
 * category, all inside a pull-to-refresh frame. Loading runs in a fixed chain. refreshAll shows
 * the loading view and asks the ad header for its data. The ad callback then requests the category
 * list whether the ad request succeeded or failed, and the category result rebuilds the pages.
 * Pull-to-refresh enters the same chain at the ad request. After each rebuild or page swipe,
 * selectFragment hands the shown page to the scrollable layout and lets that page load its
 * products the first time it is shown.
 */
package com.britenix.lafaso.main.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.utils.AdShowDialogUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrClassicFrameLayout;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrDefaultHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrFrameLayout;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrUIHandler;
import com.britenix.lafaso.R;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.main.adapter.MallProductPagerAdapter;
import com.britenix.lafaso.model.entity.CategoryRankListModel;
import com.britenix.lafaso.ui.view.AdViewMall;
import com.britenix.lafaso.ui.view.SearchTitleView;
import com.britenix.lafaso.ui.widget.ScrollableLayout;
import com.britenix.lafaso.ui.widget.recyclerview.BeePtrHeaderView;

import java.util.ArrayList;
import java.util.List;

public class HomeMallFragment extends VaryViewFragment {
    /**
     * Pages and their tab titles are filled together in initFragmentList, so index i of this list
     * and index i of mTitleList describe the same category.
     */
    private ArrayList<VaryViewFragment> mFragmentList = new ArrayList<VaryViewFragment>();
    private List<String> mTitleList = new ArrayList<String>();
    private PagerSlidingTabStrip mViewPagerTab;
    private ViewPager mViewPager;
    private MallProductPagerAdapter mAdapter;
    private SearchTitleView mSearchTitleView;
    private List<CategoryRankListModel> mCategoryRankList;
    private ScrollableLayout mScrollableLayout;
    /**
     * Set while a category-list request is in flight; requestCategoryRankList does nothing while
     * it is true, and both result handlers clear it.
     */
    private boolean mIsLoading = false;
    private PtrClassicFrameLayout mPtrFrame;
    private AdViewMall mAdHeadView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.home_mall_fragment;
    }

    @Override
    public View provideDataView() {
        return mPtrFrame;
    }

    @Override
    protected void initView(View rootView) {
        mSearchTitleView = (SearchTitleView) mRootView.findViewById(R.id.search_title_view);
        mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_frame_layout);
        PtrUIHandler headView = new BeePtrHeaderView(getActivity());

        mPtrFrame.setHeaderView((View) headView);
        mPtrFrame.addPtrUIHandler(headView);
        mPtrFrame.setPtrHandler(ptrHandler);
        mPtrFrame.setPullToRefresh(true);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1);

        mScrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollableLayout);
        LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.mall_ad_layout);
        mAdHeadView = new AdViewMall(getActivity());
        mAdHeadView.setAdRequestListener(mAdRequestListener);
        adLayout.addView(mAdHeadView);

        mViewPagerTab = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagetab);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setOffscreenPageLimit(4); //设置viewPage预加载
        // The base initView runs last, after mPtrFrame has been assigned, because provideDataView
        // returns that field.
        super.initView(rootView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Starts the first load chain from the ad header; the category list is requested only once
        // the ad callback answers.
        refreshAll();
        AdShowDialogUtil.requestAdData(this, "mall_ad_show_type", null);
    }

    public void refreshAll() {
        showLoadingView();
        requestListData();
    }

    public void requestListData() {
        // Only the ad request starts here; mAdRequestListener goes on to requestCategoryRankList
        // from both of its callbacks.
        mAdHeadView.requestAdData();
    }

    public void requestCategoryRankList() {
        if (!mIsLoading) {
            mIsLoading = true;
            MallCreator.getMallController().getCategoryRankList(new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    if (result != null) {
                        // If the cast or the success handling throws, control drops to
                        // onRequestFailed(null), so that failure shows no toast.
                        try {
                            List<CategoryRankListModel> dataResult = (List<CategoryRankListModel>) result;
                            onRequestSuccess(dataResult);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    onRequestFailed(null);
                }

                @Override
                public void onFailed(VipAPIStatus apiStatus) {
                    super.onFailed(apiStatus);
                    onRequestFailed(apiStatus.getMessage());
                }
            });
        }
    }

    public void onRequestSuccess(List<CategoryRankListModel> dataResult) {
        mIsLoading = false;
        // The pull-to-refresh indicator is stopped on success and on failure alike, so it does not
        // keep spinning after a pull.
        showDataView();
        mPtrFrame.refreshComplete();
        mCategoryRankList = dataResult;
        // An empty result leaves the pages already built in place, because initFragmentList
        // returns early on an empty list; the empty view appears only when the ad header is empty
        // too.
        initFragmentList(mCategoryRankList);
        if (isDataSourceEmpty()) {
            showEmptyView(null, mRefreshListener);
        }
    }

    public void onRequestFailed(String failString) {
        mIsLoading = false;
        showDataView();
        mPtrFrame.refreshComplete();
        // With nothing to show at all, the full-screen error view with a retry click replaces the
        // content; if old pages or ads are still shown, only a toast with the server message
        // appears, and nothing appears when the message is empty.
        if (isDataSourceEmpty()) {
            showErrorView(null, mRefreshListener);
        } else if (!TextUtils.isEmpty(failString)) {
            ToastUtils.showToast(failString);
        }
    }

    /**
     * 判断数据为空
     */
    protected boolean isDataSourceEmpty() {
        // Counts as empty only when both the category list and the ad header have nothing; for
        // example, a null list with a non-empty ad header is not empty, so a failure then gives a
        // toast instead of the error view.
        return (mCategoryRankList == null || mCategoryRankList.isEmpty()) && mAdHeadView.isEmpty();
    }

    protected void initFragmentList(List<CategoryRankListModel> categoryRankList) {
        if (categoryRankList == null || categoryRankList.isEmpty()) {
            return;
        }
        mFragmentList.clear();
        mTitleList.clear();
        for (CategoryRankListModel categoryRankModel : categoryRankList) {
            // Null entries are skipped, so the page count can be smaller than the list size; if
            // every entry is null, the early return keeps the old adapter.
            if (categoryRankModel != null) {
                mFragmentList.add(MallProductFragment.newInstance(categoryRankModel.id));
                mTitleList.add(categoryRankModel.name);
            }
        }
        if (mFragmentList.isEmpty()) {
            return;
        }
        // A new adapter is built on each rebuild instead of the old one being updated, and the tab
        // strip is then rebound to the pager.
        mAdapter = new MallProductPagerAdapter(getChildFragmentManager(),
                mFragmentList, mTitleList);
        mViewPager.setAdapter(mAdapter);
        mViewPagerTab.setViewPager(mViewPager);
        selectFragment();
    }

    protected void selectFragment() {
        // The work is posted to the main handler, so it runs after the current adapter setup or
        // page-change callback has returned.
        BaseApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    int position = mViewPager.getCurrentItem();
                    // Guards against a current item outside the list, for example after a rebuild
                    // with fewer categories.
                    if (position < mFragmentList.size()) {
                        // The cast holds because initFragmentList adds only MallProductFragment
                        // pages.
                        MallProductFragment innerScroll = (MallProductFragment) mFragmentList
                                .get(position);
                        if (innerScroll != null) {
                            mScrollableLayout.getHelper()
                                    .setCurrentScrollableContainer(innerScroll);
                            // canScrollVertically with -1 is true when the page's list is scrolled
                            // down from its top; in that case the shared header is collapsed.
                            if (innerScroll.getScrollableView() != null && ViewCompat
                                    .canScrollVertically(innerScroll.getScrollableView(), -1)) {
                                mScrollableLayout.closeHeader();
                            }
                            // The page fetches its products only the first time this is called;
                            // later selections keep what it already holds.
                            innerScroll.pageSelectLoad();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every swipe or tab tap hooks the scrollable layout to the newly shown page.
            selectFragment();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    PtrDefaultHandler ptrHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // A pull restarts from the ad request, so the categories reload after the ads, in the
            // same order as the first load.
            requestListData();
        }
    };

    VipAPICallback mAdRequestListener = new VipAPICallback() {
        @Override
        public void onSuccess(Object result) {
            super.onSuccess(result);
            // Swaps the loading view for the content as soon as ads arrive, without waiting for
            // the categories.
            showDataView();
            // Resumes the ad header one second later on the UI thread.
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdHeadView.onResume();
                }
            }, 1000);
            // Called on success and on failure alike, so a failed ad request never stops the
            // categories from loading.
            requestCategoryRankList();
        }

        @Override
        public void onFailed(VipAPIStatus apiStatus) {
            super.onFailed(apiStatus);
            requestCategoryRankList();
        }
    };

    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A retry from the empty or error view reruns the whole chain, including the loading
            // view.
            refreshAll();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mAdHeadView != null) {
            // Forwards the fragment lifecycle so the ad header resumes and pauses together with
            // the page.
            mAdHeadView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdHeadView != null) {
            mAdHeadView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearchTitleView != null) {
            mSearchTitleView.onDestroy();
        }
    }

    public void clickToTop() {
        if (mScrollableLayout != null) {
            // Going back to the top means expanding the header of the scrollable layout again.
            mScrollableLayout.openHeader();
        }
    }
}
