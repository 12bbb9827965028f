/*
 * Shared base for the order-list tabs: each subclass supplies a status code, a title and an empty
 * view, and this class loads pages of orders for that status. Loading is lazy: lazyLoad refreshes
 * only after initView has set isViewInited and while the tab is visible to the user, and both
 * initData and setUserVisibleHint call it. requestListData asks the PelneRiaOrderController for
 * one page, wraps each Order in a BaseAdapterModel and passes the list to onRequestSuccess or
 * onRequestFailed. A local broadcast receiver registered in initView reloads the list on the
 * orders-refresh action and is unregistered in onDestroy.
 */
package com.britenix.lafaso.order.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.CommonRecyclerViewAdapter;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.adapter.OrderListPageAdapter;
import com.britenix.lafaso.order.callback.IOrderTabListener;
import com.britenix.lafaso.order.control.PelneRiaOrderController;
import com.britenix.lafaso.order.model.entity.OrderList;
import com.britenix.lafaso.order.ui.view.OrderBaseItemView;
import com.britenix.lafaso.ui.widget.recyclerview.BaseRecyclerViewFramentPelneria;

import java.util.ArrayList;
import java.util.List;

public abstract class PelneRiaOrderBaseFragment extends BaseRecyclerViewFramentPelneria implements
        OrderBaseItemView.OnOrderCheckListener {

    // 每页显示20行。
    protected int PAGE_SIZE = 20;

    /**
     * Set at the end of initView; lazyLoad and resetData do nothing before then.
     */
    protected boolean isViewInited = false;

    /**
     * One receiver per fragment: registered in initView and unregistered in onDestroy.
     */
    protected OrderReceiver receiver = new OrderReceiver();

    /**
     * Optional tab listener; it is told the count from getDataCount after each successful page
     * that has a non-null order list.
     */
    protected IOrderTabListener mOrderTabListener;

    public abstract String getTitle();

    public void setOrderTabListener(IOrderTabListener listener) {
        mOrderTabListener = listener;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.recycler_view_fragment_order_base;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        setPageSize(PAGE_SIZE);
        setIsMultiPageState(true);
    }

    /**
     * -1 means no layout resource for the empty state; subclasses build their empty view in
     * initEmptyView.
     */
    @Override
    public int initEmptyViewResId() {
        return -1;
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        // The fragment registers itself as the adapter's check listener, but its orderChecked does
        // nothing.
        OrderListPageAdapter mAdapter = new OrderListPageAdapter(this.getActivity());
        mAdapter.setOrderCheckListener(this);
        return mAdapter;
    }

    @Override
    public void orderChecked(boolean mIsOrderChecked, Order mOrder) {
    }

    @Override
    public void requestStartData() {
        super.requestStartData();
    }

    @Override
    public void requestListData() {
        final PelneRiaOrderController controller = (PelneRiaOrderController) OrderCreator
                .getOrderController();
        // mPage comes from the base class and PAGE_SIZE is 20, so each call fetches one page of 20
        // orders for this tab's status.
        controller.getOrderList(getOrderStatus(), mPage, PAGE_SIZE, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    List<BaseAdapterModel> mList = new ArrayList<BaseAdapterModel>();
                    OrderList mOrderList = (OrderList) result;
                    // A null result or a null order list still reports success with an empty list,
                    // so paging ends cleanly instead of showing an error.
                    if (mOrderList.orderList != null) {
                        if (mOrderTabListener != null) {
                            // Reported before the items are added, using getDataCount, which is 0
                            // here unless a subclass overrides it.
                            mOrderTabListener.onNumberChanged(getDataCount());
                        }
                        if (!mOrderList.orderList.isEmpty()) {
                            for (Order order : mOrderList.orderList) {
                                mList.add(transferAdapterModel(order));
                            }
                        }
                    }
                    onRequestSuccess(mList);
                } else {
                    onRequestSuccess(new ArrayList<BaseAdapterModel>());
                }
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                // Only the status code is passed on; the message is dropped.
                onRequestFailed(exception.getCode(), null);
            }

        });
    }

    /**
     * Count reported to the tab listener; 0 unless a subclass overrides it.
     */
    public int getDataCount() {
        return 0;
    }

    public abstract int getOrderStatus();

    /**
     * The order's status code becomes the adapter item type, so all items in one tab share one
     * type.
     */
    public BaseAdapterModel transferAdapterModel(Order order) {
        BaseAdapterModel model = new BaseAdapterModel();
        model.setData(order);
        model.setType(getOrderStatus());
        return model;
    }

    /**
     * External refresh hook that does nothing until the view is built.
     */
    public void resetData() {
        if (isViewInited) {
            refreshAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁Receiver
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    public class OrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the orders-refresh action reloads; any received broadcast still hides a
            // progress dialog if the fragment is attached.
            if (OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)) {
                // 重新加载数据
                requestStartData();
            }
            if (null != getActivity()) {
                CartSupport.hideProgress(getActivity());
            }
        }
    }

    private void register() {
        LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDERS_REFRESH_ACTION);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        lazyLoad();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        register();
        isViewInited = true;
    }

    /**
     * Called by the pager when the tab becomes shown or hidden, so switching to a tab triggers its
     * first load.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    protected void lazyLoad() {
        // The order page is actually in view
        if (isViewInited && getUserVisibleHint()) {
            refreshAll();
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Layout manager that catches IndexOutOfBoundsException during layout and logs it, so a
        // layout pass over stale adapter positions does not crash the app.
        return new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("probe", "meet a IOOBE in RecyclerView");
                }
            }
        };
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
