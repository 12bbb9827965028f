/*
 * Shows a paged pollen list under a totals header, with pull-to-refresh and pull-to-load-more on
 * an XListView. initData resets paging and calls fetchData, which issues both the totals request
 * and the first list page request. A refresh does the same, while load-more requests only the next
 * list page. List results go through onFetchPollenListSuccess, which clears the adapter on a
 * refresh, advances pageIndex and uses the page size of 20 to decide whether more pages exist. A
 * third header view shows the loading, empty or error state, and clicking its error state retries.
 */
package com.britenix.lafaso.pollen.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.pollen.control.PollenCreator;
import com.britenix.lafaso.pollen.control.PollenListAdapter;
import com.britenix.lafaso.pollen.model.entity.PollenItemModel;
import com.britenix.lafaso.pollen.model.entity.PollenTotalModel;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.ui.widget.XListView;

public class PollenListActivity extends BaseActivityWrapper implements XListView.IXListViewListener, PollenEmptyLoadingView.OnStateUiListener {
    private static final String URL_HELP_PAGE = "http://static.example/pages/about-pollen.html";
    /**
     * Milliseconds; two title clicks closer together than this scroll the list back to the top.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 400;
    private PollenEmptyLoadingView emptyLoadingView;

    XListView xListView;

    PollenHeaderView headerView;
    /**
     * True until a totals response carries a model, and set back to true when the totals request
     * fails; onErrorClick uses it to decide whether to refetch the header too.
     */
    boolean isHeaderEmpty;

    PollenListAdapter listAdapter;
    private PollenListHeaderView listHeaderView;

    /**
     * True when the running list request is a refresh that restarts at page 1, false for
     * load-more.
     */
    boolean isRefresh;
    boolean isLoading;
    /**
     * Numbers the list requests; the result of one that a later request (a refresh) replaced is
     * dropped.
     */
    int listRequest;
    int pageIndex;
    /**
     * Page index saved before a refresh and restored if that refresh's list request fails. For
     * example, with two pages loaded pageIndex is 3, and a refresh sets it to 1 and saves 3.
     */
    int oldPageIndex;

    private boolean isPageEnd;

    /**
     * Once two clicks have been counted, it stays at two or more, so after that only the interval
     * decides.
     */
    private static int titleClickCount = 0;
    private long lastTime = 0;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pollen_list;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        headerView = new PollenHeaderView(this);
        listAdapter = new PollenListAdapter(this, R.layout.pollen_item_view);
        emptyLoadingView = new PollenEmptyLoadingView(this);
        listHeaderView = new PollenListHeaderView(this);
        xListView = (XListView) findViewById(R.id.pollen_list);
        // Load-more stays off until the first page shows whether more pages exist.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.addHeaderView(headerView);
        xListView.addHeaderView(listHeaderView);
        // The empty/loading view is added last, so it sits directly above the items, and removing
        // it later leaves the other two headers in place.
        xListView.addHeaderView(emptyLoadingView);
        xListView.setAdapter(listAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        adjustEmptyLoadViewPosition();
    }

    /**
     * Sizes the empty/loading area to fill the rest of the screen. It runs on window focus because
     * measured heights are only known after layout. For example, 1920 − 150 title bar − 600 header
     * − 2×100 list header − 48 (16dp at 3x) gives 922px.
     */
    private void adjustEmptyLoadViewPosition() {
        View hostView = emptyLoadingView.findViewById(R.id.pollen_empty_layout);

        RelativeLayout.LayoutParams hostViewParams = new RelativeLayout.LayoutParams(hostView.getLayoutParams());
        int height = AndroidUtils.getDisplayHeight() - mSDKTitleBar.getMeasuredHeight() - headerView.getMeasuredHeight() - listHeaderView.getMeasuredHeight() * 2
                - Utils.dip2px(this, 16.0F);
        hostViewParams.height = height;

        hostView.setLayoutParams(hostViewParams);
    }

