/*
 * Lists unpaid orders and lets the user choose several to pay together. Choices are kept as order
 * serial numbers in mPayOrderSn, which outlives the row models. transferAdapterModel marks each
 * order checked from that set, orderChecked updates it from row clicks, and requestStartData
 * reseeds it from the controller's current pay orders. The pay button is enabled only while the
 * set is non-empty. Clicking it maps the chosen numbers back to the controller's unpaid orders,
 * stores them as the current pay orders and opens the pay activity.
 */
package com.britenix.lafaso.order.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.control.PelneRiaOrderController;
import com.britenix.lafaso.order.ui.PelneRiaOrderPayActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 待支付订单
 */
public class PelneRiaOrderUnPaidFragment extends PelneRiaOrderBaseFragment {
	protected Button btn_order_pay;
	/**
	 * Being a set, checking the same order twice still keeps a single entry.
	 */
	protected HashSet<String> mPayOrderSn = new HashSet<String>();
	protected List<Order> mUnPaidOrdes = new ArrayList<Order>();

	@Override
	public void initConfig() {
		super.initConfig();
		// Raised to 100 before setPageSize, so up to 100 unpaid orders arrive in one request.
		PAGE_SIZE = 100;
        setPageSize(PAGE_SIZE);
        setIsMultiPageState(true);
	}

	@Override
	public View initEmptyView() {
		EmptyView emptyView = new EmptyView(getActivity());
		emptyView.setTextData(R.drawable.empty_icon_order_unpay,
				R.string.empty_tip_order_unpay);
		return emptyView;
	}

	@Override
	public int getOrderStatus() {
		// Status code 1 is also used as the row type in transferAdapterModel, so the adapter can
		// choose the view for this status.
		return 1;
	}

	@Override
	public String getTitle() {
		return BaseApplication.getAppContext().getString(
				R.string.order_panel_unpaid);
	}

	@Override
	public int getDataCount() {
		return ((PelneRiaOrderController) OrderCreator.getOrderController())
				.getUnPaidNumber();
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.recycler_view_fragment_order_unpaid;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		btn_order_pay = (Button) rootView.findViewById(R.id.btn_order_pay);
	}

	@Override
	public BaseAdapterModel transferAdapterModel(Order order) {
        // The checked flag is recomputed from the set each time a model is built, so a choice
        // survives reloads and new pages.
        if(mPayOrderSn.contains(order.orderSn)){
            order.isChecked = true;
        }else{
            order.isChecked = false;
        }
		BaseAdapterModel adapterModel = new BaseAdapterModel();
		adapterModel.setData(order);
		adapterModel.setType(getOrderStatus());
		return adapterModel;
	}

	@Override
	public void orderChecked(boolean isChecked, Order order) {
		super.orderChecked(isChecked, order);
		if (isChecked) {
			// Orders are keyed by orderSn, so the set holds serial numbers, not Order objects.
			mPayOrderSn.add(order.orderSn);
		} else {
			mPayOrderSn.remove(order.orderSn);
		}

		triggerPayButton();
	}
	
	@Override
    public void requestStartData() {
        super.requestStartData();
        // Cleared after the base reload starts, then refilled from the controller, so choices from
        // an earlier load do not linger.
        mPayOrderSn.clear();
        List<Order> payOrders = OrderCreator.getOrderController().getCurrentPayOrders();
        if(payOrders != null && payOrders.size() > 0){
            for(Order po : payOrders){
                mPayOrderSn.add(po.orderSn);
            }
        }
        // Called even when no pay orders exist, which leaves the button disabled.
        triggerPayButton();
    }

	private void triggerPayButton() {
		if (mPayOrderSn.size() > 0) {
			btn_order_pay.setEnabled(true);
		} else {
			btn_order_pay.setEnabled(false);
		}
	}

	@Override
	protected void initListener() {
	    super.initListener();
		btn_order_pay.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				// Works on a copy so matched numbers can be removed without touching the selection
				// set.
				ArrayList<String> snList = new ArrayList<String>(mPayOrderSn);
				OrderController orderController = OrderCreator
						.getOrderController();
				// snList is never null here, and the size check means nothing happens when no
				// order is chosen.
				if (snList != null && snList.size() > 0) {
					List<Order> list = new ArrayList<Order>();
					// The outer loop runs over the controller's unpaid orders, so the result keeps
					// that order rather than set order. Each matched number is removed and the
					// loop breaks, so it is used at most once. For example, chosen {C, A} with
					// unpaid orders [A, B, C] gives [A, C].
					for (Order order : orderController
							.getUnPaidOrders()) {
						for (String sn : snList) {
							if (order.orderSn.equals(sn)) {
								list.add(order);
								snList.remove(sn);
								break;
							}
						}
					}
					// The pay screen is opened after this call, which stores the chosen orders in
					// the controller.
					orderController.setCurrentPayOrders(list);
                    Intent intent = new Intent(getActivity(),PelneRiaOrderPayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
				}
			}
		});
	}
	
	@Override
    public void onRequestSuccess(List<BaseAdapterModel> resultData) {
        super.onRequestSuccess(resultData);
    }

}
