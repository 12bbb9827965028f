/*
 * Shows the products of the order held by the SDK order controller so they can be commented on.
 * initData gets the controller, then requestOrderDetail loads the order detail, with an optional
 * progress dialog. On success, setData reads the controller's current order and builds one row per
 * product by calling the SDK order-product adapter's getView directly into a container. A
 * successful-comment broadcast re-runs setData without a new request. A missing order shows a
 * toast and closes the activity.
 */
package com.britenix.lafaso.order.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.britenix.lafaso.R;

public class OrderProductCommentFragment extends BaseFragment {

    /**
     * A plain ViewGroup rather than a list, so every product row is built and added at once.
     */
    protected ViewGroup order_product_custom_VG;
    protected Order mOrder;

    /**
     * Assigned in initData before requestOrderDetail runs, because both the request and setData
     * use it.
     */
    protected OrderController mController;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_product_comment;
    }

    @Override
    protected void initView(View rootView) {
        order_product_custom_VG = (ViewGroup) rootView.findViewById(R.id.order_product_custom_ll);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mController = OrderCreator.getOrderController();
        requestOrderDetail(true);
    }

    protected void requestOrderDetail(final boolean showProgress) {
        // Captured once so that hideProgress and showError act on the same context that opened the
        // progress dialog.
        final Context context = getActivity();
        if (showProgress) {
            CartSupport.showProgress(context);
        }
        mController.requestOrderDetail(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                // The progress dialog is hidden before this check so it never stays on screen. The
                // fragment may have detached while the request ran, and setData relies on
                // getActivity(), so it stops here.
                if (getActivity() == null) {
                    return;
                }
                setData();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
            	if (showProgress) {
            		CartSupport.hideProgress(context);
            	}
            	// A failure only reports the message, and the product container stays as it was.
            	CartSupport.showError(context, error.getMessage());
            }
        });
    }

    protected void setData() {
        // Reads the order from controller state filled by requestOrderDetail, not from the
        // callback's data argument.
        mOrder = mController.getCurrentOrder();
        if (mOrder == null) {
            ToastUtils.showToast(R.string.sdk_get_order_detail_failed);
            getActivity().finish();
        } else {
            setProductAdapter();
        }
    }

    private void setProductAdapter() {
        // Old rows are cleared first so that re-running after a comment broadcast does not add
        // duplicate rows.
        order_product_custom_VG.removeAllViews();
        // The cast relies on the creator returning an OrderProductAdapter for the order-product
        // adapter type.
        OrderProductAdapter orderProductAdapter = (OrderProductAdapter) CartAdapterCreator
                .getInstance().createAdapter(getActivity(),
                        ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_PRODUCT);
        if (mOrder.productList != null) {
            // The order serial number is given to the adapter along with this order's product
            // list.
            orderProductAdapter.setOrderSn(mOrder.orderSn);
            orderProductAdapter.setList(mOrder.productList);
            order_product_custom_VG.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderProductAdapter.getCount(); i++) {
                // Passing null as convertView makes the adapter build a fresh view for each
                // position, so 3 products add 3 new child views.
                order_product_custom_VG.addView(orderProductAdapter.getView(i, null,
                        order_product_custom_VG));
            }
        } else {
            // The whole container is hidden when the order has no product list.
            order_product_custom_VG.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Refreshes from the controller's cached order only; no network request is made.
        if ("action_add_comment_success".equals(action)) {
            setData();
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // This must match the action string checked in onReceiveBroadcast.
        return new String[] { "action_add_comment_success" };
    }

    public void finish() {
        // A null check, so a call after the fragment detaches does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
