/*
 * Shows a member summary header, an advert and a paged member list that the user can pull down to
 * refresh and pull up to extend. Opening or refreshing runs fetchData: it asks for the header
 * unless a MemberTotalModel arrived in the intent extra "member", then runs fetchList and the
 * advert request, whose callbacks fill the header and the adapter. The callbacks share pageIndex,
 * isRefresh, isLoading and listRequest. Each list request takes a new listRequest number, so late
 * answers to replaced requests are dropped. A PollenEmptyLoadingView, added as a list header,
 * shows the loading, empty or error state and sends retry clicks back here.
 */
package com.britenix.lafaso.pollen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.pollen.control.MemberListAdapter;
import com.britenix.lafaso.pollen.control.PollenCreator;
import com.britenix.lafaso.pollen.model.entity.MemberItemModel;
import com.britenix.lafaso.pollen.model.entity.MemberTotalModel;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MemberListActivity extends BaseActivityWrapper implements XListView.IXListViewListener, PollenEmptyLoadingView.OnStateUiListener {

    // 连点双击时间定义
    private static final long DOUBLE_CLICK_INTERVAL = 400;
    // 规则说明页
    private static final String URL_HELP_PAGE = "http://static.example/app/help/grade-definition.html";
    /**
     * Time in milliseconds of the last title click, which onTitleClicked compares against
     * DOUBLE_CLICK_INTERVAL.
     */
    private long lastTime = 0;
    /**
     * Counts title clicks; being static, it is shared by every instance of this activity.
     */
    private static int titleClickCount = 0;
    /**
     * listView
     */
    XListView xListView;
    /**
     * headerView
     */
    MemberHeaderView headerView;
    private PollenListHeaderView listHeaderView;

    /**
     * adapter
     */
    MemberListAdapter listAdapter;
    /**
     * loading内容
     */
    private PollenEmptyLoadingView emptyLoadingView;

    /**
     * Page number the next fetchList asks for; it starts at 1 and goes up by one after each
     * non-null page.
     */
    int pageIndex;
    /**
     * pageIndex as it was before a refresh reset it to 1; a failed refresh puts it back.
     */
    int oldPageIndex;
    /**
     * 标记是否在请求数据状态
     */
    boolean isLoading;
    /**
     * 列表请求的序号，被后来的请求（刷新）取代的请求，其结果丢弃
     */
    int listRequest;
    /**
     * 是否已经列到最后一页
     */
    private boolean isPageEnd;
    /**
     * 是否是刷新数据
     */
    boolean isRefresh;
    /**
     * header中的数据是否为空，为空需要调用接口
     */
    boolean isHeaderEmpty;
    /**
     * Summary passed in through the intent; when set, the header is filled from it and fetchHeader
     * is not called.
     */
    private MemberTotalModel member = null;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pollen_list;
    }

    /**
     * Adds the header, list title and empty/loading view as list headers in that order, before
     * setAdapter; load-more starts disabled and is turned on only once a page shows that more may
     * follow.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //直接传递过来的数据
        if ((getIntent() != null) && (getIntent().getSerializableExtra("member") != null)) {
            member = (MemberTotalModel) getIntent().getSerializableExtra("member");
        }

        headerView = new MemberHeaderView(this);
        if (member != null) {
            headerView.setData(member);
        }
        listAdapter = new MemberListAdapter(this, R.layout.pollen_item_view);
        emptyLoadingView = new PollenEmptyLoadingView(this);
        listHeaderView = new PollenListHeaderView(this);

        xListView = (XListView) findViewById(R.id.pollen_list);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);

        // HEAD
        xListView.addHeaderView(headerView);
        // 标题
        xListView.addHeaderView(listHeaderView);
        xListView.addHeaderView(emptyLoadingView);
        xListView.setAdapter(listAdapter);

        emptyLoadingView.setEmptyViewText(getString(R.string.member_empty_tips));
        listHeaderView.setTitle(getString(R.string.member_list_title));
    }

    @Override
    protected void initSDKTitleBar() {
        mSDKTitleBar.setTitle(getString(R.string.member_title));
        mSDKTitleBar.setRight(getString(R.string.member_usehelp), null, 1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        adjustEmptyLoadViewPosition();
    }

    /**
     * Sizes the empty/loading area as display height minus title bar, header, twice the list title
     * height and 16 dp; for example 1920 − 144 − 600 − 2×100 − 48 (16 dp at density 3) gives 928
     * px. It runs on each window focus change.
     */
    private void adjustEmptyLoadViewPosition() {
        View view = emptyLoadingView.findViewById(R.id.pollen_empty_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams());
        lp.height = AndroidUtils.getDisplayHeight() - mSDKTitleBar.getMeasuredHeight() - headerView.getMeasuredHeight() - listHeaderView.getMeasuredHeight() * 2 - Utils.dip2px(this, 16.0F);
        view.setLayoutParams(lp);
    }

    @Override
    protected void initListener() {
        emptyLoadingView.setStateUiListener(this);
        headerView.setOnClickListener(null);
    }

    /**
     * Sets up the first load as a refresh of page 1, so onFetchPollenListSuccess treats its result
     * as replacing the list.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        pageIndex = 1;
        oldPageIndex = pageIndex;
        isRefresh = true;
        isPageEnd = false;
        isHeaderEmpty = true;
        fetchData();
    }

    private void fetchData() {
        if (member == null) {
            fetchHeader();
        }
        fetchList();
        //请求广告数据
        reqestAdData();
    }

    /**
     * A success with non-null data fills the header and clears isHeaderEmpty, while a failure sets
     * it, so a later error-view click refetches the header as well; both paths end the
     * pull-to-refresh animation.
     */
    private void fetchHeader() {
        PollenCreator.getPollenController().requestMemberBaseInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data != null) {
                    isHeaderEmpty = false;
                    headerView.setData((MemberTotalModel) data);
                }
                xListView.stopRefresh();
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                isHeaderEmpty = true;
                xListView.stopRefresh();
            }
        });
    }

    private void fetchList() {
        isLoading = true;
        // Each call takes a new number; the callbacks compare it with listRequest and ignore their
        // result once a later call has started.
        final int request = ++listRequest;
        // Asks for 20 rows; onFetchPollenListSuccess uses the same 20 as the full-page size that
        // tells it whether this is the last page.
        PollenCreator.getPollenController().fetchMemberList(pageIndex, 20, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A refresh asked while this request ran replaced it, so its result is dropped.
                if (request != listRequest) {
                    return;
                }
                onFetchPollenListSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                if (request != listRequest) {
                    return;
                }
                // A failed refresh restores the page it replaced: with pageIndex 3, onRefresh sets
                // oldPageIndex to 3 and pageIndex to 1, and this puts 3 back so load-more carries
                // on from page 3. A failed load-more leaves pageIndex alone, so the same page is
                // asked for again.
                isLoading = false;
                xListView.stopLoadMore();
                xListView.setPullLoadEnable(true);
                if (isRefresh) {
                    xListView.setPullRefreshEnable(true);
                    xListView.stopRefresh();
                    pageIndex = oldPageIndex;
                }
                // The error state appears only when nothing is listed and page 1 was asked for;
                // otherwise the shown rows stay.
                if (listAdapter.isEmpty() && pageIndex == 1) {
                    setListUiState(PollenEmptyLoadingView.STATE_ERROR);
                    xListView.setPullLoadEnable(false);
                }
            }
        });
    }

    /**
     * 请求广告接口的函数
     */
    private void reqestAdData(){
        // The request carries the app name, warehouse, screen size as width x height, zone and
        // version. On success only the first advert goes to the header, and a failure or a thrown
        // exception leaves the header without one.
        GetAdvertiseParam param= new GetAdvertiseParam();
        param.setAppName("pelneria_android");
        param.setWarehouse(AppConfig.WAREHOUSE_KEY);
        param.setResolution(AndroidUtils.getDisplayWidth() + "x" + AndroidUtils.getDisplayHeight());
        //传入广告位id
        param.setZoneId("867");
        param.setVersion("4.6.0");
        try {
            AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(this, param, new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    if(data != null){
                        ArrayList<AdvertisementItem> list = (ArrayList<AdvertisementItem>)data;
                        if(!list.isEmpty()){
                            AdvertisementItem item = list.get(0);
                            headerView.setAdData(MemberListActivity.this, item);
                        }
                    }
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    super.onFailed(exception);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void setListUiState(int state) {
        emptyLoadingView.setState(state);
    }

    @SuppressWarnings("unchecked")
    final void onFetchPollenListSuccess(Object data) {
        isLoading = false;
        xListView.stopLoadMore();
        // Null data is handled below as a last page.
        List<MemberItemModel> tempList = (List<MemberItemModel>) data;
        if (isRefresh) { // 下拉刷新
            xListView.setPullRefreshEnable(true);
            xListView.stopRefresh();
            // 清空列表
            if ((tempList != null) && !(tempList.isEmpty())) {
                listAdapter.clear();
            }
        }

        if (data != null) {
            pageIndex++;
            listAdapter.addAll(tempList);
            // Fewer than 20 rows means there is no further page: 13 rows ends paging, while
            // exactly 20 rows turns load-more on even if the next page turns out empty.
            isPageEnd = tempList.size() < 20 ? true : false;
            xListView.setPullLoadEnable(!isPageEnd);
        } else {
            isPageEnd = true;
            xListView.setPullLoadEnable(false);
        }
        // With no rows at all the empty state is shown; once rows exist, the empty/loading view is
        // taken out of the list headers.
        if (listAdapter.isEmpty() && emptyLoadingView != null) {
            setListUiState(PollenEmptyLoadingView.STATE_EMPTY);
            xListView.setPullLoadEnable(false);
        } else {
            if (emptyLoadingView != null) {
                xListView.removeHeaderView(emptyLoadingView);
            }
        }
        // 尾部显示加载更多还是"加载完毕"
        if (isPageEnd) {
            xListView.setPullLoadEnable(false);
            // The load-complete footer appears only when at least 10 rows are listed, so a short
            // list ends without it.
            if (listAdapter.getCount() >= 10) {
                xListView.setLoadComplete();
            }
        } else {
            xListView.setPullLoadEnable(true);
        }

        listAdapter.notifyDataSetChanged();
    }

    /**
     * 重写标题栏左事件，返回处理
     */
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        onBackPressed();
    }

    /**
     * Opens the rule help page in CommonWebActivity, passing the page address and the help title
     * as the url and title extras.
     */
    @Override
    public void onRightClicked() {
        super.onRightClicked();
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("url", URL_HELP_PAGE)
                .putExtra("title", getString(R.string.member_usehelp));
        startActivity(intent);
    }

    /**
     * Restarts from page 1 and keeps the current page in oldPageIndex for a failed refresh to
     * restore; fetchData also reloads the advert, and the header too when none was passed in.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        oldPageIndex = pageIndex;
        pageIndex = 1;
        isPageEnd = false;
        fetchData();
    }

    @Override
    public void onLoadMore() {
        // A load-more that arrives during a running request is dropped, so that request's result
        // is still handled as the refresh or page it was asked as.
        if (!isLoading) {
            isRefresh = false;
            fetchList();
        }
    }

    /**
     * Shows loading, then retries: the full fetchData while the header is unloaded, otherwise just
     * the list. When a member was passed in, isHeaderEmpty stays true, but fetchData still skips
     * the header because member is set.
     */
    @Override
    public void onErrorClick(View view) {
        setListUiState(PollenEmptyLoadingView.STATE_LOADING);
        if (isHeaderEmpty) {
            fetchData();
        } else {
            fetchList();
        }
    }

    @Override
    public void onEmptyClick(View view) {

    }

    @Override
    public void onLoadingClick(View view) {

    }

    /**
     * 标题栏中部连点
     */
    @Override
    public void onTitleClicked() {
        super.onTitleClicked();
        // Two title clicks less than 400 ms apart scroll back to the top, unless the list already
        // shows position 0. With more than 10 rows the list first jumps to position 10, so the
        // smooth scroll starts from there rather than running through every row above.
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastTime;
        lastTime = currentTime;
        titleClickCount++;
        if (duration < DOUBLE_CLICK_INTERVAL && titleClickCount >= 2
                && xListView.getFirstVisiblePosition() != 0) {
            if (listAdapter.getCount() > 10) {
                xListView.setSelection(10);
            }
            xListView.smoothScrollToPosition(0);
        }
    }
}