    @Override
    protected void initListener() {
        emptyLoadingView.setStateUiListener(this);
        // The freeze "about" button opens a cancelable dialog whose only button, OK, dismisses it.
        headerView.findViewById(R.id.pollen_header_freeze_about_image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogBuilder builder = new CustomDialogBuilder(PollenListActivity.this);
                builder.setCancelable(true);
                builder.title(R.string.pollen_dialog_title).text(R.string.pollen_dialog_about_freeze).rightBtn(R.string.pollen_dialog_ok, new CustomDialogOnClickListener() {
                    @Override
                    public boolean triggerDismiss(DialogInterface dialog) {
                        return true;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build().show();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Pages are 1-based.
        pageIndex = 1;
        oldPageIndex = pageIndex;
        isRefresh = true;
        isPageEnd = false;
        isHeaderEmpty = true;
        fetchData();
    }

    private void fetchData() {
        fetchHeader();
        fetchList();
    }

    private void fetchHeader() {
        PollenCreator.getPollenController().fetchPollenTotal(new VipAPICallback() {
            @Override
            public void onSuccess(Object model) {
                super.onSuccess(model);
                // A null model leaves the header data and isHeaderEmpty unchanged.
                if (model != null) {
                    isHeaderEmpty = false;
                    headerView.setData((PollenTotalModel) model);
                }
                xListView.stopRefresh();
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                isHeaderEmpty = true;
                xListView.stopRefresh();
            }
        });
    }

    private void fetchList() {
        isLoading = true;
        final int request = ++listRequest;
        // The page size of 20 must match the end-of-list check in onFetchPollenListSuccess.
        PollenCreator.getPollenController().fetchPollenList(pageIndex, 20, new VipAPICallback() {
            @Override
            public void onSuccess(Object model) {
                super.onSuccess(model);
                // A refresh asked while this request ran replaced it, so its result is dropped.
                if (request != listRequest) {
                    return;
                }
                onFetchPollenListSuccess(model);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                if (request != listRequest) {
                    return;
                }
                isLoading = false;
                xListView.stopLoadMore();
                // Load-more is turned back on so the user can retry the failed page by pulling up.
                // The check below turns it off again for an empty first page.
                xListView.setPullLoadEnable(true);

                if (isRefresh) {
                    xListView.setPullRefreshEnable(true);
                    xListView.stopRefresh();
                    // Restores the page index from before the refresh, so load-more continues
                    // after the pages still shown.
                    pageIndex = oldPageIndex;
                }

                // 列表为空，且是第一页，则显示错误页
                if (listAdapter.isEmpty() && pageIndex == 1) {
                    setListUiState(PollenEmptyLoadingView.STATE_ERROR);
                    // 显示错误页，则不允许pull to load
                    xListView.setPullLoadEnable(false);

                }
            }
        });
    }

    final void setListUiState(int state) {
        emptyLoadingView.setState(state);
    }

    /**
     * Handles the list result for the current request only; stale results are dropped before
     * reaching it.
     */
    final void onFetchPollenListSuccess(Object data) {
        isLoading = false;
        xListView.stopLoadMore();

        PollenItemModel pollenModel = (PollenItemModel) data;
        if (isRefresh) {
            xListView.setPullRefreshEnable(true);
            xListView.stopRefresh();
            if (pollenModel != null) {
                // The adapter is cleared only when a refresh returns a non-empty list, so a
                // refresh that returns null or an empty list keeps the old items on screen.
                if (pollenModel.pollenList != null && !pollenModel.pollenList.isEmpty()) {
                    listAdapter.clear();
                }
            }
        }

        if (data != null) {
            // pageIndex advances only when a response arrives; a null response keeps the same
            // page.
            pageIndex++;
            listAdapter.addAll(pollenModel.pollenList);

            // A short page marks the end. For example, 13 items (fewer than 20) sets isPageEnd; a
            // null list counts as the end too.
            isPageEnd = pollenModel.pollenList == null ? true : pollenModel.pollenList.size() < 20;
            xListView.setPullLoadEnable(!isPageEnd);
        } else {
            isPageEnd = true;
            // 接口返回null，则不再load more
            xListView.setPullLoadEnable(false);
        }


        if (listAdapter.isEmpty() && emptyLoadingView != null) {
            // 显示空页
            setListUiState(PollenEmptyLoadingView.STATE_EMPTY);
            // 不支持下拉加载更多
            xListView.setPullLoadEnable(false);
        } else if (emptyLoadingView != null) {
            // Once there are items, the empty/loading header is taken out of the list.
            xListView.removeHeaderView(emptyLoadingView);
        }

        if (isPageEnd) {
            xListView.setPullLoadEnable(false);
            //没有更多数据时，底部出现提示语
            if (listAdapter.getCount() >= 10) {
                xListView.setLoadComplete();
            }
        } else {
            xListView.setPullLoadEnable(true);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        onBackPressed();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        CpPage.enter(new CpPage(Cp.page.POINT_CAPTION));
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("url", URL_HELP_PAGE)
                .putExtra("title", getString(R.string.pollen_title_bar_right));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Saves the current page so a failed refresh can restore it.
        oldPageIndex = pageIndex;
        pageIndex = 1;
        isPageEnd = false;
        fetchData();
    }

    @Override
    public void onLoadMore() {
        // Blocks a second list request while one is in flight, so that request's result is still
        // handled as the refresh or page it was asked as.
        if (!isLoading) {
            isRefresh = false;
            fetchList();
        }
    }

    @Override
    public void onErrorClick(View v) {
        setListUiState(PollenEmptyLoadingView.STATE_LOADING);
        // Refetches the header along with the list only when the header has no data yet.
        if (isHeaderEmpty) {
            fetchData();
        } else
            fetchList();
    }

    @Override
    public void onLoadingClick(View v) {
        // Do nothing
    }

    @Override
    public void onEmptyClick(View v) {
        // Do nothing
    }

    @Override
    public void onTitleClicked() {
        super.onTitleClicked();

        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastTime;
        lastTime = currentTime;
        titleClickCount++;
        // Needs at least two clicks in total, with the latest less than 400 ms after the previous
        // one.
        if (interval < DOUBLE_CLICK_INTERVAL && titleClickCount >= 2) {
            if (xListView.getFirstVisiblePosition() != 0) {
                // Jumping to position 10 first keeps the smooth scroll to the top short, instead
                // of animating through the whole list.
                if (listAdapter.getCount() > 10) {
                    xListView.setSelection(10);
                }
                xListView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    protected void enterPage() {
        //CP[PollenListActivity定制]
        if (CpFrontBack.isAwake()) {
            CpPage.enter(new CpPage(Cp.page.POINT_LIST));
        }
    }


}
