/*
 * Lets the user pick a payment method from a list and hands the choice back to the caller through
 * finish(). The list comes from the "paymentMethodList" intent extra, with "selPosition" as the
 * preselected row. When "classname" is "OrderFormListActivity", the list instead comes from an
 * asynchronous order-detail request; its response arrives in inflateContentViews and is converted
 * by transferBean. A row click in PaymentAdapter sets the adapter's position and calls finish().
 * finish() then shapes the result for the order list, the order detail or, otherwise, the
 * settlement screen. With no selection it closes without setting a result.
 */
package com.pelneria.mobile.settlement;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelneria.mobile.bean.OrderDetilBean;
import com.pelneria.mobile.bean.OrderDetilPayMethodBean;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.view.ProductListView;
import com.pelneria.mobile.orderform.OrderFormDetailRequest;
import com.pelneria.mobile.orderform.OrderFormDetailResponse;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * 选择支付方式页面
 */
public class PaymentActivity extends BasicActivity {

	/**
	 * Extra key under which the chosen list index is returned to the settlement screen.
	 */
	public static final String PAYMENT_INTENT_WHICH_MARK = "Which";

	private PaymentAdapter mPaymentAdapter;

	/**
	 * Row height in dp; multiplied by the screen density so the list is tall enough to show every
	 * row.
	 */
	private static final int ITEM_HEIGHT = 45;

	private ProductListView mPaymentListview;

	private TextView mPrompt_tv;
	/**
	 * Only filled for the order-list caller, whose methods are fetched by this id.
	 */
	private String orderId = null;
	/** 类名classname */
	private String className = null;
	
	/**
	 * Read from the "isFromPayNow" extra; picks result code 24 or 25 for the order-detail caller.
	 */
	private boolean isFromPayNow = false;

	@Override
	protected void onClickTitleLeft(View v) {
		this.finish();
	}

	@Override
	protected void customOnClick(View v) {

	}

	/**
	 * Reached from the title back button and from the adapter's row click; the result built here
	 * depends on className read in handleCreate.
	 */
	@Override
	public void finish() {
		// 列表尚未加载完成时没有适配器,按未选择处理
		int pos = mPaymentAdapter != null ? mPaymentAdapter.getcurPosition() : -1;
		if (pos == -1) {
			super.finish();
		} else {

			PaymentTypeBean bean = (PaymentTypeBean) mPaymentAdapter.getItem(pos);
			// Order-list caller: only the method id goes back, as a string under "payMethodId".
			if (className != null && className.equals("OrderFormListActivity")) {
				Intent intent = getIntent();
				intent.putExtra("payMethodId", String.valueOf(bean.id));

				if (String.valueOf(bean.id) != null) {
					setResult(24, intent);
				} else {
					setResult(1, intent);
				}
				super.finish();

			} else if (className != null && className.equals("OrderFormDetailActivity")) {
				Intent intent = getIntent();
				if (pos == -1) {
					this.showToast(R.string.orderform_pay_mode);
				} else {
					intent.putExtra("payMethodId", String.valueOf(bean.id));
					intent.putExtra("payMethodName",bean.name);
					intent.putExtra("isPos", String.valueOf(bean.isPos));
					if (String.valueOf(bean.id) != null) {
						if (isFromPayNow) {
							setResult(24, intent);
						} else {
							setResult(25, intent);
						}
					} else {
						setResult(1, intent);
					}
					super.finish();
				}
			} else {

				// Any other caller gets a new intent holding only the index into the list it
				// passed in, not the method itself.
				Intent intent = new Intent();
				intent.putExtra(PAYMENT_INTENT_WHICH_MARK, pos);
				setResult(SettlementActivity.RESULT_CODE_PAYMENT, intent);
				super.finish();
			}

		}
	}

