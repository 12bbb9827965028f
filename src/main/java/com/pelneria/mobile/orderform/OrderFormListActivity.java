/*
 * Shows the user's orders filtered by a status tab and by general or overseas goods, loads them
 * page by page, and lets an unpaid order be paid from the list. Startup reads the requested tab
 * from the launching intent, and sendDataRequest builds a fresh OrderListTab and sends an
 * OrderFormListRequest. The list, union-pay, save-money, order-detail and commit responses are
 * each handled by type in inflateContentViews. The state shared across these steps is tab_temp,
 * status, LoadDataType, OVERSEA and the refresh, nextData, requestOk and hasFootView flags. A
 * successful payment shows a dialog that restarts this activity to reload the list.
 */
package com.pelneria.mobile.orderform;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.bean.OrderBean;
import com.pelneria.mobile.bean.OrderDetilBean;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.PayHelper;
import com.pelneria.mobile.commons.pay.SaveMoneyResponse;
import com.pelneria.mobile.commons.pay.UPPayUtils;
import com.pelneria.mobile.commons.pay.bankunion.BankUnionPayResponse;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.settlement.SendTimeUtil;
import com.galsavo.alipay.pay.AlipayUtils;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class OrderFormListActivity extends BasicActivity {

	/** 所有订单intent */
	public final static String CHECK_ALL_ORDER_INTENT = "查看全部订单";
	/** 待付款订单intent */
	public final static String CHECK_WAITPAY_INTENT = "查看待付款订单";
	/** 待发货订单intent */
	public final static String CHECK_WAITSHIP_INTENT = "查看待发货订单";
	/** 已发货订单intent */
	public final static String CHECK_WAITTAKE_INTENT = "查看已发货订单";
	/** 已完成订单intent */
	public final static String CHECK_FINISH_INTENT = "查看已完成订单";

	/**
	 * Extra key whose value is one of the CHECK_* strings; sendDataRequest matches it, and a null
	 * or unmatched value falls through to the wait-pay tab.
	 */
	public static final String CHECK_INTENT_TYPE = "checkintenttype";

	private LFStretchableListView listView;
	private FrameLayout mContentLayout;
	private LinearLayout ll_empty;
	private LinearLayout btn_layout;
	private TextView textContent;

	private LinearLayout nextLinearlayout;

	/**
	 * Tab type currently shown; doPutIntentRequest overwrites it from the intent extra, so it
	 * becomes null when the extra is missing.
	 */
	private String LoadDataType = CHECK_ALL_ORDER_INTENT;

	/** 数据包装类 */
	private OrderListTab tab_temp;

	/**
	 * Tracks whether nextLinearlayout is attached as a list footer, so footView and showList never
	 * add it twice or remove it when absent.
	 */
	private boolean hasFootView;

	/* 按钮区域 */
	private RelativeLayout mLayoutAllOrder;
	private RelativeLayout mLayoutPayOrder;
	private RelativeLayout mLayoutShipOrder;
	private RelativeLayout mLayoutTakeOrder;
	private RelativeLayout mLayoutFinishOrder;
	private TextView order_all_tv;
	private TextView order_waitship_tv;
	private TextView order_waitpay_tv;
	private TextView order_waittake_tv;
	private TextView order_finish_tv;
	private TextView all_order_text_prompt;

	private TextView tv_more; // 查看更多

	/**
	 * Becomes true once a list response arrives; item clicks and showList's request do nothing
	 * while it is false.
	 */
	private boolean requestOk = false;
	/**
	 * sendDataRequest does nothing while this is false; onStop clears it, and every deliberate
	 * reload sets it to true first.
	 */
	private boolean refresh = true;
	/**
	 * Status codes sent to the server in OrderListTab; setTextNoDataInfo also uses them to pick
	 * the empty-list text.
	 */
	private final static String state_all = "-1"; // 订单状态 全部订单
	/**
	 * 订单状态 待付款 
	 */
	private final static String state_waitPro = "0";
	/**
	 * 订单状态 待发货
	 */
	private final static String state_waitSend = "2";
	/**
	 * 订单状态 已发货 
	 */
	private final static String state_already = "3";
	private final static String state_finish = "4"; // 已完成
	/**
	 * Status of the selected tab; the "more" click reads it to rebuild the next-page request.
	 */
	private String status;

	/**
	 * True while a next page is loading, so inflateContentViews keeps the adapter already
	 * attached; changeFocus resets it.
	 */
	private boolean nextData = false;

	/**
	 * Taken from the first page's response and passed back with each next-page request.
	 */
	private String mSpecCond; // 服务器的特殊信息
	
	private TextView general; // 普通商品
	private TextView oversea; // 海外购
	private int OVERSEA = 0; // 海外购 0：表示不查海外购 1：只查海外购
	
	private final static int requestCode_orderList = 111;

	/**
	 * The all-orders tab requests every period, and every other tab requests one month.
	 */
	private final static String cycle_one_month = "1"; // 订单时间段:一个月
	private final static String cycle_alltime = "0"; // 订单时间段:所有

	/**
	 * Under this request code, result 24 carries an order to pay and result 1 asks for the list to
	 * be reloaded.
	 */
	public final static int requestCode_payMethod = 112;
	/**
	 * Position of the order last opened from the list.
	 */
	private int id_Cancel;

	/**
	 * Latest intent seen, from getIntent at creation or from any activity result;
	 * doPutIntentRequest reads it.
	 */
	private Intent mIntent = null;

	/**
	 * Kept from the pay-method result so the later OrderFormDetailResponse can build the modify
	 * request; if either stays empty, that response is ignored.
	 */
	private String orderIdTemp = "";
	private String payMethodIdTemp = "";

	public OrderBean curOrderBean = null;

	/**
	 * Dispatches on requestCode first, so a result with code 1 from the detail screen (23) takes
	 * the generic reload branch, not the branch for request code 23.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.mIntent = data;
		// Alipay result: a success shows the payment dialog.
		if (513 == requestCode) {
			if (data != null) {
				String resultStatus = data.getStringExtra("resultStatus");
				boolean res = AlipayUtils.disposePayResult(this, resultStatus);
				if (res) {
					showPayResult();
				} 
			}
		} else if (10 == requestCode) {
			if (data != null) {
				String str = data.getStringExtra("pay_result"); 
				boolean res = UPPayUtils.getInstance().disposePayResult(this, str);
				if (res) {
					showPayResult();
				} 
			}
		} else if (requestCode == requestCode_payMethod) {
			if (resultCode == 24) {
				if (data != null) {
					orderIdTemp = data.getStringExtra("orderId");
					payMethodIdTemp = data.getStringExtra("payMethodId");

					String productName = data.getStringExtra("productName");
					String orderAmount = data.getStringExtra("orderAmount");
					// Two flows start together: the detail fetch leads to a modify-and-commit
					// request and a list reload, and payNow starts the payment itself.
					DataServer.asyncGetData(new OrderFormDetailRequest(orderIdTemp), OrderFormDetailResponse.class, basicHandler);
					payNow(payMethodIdTemp, orderIdTemp, productName, orderAmount);
				}
			} else if (resultCode == 1) {
				refresh = true;
				sendDataRequest(data.getStringExtra(CHECK_INTENT_TYPE));
			}
		} else if (resultCode == 1) { // 重新请求
			requestOk = false;
			if (tab_temp.getList() != null) {
				tab_temp.getList().clear();
			}
			OrderListTab tab = new OrderListTab();
			sendRequest(tab);
		} else if (requestCode == 23) {
			if (data != null) {
				refresh = data.getBooleanExtra("refresh", true);
				listView.setVisibility(View.GONE);
				sendDataRequest(LoadDataType);
			}

		}
	}

	@Override
	public void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		if (obj instanceof OrderFormListResponse) {
			OrderFormListResponse response = (OrderFormListResponse) obj;
			// Special info is only read from the first page; later pages reuse the stored value.
			if (response != null && tab_temp.getPageNo() == 1) {
				this.mSpecCond = response.getSpecValue();
				if (Tools.stringIsWork(response.getSpecValue())) {
					tab_temp.setSpecValue(response.getSpecValue());
				}
			}

			ArrayList<OrderBean> orderBeanList = response.getOrderBeanList();
			requestOk = true;
			// An empty first page hides the content, shows the status-specific empty text,
			// re-enables the tabs and stops. An empty later page still goes on to update the
			// footer.
			if ((orderBeanList == null || orderBeanList.size() == 0) && tab_temp.getPageNo() == 1) {
				mContentLayout.setVisibility(View.GONE);
				setTextNoDataInfo(textContent, tab_temp);
				setClickFouce(true);
				return;
			} else {
				btn_layout.setVisibility(View.VISIBLE);
			}

			if (tab_temp.getList() == null) {
				ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();
				tab_temp.setList(orderBeans);
			}
			if (orderBeanList != null) {
				tab_temp.getList().addAll(orderBeanList);
			}
			// A blank or "0" total page count keeps the previous total.
			if (Tools.stringIsWork(response.getTotalPage()) && !response.getTotalPage().equals("0")) {
				tab_temp.setTotalNo(Integer.parseInt(response.getTotalPage()));
			}
			tab_temp.setPageNo(Integer.parseInt(response.getPageNo()));
			footView(tab_temp);
			if (tab_temp.getAdapter() == null) {
				OrderAdapter orderAdapter = new OrderAdapter(this, tab_temp.getList());
				tab_temp.setAdapter(orderAdapter);
			}
			listView.setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.VISIBLE);
			// Only a fresh load attaches the adapter; a next page just appends to the same list
			// and notifies it.
			if (!nextData) {
				listView.setAdapter(tab_temp.getAdapter());
			}
			tab_temp.getAdapter().notifyDataSetChanged();
		} else if (obj instanceof BankUnionPayResponse) {
			dismissDlg();
			dissErrorDialog();
			BankUnionPayResponse unionPayBean = (BankUnionPayResponse) obj;
			// The UnionPay client starts only on code 0 with a non-empty first transaction number;
			// any other result is dropped silently.
			if (unionPayBean.code == 0) {
				if (unionPayBean.data != null
						&& unionPayBean.data.size() >= 1
						&& !unionPayBean.data.get(0).transactionNumber.isEmpty()) {
					UPPayUtils.getInstance().startPay(this,
							unionPayBean.data.get(0).transactionNumber);
				}
			}
		} else if (obj instanceof SaveMoneyResponse) {
			SaveMoneyResponse saveMoneyResponse = (SaveMoneyResponse) obj;
			payForSave(saveMoneyResponse);
		} else if (obj instanceof OrderFormDetailResponse) {
			final OrderFormDetailResponse res = (OrderFormDetailResponse) obj;

			if (res == null) {
				return;
			}

			// Rebuilds the order with its existing shipping method, invoice and remark, changing
			// only the payment method to the one chosen.
			final OrderDetilBean orderDetilBean = res.odb;
			if (orderDetilBean == null || orderIdTemp.isEmpty() || payMethodIdTemp.isEmpty()) {
				return;
			}

			final OrderFormModifyRequest req = new OrderFormModifyRequest(orderIdTemp);
			req.shippingMethod = SendTimeUtil.filterSendTime(this, orderDetilBean.getShippingMethod());
			req.isNeedInvoice = Integer.valueOf(orderDetilBean.getIsInInvoice());
			req.invoiceTaitou = orderDetilBean.getInvoiceTaitou();
			req.invoiceContent = orderDetilBean.getInvoiceContent();
			req.payMethodId = payMethodIdTemp;
			req.bakInfo = orderDetilBean.getBakInfo();


			DataServer.asyncGetData(req, OrderFormCommitResponse.class, basicHandler);

		} else if (obj instanceof OrderFormCommitResponse) {
			OrderFormCommitResponse res = (OrderFormCommitResponse) obj;
			// Commit code "0" reloads the current tab from page 1.
			if ("0".equals(res.commitBean.getCode())) {
				refresh = true;
				sendDataRequest(LoadDataType);
			}
		}
		// Re-enables the status tabs after any handled response, undoing the disable done when the
		// request was sent.
		setClickFouce(true);
	}

	private String mCurrentProductName;
	/**
	 * Stores the product name for payForSave, then hands the payment id, order number and amount
	 * to PayHelper.
	 */
	public void payNow(final String payId, String orderNumber, String name, String orderAmount) {
		mCurrentProductName = name;
		PayHelper.payHandle(payId, orderNumber, orderAmount, basicHandler);
	}
	
	/**
	 * Runs the payment only when msg is "success"; otherwise the server message is shown in an
	 * error dialog.
	 */
	public void payForSave(final SaveMoneyResponse response) {
		
		if ("success".equals(response.msg)) {
			try {
				String name = mCurrentProductName;
				// Names longer than 64 characters are cut to their first 63; for example, an
				// 80-character name becomes 63 characters.
				if (name.length() > 64) {
					name = name.substring(0, 63);
				}
				PayHelper.payCall(this, response, name, name, basicHandler, new PayHelper.WXPayListener() {
					@Override
					public void paySuccessfull() {
						showPayResult();
						
					}
				}, new AlipayUtils.AliPayResultlistener() {
					@Override
					public void onResp(boolean isPaySuccess) {
						if (isPaySuccess)
							showPayResult();
						
					}
				});
				
			} catch (Exception e) {
				// Failures are only logged, for example a null name when payNow never ran.
				LFLog.error(e.getMessage());
			}
		} else {
			showErrorDialog(response.msg);
		}
	}
	
	private void sendRequest(OrderListTab tab) {
		DataServer.asyncGetData(new OrderFormListRequest(tab), OrderFormListResponse.class, basicHandler);
	}

	/**
	 * 需要刷新时按类型重新请求订单数据
	 */
	private void sendDataRequest(String startType) {
		// Disables the tabs until inflateContentViews re-enables them; this stays in effect even
		// when refresh is false and nothing is sent.
		setClickFouce(false);
		if (refresh) {
			// Discards the previous tab along with its list, adapter and totals, so the response
			// starts a fresh list.
			initData();
			if (startType != null && startType.equals(CHECK_ALL_ORDER_INTENT)) {
				status = state_all;
				tab_temp.setCycle(cycle_alltime);
				tab_temp.setStatus(state_all);
				tab_temp.setPageNo(1);
				tab_temp.setOversea(OVERSEA);
				changeFocus(order_all_tv);
			} else if (startType != null && startType.equals(CHECK_WAITSHIP_INTENT)) {
				status = state_waitSend;
				tab_temp.setCycle(cycle_one_month);
				tab_temp.setStatus(state_waitSend);
				tab_temp.setPageNo(1);
				tab_temp.setOversea(OVERSEA);
				changeFocus(order_waitship_tv);
			} else if (startType != null && startType.equals(CHECK_WAITTAKE_INTENT)) {
				status = state_already;
				tab_temp.setCycle(cycle_one_month);
				tab_temp.setStatus(state_already);
				tab_temp.setPageNo(1);
				tab_temp.setOversea(OVERSEA);
				changeFocus(order_waittake_tv);
			} else if (startType != null && startType.equals(CHECK_FINISH_INTENT)) {
				status = state_finish;
				tab_temp.setCycle(cycle_one_month);
				tab_temp.setStatus(state_finish);
				tab_temp.setPageNo(1);
				tab_temp.setOversea(OVERSEA);
				changeFocus(order_finish_tv);
			} else {
				status = state_waitPro;
				tab_temp.setCycle(cycle_one_month);
				tab_temp.setStatus(state_waitPro);
				tab_temp.setPageNo(1);
				tab_temp.setOversea(OVERSEA);
				changeFocus(order_waitpay_tv);
			}
			sendRequest(tab_temp);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initData() {
		tab_temp = null;
		tab_temp = new OrderListTab();

	}

	// 设置没有数据时文字情况
	private void setTextNoDataInfo(TextView textView, OrderListTab tab) {
		if (state_all.equals(tab.getStatus())) {
			textView.setText(getString(R.string.orderform_no_text));
		} else if (state_waitPro.equals(tab.getStatus())) {
			textView.setText(getString(R.string.orderform_no_waitpro_text));
		} else if (state_waitSend.equals(tab.getStatus())) {
			textView.setText(getString(R.string.orderform_no_waitsend_text));
		} else if (state_already.equals(tab.getStatus())) {
			textView.setText(getString(R.string.orderform_no_already_text));
		} else if (state_finish.equals(tab.getStatus())) {
			textView.setText(getString(R.string.orderform_no_finish_text));
		}

		textView.setVisibility(View.VISIBLE);
		ll_empty.setVisibility(View.VISIBLE);
	}

	/**
	 * Called after initData, so the tab's list is null and requestOk alone decides whether a
	 * request goes out. Before the first response arrives, switching tabs only changes the
	 * highlight.
	 */
	private void showList(OrderListTab tab, TextView textView, String cycle_, String state_, int isOversea) {

		tab.setStatus(state_);
		changeFocus(textView);
		if (hasFootView) {
			listView.removeFooterView(nextLinearlayout);
			hasFootView = false;
		}

		if (requestOk && tab.getList() == null) {

			tab.setCycle(cycle_);
			tab.setStatus(state_);
			tab.setPageNo(1);
			tab.setOversea(isOversea);
			sendRequest(tab);
		}

	}

	/**
	 * Example: with page 1 of 3, the "more" footer is added and the list's own footer is hidden.
	 * With page 3 of 3, or page 0, the footer is removed and the list footer is shown.
	 */
	private void footView(OrderListTab tab) {
		if (tab.getPageNo() != 0 && tab.getPageNo() < tab.getTotalNo()) {
			if (!hasFootView) {
				listView.addFooterView(nextLinearlayout);
				listView.setHideFooter();
				hasFootView = true;
			}
		} else {
			if (hasFootView) {
				listView.removeFooterView(nextLinearlayout);
				listView.showFooter();
				hasFootView = false;
			} else {
				listView.showFooter();
			}
		}
	}

	/**
	 * Reports the tab's status to MALLBI.page_dingdanliebiaoye; callers set the new status before
	 * calling, and nextData is reset.
	 */
	private void changeFocus(TextView textView) {
		if (tab_temp != null) {
			MALLBI.getInstance(this).page_dingdanliebiaoye(tab_temp.getStatus());
		}
		nextData = false;
		Resources res = this.getResources();
		order_all_tv.setBackgroundResource(R.color.color_ffffff);
		order_all_tv.setTextColor(res.getColor(R.color.color_999999));
		order_waitship_tv.setBackgroundResource(R.color.color_ffffff);
		order_waitship_tv.setTextColor(res.getColor(R.color.color_999999));
		order_waitpay_tv.setBackgroundResource(R.color.color_ffffff);
		order_waitpay_tv.setTextColor(res.getColor(R.color.color_999999));
		order_waittake_tv.setBackgroundResource(R.color.color_ffffff);
		order_waittake_tv.setTextColor(res.getColor(R.color.color_999999));
		order_finish_tv.setBackgroundResource(R.color.color_ffffff);
		order_finish_tv.setTextColor(res.getColor(R.color.color_999999));

		// Every tab label is reset to unselected colours first, so only this one keeps the
		// selected look.
		textView.setBackgroundResource(R.drawable.tab_bg_select);
		textView.setTextColor(res.getColor(R.color.color_333333));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Clears refresh so that only a code path that sets it to true again can reload.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		refresh = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Both the confirm button and a back-key release close this screen and start a new instance of
	 * it. The key listener returns false, so the dialog still handles the key itself.
	 */
	public void showPayResult() {
		PayHelper.paySuccessAlertDialog(OrderFormListActivity.this,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						Intent intent = new Intent(OrderFormListActivity.this, OrderFormListActivity.class);
						startActivity(intent);
					}
				},
				new android.content.DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
							finish();
							Intent intent = new Intent(OrderFormListActivity.this, OrderFormListActivity.class);
							startActivity(intent);
						}
						return false;
					}
				});
	}

	@Override
	public void handleCreate() {

		Intent intent = getIntent();
		mIntent = intent;
		isLoadProgressDialog = true;

		setTitleContent(R.string.orderform_my_order);
		mContentLayout = (FrameLayout) findViewById(R.id.content_framelayout);
		listView = (LFStretchableListView) findViewById(R.id.order_list);

		listView.setVisibility(View.GONE);
		listView.setPullRefreshEnable(false);
		listView.setHideFooter();
		listView.changeContentOverColor(0);

		textContent = (TextView) findViewById(R.id.textContent);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
		textContent.setVisibility(View.GONE);
		ll_empty.setVisibility(View.GONE);

		mLayoutAllOrder = (RelativeLayout) findViewById(R.id.order_layout_all);
		mLayoutPayOrder = (RelativeLayout) findViewById(R.id.order_layout_waitpay);
		mLayoutShipOrder = (RelativeLayout) findViewById(R.id.order_layout_shipped);
		mLayoutTakeOrder = (RelativeLayout) findViewById(R.id.order_layout_waittake);
		mLayoutFinishOrder = (RelativeLayout) findViewById(R.id.order_layout_finish);

		order_all_tv = (TextView) findViewById(R.id.order_label_all);

		order_waitship_tv = (TextView) findViewById(R.id.order_label_shipped);

		order_waitpay_tv = (TextView) findViewById(R.id.order_label_waitpay);

		order_waittake_tv = (TextView) findViewById(R.id.order_label_waittake);

		order_finish_tv = (TextView) findViewById(R.id.order_label_finish);

		
		all_order_text_prompt=(TextView) findViewById(R.id.all_order_text_prompt);
		
		general = (TextView) findViewById(R.id.general);
		oversea = (TextView) findViewById(R.id.oversea);
		general.setOnClickListener(this);
		oversea.setOnClickListener(this);
		
		mLayoutAllOrder.setOnClickListener(this);
		mLayoutPayOrder.setOnClickListener(this);
		mLayoutShipOrder.setOnClickListener(this);
		mLayoutTakeOrder.setOnClickListener(this);
		mLayoutFinishOrder.setOnClickListener(this);

		// The "more" footer is inflated once here; footView and showList only attach or detach it.
		View view = getLayoutInflater().inflate(R.layout.order_list_next, null);
		nextLinearlayout = (LinearLayout) view.findViewById(R.id.nextLinearlayout);

		tv_more = (TextView) view.findViewById(R.id.order_item_more);
		tv_more.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				// Clicks are ignored until a list response has arrived, and the position indexes
				// tab_temp's list directly.
				if (requestOk) {

					id_Cancel = postion;
					// Reuses the launching intent with a new target class, so its original extras
					// travel along; CHECK_INTENT_TYPE is overwritten with the current tab.
					Intent intent = getIntent();
					intent.setClass(OrderFormListActivity.this, OrderFormDetailActivity.class);

					intent.putExtra("orderid", tab_temp.getList().get(postion).getOrderNumber());
					MALLBI.getInstance(OrderFormListActivity.this).event_chakandingdan(tab_temp.getList().get(postion).getOrderNumber());
					intent.putExtra("subject", tab_temp.getList().get(postion).getFirstProductName());
					intent.putExtra(CHECK_INTENT_TYPE, getCurrentType());
					startActivityForResult(intent, 23);
				}

			}

		});

		doPutIntentRequest();
	}

	/**
	 * 判断跳转来源
	 */
	private void doPutIntentRequest() {

		Intent intent = mIntent;

		if (intent != null) {
			LoadDataType = intent.getStringExtra(CHECK_INTENT_TYPE);
			// Launches from the home page get a home-titled left button.
			if (intent.getStringExtra("pageName") != null && intent.getStringExtra("pageName").equals("HomeActivity")) {
				setTitleLeft(R.string.home);
			}
		}
		refresh = true;
		sendDataRequest(LoadDataType);

	}

	@Override
	public View initContentView() {

		View contentView = LayoutInflater.from(this).inflate(R.layout.orderform_list, null, false);
		hasBottomMenu = true;
		menu_tag = 5;
		
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		listView.setCompleteOver(false);

		// Next page: for example, page 2 becomes 3. The cycle, status, special info and overseas
		// flag are rebuilt from the stored fields, and the list is kept so the response appends to
		// it.
		if (v.getId() == R.id.order_item_more) {
			nextData = true;
			int temp = tab_temp.getPageNo();
			temp++;
			tab_temp.setPageNo(temp);
			tab_temp.setCycle(state_all.equals(status) ? cycle_alltime : cycle_one_month);
			tab_temp.setStatus(status);
			tab_temp.setSpecValue(mSpecCond);
			tab_temp.setOversea(OVERSEA);
			sendRequest(tab_temp);

		} else if (v == this.oversea) {
			OVERSEA = 1; //oversea 0:表示不查海外购 ，1：表示只查海外购
			oversea.setTextColor(this.getResources().getColor(R.color.white));
			general.setTextColor(this.getResources().getColor(R.color.black));
			general.setBackgroundColor(this.getResources().getColor(R.color.white));
			oversea.setBackgroundColor(this.getResources().getColor(R.color.color_f60151));
			refresh = true;
			sendDataRequest(LoadDataType);
		} else if (v == this.general) {
			showGeneral();
			refresh = true;
			sendDataRequest(LoadDataType);
		} else {
			
			initData();
			mContentLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			textContent.setVisibility(View.GONE);
			ll_empty.setVisibility(View.GONE);

			if (v == mLayoutAllOrder) {
				showGeneral();
				status = state_all;
				LoadDataType = CHECK_ALL_ORDER_INTENT;
				showList(tab_temp, order_all_tv, cycle_alltime, state_all, OVERSEA);

				setClickFouce(false);

			} else if (v == mLayoutShipOrder) {
				showGeneral();
				status = state_waitSend;
				LoadDataType = CHECK_WAITSHIP_INTENT;
				showList(tab_temp, order_waitship_tv, cycle_one_month, state_waitSend, OVERSEA);

				setClickFouce(false);
			} else if (v == mLayoutPayOrder) {
				showGeneral();
				status = state_waitPro;
				LoadDataType = CHECK_WAITPAY_INTENT;
				showList(tab_temp, order_waitpay_tv, cycle_one_month, state_waitPro, OVERSEA);

				setClickFouce(false);
			} else if (v == mLayoutTakeOrder) {
				showGeneral();
				status = state_already;
				LoadDataType = CHECK_WAITTAKE_INTENT;
				showList(tab_temp, order_waittake_tv, cycle_one_month, state_already, OVERSEA);

				setClickFouce(false);
			} else if (v == mLayoutFinishOrder) {
				showGeneral();
				status = state_finish;
				LoadDataType = CHECK_FINISH_INTENT;
				showList(tab_temp, order_finish_tv, cycle_one_month, state_finish, OVERSEA);

				setClickFouce(false);
			}
		}
	}
	
	/**
	 * Sets the overseas flag to 0 and gives the general button the selected colours.
	 */
	private void showGeneral() {
		OVERSEA = 0;
		oversea.setTextColor(this.getResources().getColor(R.color.black));
		general.setTextColor(this.getResources().getColor(R.color.white));
		general.setBackgroundColor(this.getResources().getColor(R.color.color_f60151));
		oversea.setBackgroundColor(this.getResources().getColor(R.color.white));
	}

	@Override
	protected void onClickTitleLeft(View v) {
		finish();
	}

	public String getCurrentType() {
		return LoadDataType;
	}

	/**
	 * Toggles only the five status-tab layouts; the general and overseas buttons and "more" stay
	 * clickable.
	 */
	public void setClickFouce(boolean flag) {

		mLayoutAllOrder.setEnabled(flag);
		mLayoutShipOrder.setEnabled(flag);
		mLayoutPayOrder.setEnabled(flag);
		mLayoutTakeOrder.setEnabled(flag);
		mLayoutFinishOrder.setEnabled(flag);

	}

}
