/*
 * Order detail screen that adds a logistics button and a return button to the base detail view.
 * After the base setData fills the shared views, the logistics button shows only for orders that
 * are neither canceled nor unpaid. The return button shows only when the order is returnable and
 * has no return applied yet. Each button opens the logistics controller's screen or the return
 * flow's apply screen.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.view.View;
import android.widget.Button;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.returngoods.ReturnCreator;

/**
 * 订单详情页面（已收货、已取消等）：查看物流，可退货时申请退货
 */
public class OrderDetailFragment extends OrderDetailBaseFragment {

    protected Button order_logistics_BTN;
    protected Button order_return_status_BTN;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        order_logistics_BTN = (Button) view.findViewById(R.id.order_logistics_btn);
        order_return_status_BTN = (Button) view.findViewById(R.id.order_return_status_btn);
    }

    @Override
    protected void initListener() {
        super.initListener();
        order_logistics_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogisticsCreator.getLogisticsController().showLogistics(getActivity());
            }
        });
    }

    @Override
    protected void setData() {
        super.setData();
        // With no order loaded, the base display is left as it is and both buttons keep their
        // previous visibility.
        if (mOrder == null) {
            return;
        }
        // a cancelled or unpaid order has no delivery to follow
        boolean shipped = !OrderStatus.isCanceled(mOrder) && !OrderStatus.isUnPaid(mOrder);
        order_logistics_BTN.setVisibility(shipped ? View.VISIBLE : View.GONE);
        // E.g. a returnable order that already has a return applied hides the button, as does any
        // order that is not returnable.
        if (isOrderReturnable(mOrder) && !hasOrderApplyedReturn(mOrder)) {
            showOrderApplyReturnState();
        } else {
            hideOrderReturnUI();
        }
        updateTitlebarByCancelState(mOrder);
    }

    protected void hideOrderReturnUI() {
        order_return_status_BTN.setVisibility(View.GONE);
    }

    protected void showOrderApplyReturnState() {
        order_return_status_BTN.setVisibility(View.VISIBLE);
        order_return_status_BTN.setText(R.string.order_return_order);
        // The listener is set again each time the button is shown, replacing the earlier one.
        order_return_status_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnCreator.getReturnFlow().showReturnApply(getActivity());
            }
        });
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_detail";
    }
}
