/*
 * Shows the new flash-sale page: an ad header, then items from SpecialAdAandBrandAndProductControl
 * in a two-column grid, plus a floating ad navigation bar, a go-to-top button that can show a
 * brand count, and a float ad. The header sits at adapter position 0, so adapter position p maps
 * to mDataSource index p - 1 throughout. List and bar stay in step over EventBus: an
 * AdNavigationEventFragment scrolls the list to that activity, and scrolling posts
 * AdNavigationEventView with the activity id now at the top.
 */
package com.britenix.lafaso.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.AdHomeFloatView;
import com.synerel.sdk.advertise.utils.AdShowDialogUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.CpEvent;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.main.adapter.ProductListAdapterNewFlash;
import com.britenix.lafaso.main.adapter.ProductListItemDecoration;
import com.britenix.lafaso.main.advavigation.AdNavigationView;
import com.britenix.lafaso.main.control.SpecialAdAandBrandAndProductControl;
import com.britenix.lafaso.main.eventBus.AdNavigationEventFragment;
import com.britenix.lafaso.main.eventBus.AdNavigationEventView;
import com.britenix.lafaso.main.view.FlashGoToTopView;
import com.britenix.lafaso.ui.view.AdBaseView;
import com.britenix.lafaso.ui.view.AdViewFlashSaleNew;

import de.greenrobot.event.EventBus;

import java.util.List;

/**新版限时特卖首页*/
public class HomeFlashSaleFragmentNew extends BaseFlashSaleFragmentNew {

    public static final int PAGE_SIZE = 20;

    private AdNavigationView mAdNavigationView;
    /**
     * True once the header supplied a non-empty navigation ad list; all of onScrolled's handling
     * runs only while this is set.
     */
    private boolean mHasAdNavigationView;
    /**
     * Tracks whether the floating navigation bar is visible, so its visibility is changed only
     * when the state flips.
     */
    private boolean mIsShowFloatSortView;
    /**
     * Adapter position of the pending navigation target, set by moveToPosition.
     */
    private int mMovePosition;
    /**
     * Set when the target was off screen and scrollToPosition was used; the next onScrolled aligns
     * the target under the bar and clears it.
     */
    private boolean mMoveFlag = false;
    /**
     * Set after that alignment so the scroll callback it causes skips one navigation selection
     * update.
     */
    private boolean mMoveClickFlag = false;
    private AdHomeFloatView mFloatView;

    private FlashGoToTopView mGototopView;