	@Override
	public void handleCreate() {

		setTitleContent(R.string.paymethod);
		setTitleRightVisibility(View.INVISIBLE);
		mPaymentListview = (ProductListView) this.findViewById(R.id.payment_listview);
		mPrompt_tv = (TextView) this.findViewById(R.id.payment_prompt);
		Intent i = getIntent();
		className = i.getStringExtra("classname");
		isFromPayNow =  i.getBooleanExtra("isFromPayNow", false);
		if (className != null && className.equals("OrderFormListActivity")) {
			// The order list passes no methods, so they are fetched here and the adapter is only
			// created once inflateContentViews receives the response.
			orderId = getIntent().getStringExtra("orderId");
			OrderFormDetailRequest OrderFormDetailrequest = new OrderFormDetailRequest(orderId);
			DataServer.asyncGetData(OrderFormDetailrequest, OrderFormDetailResponse.class, basicHandler);
		} else {
			// -1 means no row is preselected.
			int selPosition = getIntent().getIntExtra("selPosition", -1);
			ArrayList<PaymentTypeBean> paymentMethodList = (ArrayList<PaymentTypeBean>) getIntent().getSerializableExtra(
					"paymentMethodList");
			// For example, 3 methods at density 2.0 give 3 * 45 * 2 = 270 px plus top and bottom
			// padding; the cast drops any fraction.
			int height = (int) (paymentMethodList.size() * ITEM_HEIGHT * DeviceUtils.getDensity())
					+ mPaymentListview.getPaddingTop() + mPaymentListview.getPaddingBottom();
			mPaymentListview.setLayoutParamsHeight(height);
			// The adapter gets the prompt view so it can show the selected method's detail text.
			mPaymentAdapter = new PaymentAdapter(this, mPrompt_tv, paymentMethodList, selPosition);
			mPaymentListview.setAdapter(mPaymentAdapter);
		}
	}

	@Override
	protected void inflateContentViews(Object result) {
		super.inflateContentViews(result);
		// Only the order-detail response builds the list; other results are left to the
		// superclass.
		if (result instanceof OrderFormDetailResponse) {
			OrderFormDetailResponse res = (OrderFormDetailResponse) result;
			OrderDetilBean orderDetilBean = res.odb;
			ArrayList<OrderDetilPayMethodBean> orderDetailBeans = orderDetilBean.getPayMethodBeans();
			ArrayList<PaymentTypeBean> pBeans = transferBean(orderDetailBeans);
			int height = (int) (pBeans.size() * ITEM_HEIGHT * DeviceUtils.getDensity()) + mPaymentListview.getPaddingTop()
					+ mPaymentListview.getPaddingBottom();
			mPaymentListview.setLayoutParamsHeight(height);
			// Fetched methods start with nothing selected.
			mPaymentAdapter = new PaymentAdapter(this, mPrompt_tv, pBeans, -1);
			mPaymentListview.setAdapter(mPaymentAdapter);
		}

	}

	/**
	 * Converts order-detail pay methods to PaymentTypeBean, dropping those with id "1". A null or
	 * empty id or isPos becomes -1, while a non-numeric value makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private ArrayList<PaymentTypeBean> transferBean(ArrayList<OrderDetilPayMethodBean> orderDetailBeans) {
		ArrayList<PaymentTypeBean> beans = new ArrayList<PaymentTypeBean>();
		PaymentTypeBean pBean;
		for (OrderDetilPayMethodBean bean : orderDetailBeans) {
			// 跳过id为"1"的支付方式
			if (bean != null && "1".equals(bean.getId())) {
				continue;
			}
			pBean = new PaymentTypeBean();
			pBean.id = Integer.valueOf(!TextUtils.isEmpty(bean.getId()) ? bean.getId() : "-1");
			pBean.isPos = Integer.valueOf(!TextUtils.isEmpty(bean.getIsPos()) ? bean.getIsPos() : "-1");
			pBean.detail = bean.getIntro();
			pBean.name = bean.getName();
			beans.add(pBean);
		}
		return beans;
	}

	@Override
	public View initContentView() {
		final View contentView = LayoutInflater.from(this).inflate(R.layout.payment, null, false);
		// Clears the inherited bottom-menu flag for this screen.
		hasBottomMenu = false;
		return contentView;
	}

}
