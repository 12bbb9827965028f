/*
 * Shows a paged list of past orders on top of a shared list-fragment base, which holds the data
 * source, adapter, list view, page counter and empty-state helper. requestListData asks the
 * order-history controller for the current page and passes the result to the base's success or
 * failure handler. A first load with no usable entries shows the empty view instead. Entering the
 * page records a page statistic only while CpFrontBack.isAwake() is true.
 */
package com.britenix.lafaso.order.ui.fragment;

import android.view.View;
import android.widget.BaseAdapter;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.order.adapter.OrderHistoryAdapter;
import com.britenix.lafaso.order.creator.PelneRiaOrderHistoryCreator;
import com.britenix.lafaso.order.model.OrderHistory;
import com.britenix.lafaso.ui.fragment.BaseListViewFragment;

import java.util.ArrayList;

public class OrderHistoryFragment extends BaseListViewFragment<OrderHistory> {

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_order_history;
    }

    @Override
    public int provideListView() {
        return R.id.order_base_lv;
    }

    @Override
    public BaseAdapter initAdapter() {
        // The adapter wraps mDataSource, the base class's list, so rows follow whatever
        // onRequestSuccess puts into it.
        mAdapter = new OrderHistoryAdapter(getActivity(), R.layout.fragment_order_history_item, mDataSource);
        return mAdapter;
    }

    @Override
    public void requestListData() {
        // Page size is fixed at 10 entries, and mPage is the base class's page counter.
        PelneRiaOrderHistoryCreator.getOrderHistoryController().requestOrderHistory(
                mPage, 10, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // The empty view is shown only when nothing is on screen yet. On later pages an
                // empty or all-null result still goes to onRequestSuccess, so existing rows stay.
                // For example, with 10 rows shown, a page 2 result of [] calls onRequestSuccess
                // with [].
                if (mAdapter.isEmpty() && (data == null
                        || isDataAllNull((ArrayList<OrderHistory>) data))) {
                    varyViewHelper.showEmptyView(null);
                } else {
                    onRequestSuccess((ArrayList<OrderHistory>) data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestFailed(error);
            }
        });
    }

    @Override
    public View initEmptyView() {
        // Returns no view here because emptiness is shown through varyViewHelper.showEmptyView.
        return null;
    }

    @Override
    public boolean initMultiPageState() {
        // Returning true tells the base that this list loads page by page.
        return true;
    }

    @Override
    public View provideDataView() {
        return mListView;
    }

    @Override
    protected void enterPage() {
        if (CpFrontBack.isAwake()) {
            CpPage.enter(new CpPage(Cp.page.HISTORY_ORDER));
        }
    }

    @Override
    public void onLeftClicked() {
        getActivity().onBackPressed();
    }

    /**
     * Returns true when the list is null or empty, or when every item is null or has no
     * productInfo. A single item with productInfo makes it false. For example, [null, item without
     * productInfo] gives true.
     */
    public boolean isDataAllNull(ArrayList<OrderHistory> data) {
        if (data == null || data.size() == 0) {
            return true;
        }
        for (OrderHistory item : data) {
            if (item != null && item.productInfo != null) {
                return false;
            }
        }
        return true;
    }
}