    @Override
    public void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        addItemDecoration(new ProductListItemDecoration(getActivity()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onEvent receives AdNavigationEventFragment posts; matched by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        // The header is kept in mAdHeadView and added as the adapter's header, which puts it at
        // position 0; onSuccessAd and onScrolled read it back from the field.
        mAdHeadView = getAdHeadView();
        mAdHeadView.setAdRequestListener(mAdRequestListener);

        ProductListAdapterNewFlash adapter = new ProductListAdapterNewFlash(getActivity());
        adapter.setStatisticsData(getOriginId(), getModuleId());
        adapter.addHeaderView(mAdHeadView);
        return adapter;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_flashsale;
    }

    @Override
    public AdBaseView getAdHeadView() {
        return new AdViewFlashSaleNew(getActivity());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // These views come from fragment_flashsale and stay null until this runs; initData,
        // initListener and the scroll listener use them.
        mAdNavigationView = (AdNavigationView) mRootView.findViewById(R.id.adNavigationView);
        mGototopView = (FlashGoToTopView) mRootView.findViewById(R.id.flashsale_gotop);
        mFloatView = (AdHomeFloatView) mRootView.findViewById(R.id.flash_float);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // 类型为2的item占一列，其余占满两列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 takes one span, two to a row; the footer and all other types fill
                // the row.
                if (mAdapter.getItemViewType(position) == 2) {
                    return 1;
                } else if (mAdapter.isFooterPostion(position)) {
                    return 2;
                } else {
                    return 2;
                }
            }
        });

        return gridLayoutManager;
    }

    @Override
    public void requestListData() {
        SpecialAdAandBrandAndProductControl.getInstance().requestData(isRefresh(),
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // After each page, the go-to-top view gets the control's brand total and
                        // the brand start index is recomputed, since mDataSource has changed. Any
                        // exception in these steps, including a failed cast, is reported as
                        // failure code 0.
                        try {
                            onRequestSuccess((List) data);
                            
                            mGototopView.setTotalCountText(SpecialAdAandBrandAndProductControl.getInstance().getBrandCount());
                            mBrandStartPosition = getBrandStartPosition();
                        } catch (Exception e) {
                            e.printStackTrace();
                            onRequestFailed(0, null);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        super.onFailed(apiStatus);
                        onRequestFailed(apiStatus.getCode(), null);
                    }
                });

    }

    /**
     * Index in mDataSource of the first item tagged "1023"; it turns a scroll position into a
     * count for the go-to-top view.
     */
    private int mBrandStartPosition;

    /**
     * Scans mDataSource in order and returns the first index whose tag is "1023". Returns 0 when
     * the list is null or has no such item, the same value as a match at index 0.
     */
    private int getBrandStartPosition() {

        if (mDataSource != null) {
            for (int i = 0; i < mDataSource.size(); i++) {
                BaseAdapterModel baseAdapterModel = mDataSource.get(i);
                if (baseAdapterModel != null) {
                    String tag = baseAdapterModel.getAdIdTag();
                    if (!TextUtils.isEmpty(tag) && "1023".equals(tag)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // 广告弹窗控制类
        AdShowDialogUtil.requestAdData(this, "flash_ad_show_type", null);
        // Loads the floating ad view with this fragment; mFloatView was bound in initView.
        mFloatView.loadData(this);
    }

    @Override
    protected void initListener() {
        super.initListener();

        mGototopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the top, then hides the button 400 ms later on the application
                // handler; the null check guards that delayed run. The back-to-top statistics
                // event fires on each click.
                scrollToTop();
                BaseApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mGototopView != null) {
                            mGototopView.hide();
                        }
                    }
                }, 400);
                
                CpEvent.trig(Cp.event.BACK_TO_TOP_EVENT);
            }
        });
    }

    @Override
    protected String getOriginId() {
        return "1";
    }

    @Override
    protected String getModuleId() {
        return "6";
    }

    @Override
    protected String getCpString() {
        return Cp.page.FLASHSALE_PAGE;
    }

    @Override
    public View initEmptyView() {
        return null;
    }

    @Override
    public int initEmptyViewResId() {
        return 0;
    }
    
   
    
    @Override
    public void onSuccessAd(Object o) {
        // Takes the navigation ads from the header. A non-empty list fills the floating bar and
        // enables scroll syncing; an empty or null one disables it. If the header is null, the
        // flag keeps its old value. The ad data then goes to the control in every case.
        super.onSuccessAd(o);
        
        if (mAdHeadView != null) {
            List<AdvertisementItem> navigationAdList = ((AdViewFlashSaleNew)mAdHeadView)
                    .getNavigationList();
            if (navigationAdList != null && !navigationAdList.isEmpty()) {
                mAdNavigationView.setAdList(navigationAdList);
                mHasAdNavigationView = true;
            } else {
                mHasAdNavigationView = false;
            }
        }
        SpecialAdAandBrandAndProductControl.getInstance().setAdListData(o);
    }

    @Override
    public void setOnScrollListener() {
        getPtrFrameLayout().setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The button shows only when the list comes to rest (state 0, idle) with the last
                // visible position at 5 or more. Below 5 it hides in any scroll state.
                boolean show = getPtrFrameLayout().getLastVisibleItemPosition() >= 5;
                if (show) {
                    if (newState == 0 && mGototopView != null) {
                        mGototopView.showGoToTop();
                    }
                } else {
                    if (mGototopView != null) {
                        mGototopView.hide();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mHasAdNavigationView) {
                    int firstVisiblePosition = getPtrFrameLayout()
                            .getFirstVisibleItemPosition(mRecyclerView);
                    int headerHeight = mAdHeadView.getMeasuredHeight();
                    int adNavigationViewHeight = mAdNavigationView.getMeasuredHeight();
                    // The bar appears once the header's visible bottom rises above the bar's
                    // height, or the header has scrolled off. Example: header 600, bar 100 and
                    // header top -520 give 600 - 100 - 520 = -20 < 0, so the bar shows.
                    int first = mAdHeadView.getTop();
                    // 活动和标题的高度 -- 悬浮导航的高度
                    boolean offset = (headerHeight - adNavigationViewHeight + first < 0)
                            || firstVisiblePosition > 0;

                    // Visibility is set only when the computed state differs from
                    // mIsShowFloatSortView, so repeated callbacks do not reset it.
                    if (offset && !mIsShowFloatSortView) {
                        mIsShowFloatSortView = true;
                        mAdNavigationView.setVisibility(View.VISIBLE);
                    } else if (!offset && mIsShowFloatSortView) {
                        mIsShowFloatSortView = false;
                        mAdNavigationView.setVisibility(View.INVISIBLE);
                    }

                    // A jump from moveToPosition finishes here: the target is now on screen, so
                    // scrollBy aligns it. mMoveClickFlag then makes the callback that this
                    // scrollBy triggers skip selection syncing.
                    if (mMoveFlag) {
                        mMoveFlag = false;
                        mMoveClickFlag = true;
                        scrollByRecyclerView(mMovePosition, firstVisiblePosition);
                    } else {
                        if (!mMoveClickFlag) {
                            // Child 1 is at adapter position firstVisiblePosition + 1, which is
                            // mDataSource index firstVisiblePosition. Scrolling down, once its top
                            // reaches the bar's bottom edge it becomes the selected activity.
                            // Scrolling up, once it drops below the bar, the first visible item,
                            // index firstVisiblePosition - 1, is selected instead.
                            if (firstVisiblePosition > 0 && mRecyclerView.getChildCount() > 1) {
                                View firstView = mRecyclerView.getChildAt(1); // 第0个item为一个空白的头部
                                if (null != firstView) {
                                    int toppadding = firstView.getTop();
                                    if (dy > 0) {
                                        if (toppadding <= adNavigationViewHeight) {
                                            changeNavigtionSelect(firstVisiblePosition);
                                        }
                                    } else {
                                        if (toppadding >= adNavigationViewHeight) {
                                            changeNavigtionSelect(firstVisiblePosition - 1);
                                        }
                                    }
                                }
                            }
                        } else {
                            mMoveClickFlag = false;
                        }
                    }
                    
                    // lastVivibleItem - 1 converts the adapter position to a data index. If that
                    // item has the "1023" tag, the button shows how far into the brand items the
                    // view is: last position 15 with mBrandStartPosition 10 shows 5. Otherwise it
                    // shows the plain go-to-top form.
                    int lastVivibleItem = getPtrFrameLayout().getLastVisibleItemPosition(mRecyclerView);
                    if (mDataSource != null && lastVivibleItem - 1 < mDataSource.size() && lastVivibleItem >= 5) {
                        BaseAdapterModel baseAdapterModel = mDataSource.get(lastVivibleItem - 1);
                        if (baseAdapterModel != null) {
                            String tag = baseAdapterModel.getAdIdTag();
                            if (!TextUtils.isEmpty(tag) && "1023".equals(tag)) {
                                mGototopView.showAndSetCount(lastVivibleItem - mBrandStartPosition);
                            } else {
                                mGototopView.showGoToTop();
                            }
                        }
                    }
                }
            }
        });
    }

    // 导航栏的选项跟着滑动到指定的adId
    private void changeNavigtionSelect(int firstVisiblePosition) {
        // Posts the activity id of the item at that data index for the navigation bar;
        // out-of-range indexes, null items and empty tags post nothing.
        if (null != mDataSource && firstVisiblePosition < mDataSource.size()) {
            BaseAdapterModel baseModel = mDataSource.get(firstVisiblePosition);
            if (null != baseModel) {
                String adId = baseModel.getAdIdTag();
                if (!TextUtils.isEmpty(adId)) {
                    EventBus.getDefault().post(new AdNavigationEventView(adId));
                }
            }
        }
    }

    /**
     * position is an adapter position; subtracting the first visible one gives its child index,
     * and nothing happens unless that child is on screen. The list scrolls so the child's top
     * lands just below the bar's ad height: child top 900 and height 120 scroll by 780. stopScroll
     * first cancels any fling in progress.
     */
    public void scrollByRecyclerView(int position, int firstVisiblePosition) {
        if (mRecyclerView != null && mAdNavigationView != null) {
            final int n = position - firstVisiblePosition;
            if (0 <= n && n < mRecyclerView.getChildCount()) {
                int height = mAdNavigationView.getAdHeight();
                height = mRecyclerView.getChildAt(n).getTop() - height;
                mRecyclerView.stopScroll();
                mRecyclerView.scrollBy(0, height);
            }
        }
    }

    /**
     * Finds the first data item whose tag equals the event's activity id and moves to it. With no
     * match, an empty id or no data, nothing scrolls.
     */
    public void onEvent(AdNavigationEventFragment adNavigationEvent) {
        if (null != adNavigationEvent && !TextUtils.isEmpty(adNavigationEvent.mAdId)
                && null != mDataSource) {
            String adId = "";
            int size = mDataSource.size();
            for (int i = 0; i < size; i++) {
                BaseAdapterModel baseModel = mDataSource.get(i);
                if (baseModel != null) {
                adId = baseModel.getAdIdTag();
                if (adNavigationEvent.mAdId.equals(adId)) {
                    moveToPosition(i + 1); // 0为空 不算
                    break;
                }
                }
            }
        }
    }

    /**
     * A target already between the first and last visible positions is aligned at once. Otherwise
     * scrollToPosition brings it on screen, and mMoveFlag defers the alignment to the next
     * onScrolled, when its child view exists.
     */
    private void moveToPosition(int position) {
        mMovePosition = position;

        int firstVisiblePosition = getPtrFrameLayout().getFirstVisibleItemPosition(mRecyclerView);
        int lastVisiblePosition = getPtrFrameLayout().getLastVisibleItemPosition(mRecyclerView);
        if (mMovePosition >= firstVisiblePosition && mMovePosition <= lastVisiblePosition) {
            scrollByRecyclerView(mMovePosition, firstVisiblePosition);
        } else {
            mRecyclerView.scrollToPosition(mMovePosition); // 跳到指定下标
            mMoveFlag = true;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus keeps delivering events to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
