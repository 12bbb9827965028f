/*
 * Shows one order fetched by its id and, when the server marks it as modifiable, lets the user
 * change the pay method, shipping time, address and invoice, cancel the order with a reason, and
 * pay. handleCreate sends the detail request, and every server reply arrives through basicHandler
 * in inflateContentViews, where it is dispatched by type. Edits come back through
 * onActivityResult, are written into the text views, and saveModifyOrder then sends a modify
 * request built from those views. Each commit reply is routed by the requestCode field (4 modify,
 * 5 cancel) and is always followed by a fresh detail request. Payment runs payNow, then
 * PayHelper.payHandle, then a SaveMoneyResponse, then payForSave and PayHelper.payCall, and ends
 * in showPayResult, which closes the screen with refresh=true.
 */
package com.pelneria.mobile.orderform;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.addressmgr.AddressBean;
import com.pelneria.mobile.addressmgr.AddressMgrActivity;
import com.pelneria.mobile.bean.OrderCommitBean;
import com.pelneria.mobile.bean.OrderDetilBean;
import com.pelneria.mobile.bean.OrderDetilPayMethodBean;
import com.pelneria.mobile.bean.OrderDetilProductBean;
import com.pelneria.mobile.bean.OrderLuckyBean;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.PayHelper;
import com.pelneria.mobile.commons.pay.SaveMoneyResponse;
import com.pelneria.mobile.commons.pay.UPPayUtils;
import com.pelneria.mobile.commons.pay.bankunion.BankUnionPayResponse;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.ProductListView;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.settlement.InvoiceMessageActivity;
import com.pelneria.mobile.settlement.PaymentActivity;
import com.pelneria.mobile.settlement.PaymentTypeBean;
import com.pelneria.mobile.settlement.SendTimeUtil;
import com.pelneria.mobile.settlement.ShippingMethodActivity;
import com.galsavo.alipay.pay.AlipayUtils;
import com.britenix.lafaso.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理-订单详情界面
 */

public class OrderFormDetailActivity extends BasicActivity implements
		AdapterView.OnItemClickListener {

	public static final int REQUEST_CODE_PAY_METHOD = 257;
	/**
	 * Used both to start ShippingMethodActivity and to recognise its reply in onActivityResult.
	 */
	public static final int REQUEST_CODE_SHIPPING_METHOD = 258;
	public static final int REQUEST_CODE_ADDRESS = 259;
	public static final int REQUEST_CODE_INVOICE = 260;

	TextView order_commodity, order_gift;

	ProductListView listView_up, listView_down;

	LinearLayout linearlist;

	private TextView order_type_edit;// 配送方式
	private TextView order_payfor_edit, order_payfor_edit_modify;// 支付方式
	private ImageView order_payfor_edit_arrow_iv;

	private TextView order_name_edit;
	private TextView order_telphone_edit;// 电话
	private TextView order_address_edit;// 收货地址
	private TextView order_postcode_edit;

	private TextView order_sendhuo_edit;
	private TextView order_current_edit;

	private TextView order_tou_edit;
	private TextView order_beizhu_edit;
	private TextView order_fapiao_content_edit;
	private TextView order_youhui_content_edit;
	private TextView order_isfapiao_edit;
	private TextView mInvoiceTitle;

	private TextView order_number_edit;
	private TextView order_sum_money_edit, order_sum_send_edit; 
	private TextView order_state_edit;
	private TextView order_sum_jifen_edit;
	private TextView order_sum_payfor_edit;
	private TextView order_logistics_info;

	/**
	 * Built on each detail response with isOverSea-independent settings; gift rows get arrows=true
	 * so giftType "4" rows lose their arrow.
	 */
	private NormalProductAdapterOrder giftProductAdapter = null;
	/**
	 * Product rows get review buttons only when the order status is "8"; see the state flag in the
	 * adapter.
	 */
	private NormalProductAdapterOrder normalProductAdapter = null;

	private View order_bottom_button;

	private View invoice_info_layout;

	private View order_paymethod_layout;

	private Button payNowButton;

	private View order_send_layout;

	private OrderCommitBean commitBean;

	private View youhuika;

	private Button submitButton;

	/**
	 * Taken from the launching intent and handed back unchanged when a successful cancel closes
	 * the screen.
	 */
	private String orderType;

	private String name;

	private TextView order_detil_info_text;

	/**
	 * Set true once any commit returns code "0"; the cancel-success dialog passes it back to the
	 * caller.
	 */
	private boolean refresh;

	private ScrollView parent;

	/**
	 * Ensures the scroll to the top happens only on the first detail load, not on reloads after
	 * each commit.
	 */
	private boolean isScroll2Top = false;

	private View address_modify_arraw;

	private View invoice_modify_arraw;

	private View order_address_layout;
	private View order_type_modify_arraw;

	private View order_type_layout;

	/**
	 * Becomes true after the first non-null detail response; until then clicks on the cancel
	 * button are ignored.
	 */
	private boolean isRequestOk = false;
	// 收货人信息
	private long shippingInfoId = 0;// 收货人信息ID
	/**
	 * These strings only feed the displayed address; the modify request carries just
	 * shippingInfoId, which stays 0 and is left out until an address has been picked.
	 */
	private String shpping_receiver = "";// 收货人姓名
	private String shpping_postCode = "";// 收货人邮编
	private String shpping_mobile = "";// 收货人手机号码
	private String shpping_phone = "";// 收货人电话号码
	private String shpping_address = "";// 收货人具体地址
	private String shpping_addPCC = "";// 收货人省市区
	private final int requestCode_Deatil = 0x6f;// 用户跳转地址编辑
	/**
	 * Shared by both routes into PaymentActivity (changing the method and paying now); the result
	 * code, 24 or 25, tells the replies apart.
	 */
	private final int requestCode_payMethod = 0x70;// 用来返回支付方式
	/**
	 * Refreshed only when the detail response has products, and passed to the address picker when
	 * non-empty.
	 */
	private String orderProvince;

	private Dialog cancelOrderAlert; // 取消原因选择框
	private ListView medalGroupList;
	/**
	 * Reason code chosen in the cancel dialog and sent with OrderFormDeleteRequest; it keeps its
	 * last value between dialogs.
	 */
	private String reason = "";

	private View giftLine,giftLineup;

	/**
	 * "-1" means no pending change. commitOrder and showPayMethodPop prefer this id over the
	 * order's own, and setComponentForData resets it to "-1" whenever it restores the pay method
	 * from server data.
	 */
	private String changePayMethodID = "-1";// 修改后的支付方式

	/**
	 * Overwritten by the launching intent and by each PaymentActivity reply; sent with the modify
	 * request only when Tools.stringIsWork accepts it.
	 */
	private String isPos="-1";
	
	/**
	 * Key for every detail, modify, cancel and payment request and for the MALLBI events.
	 */
	private String orderid;//订单id 查询条件

	/**
	 * Latest server copy of the order, null until the first detail response. The logistics row
	 * checks for null, the edit listeners are attached only after loading, and the product lists
	 * have no rows before then.
	 */
	private OrderDetilBean orderDetilBean;

	private AlipayUtils zhiFuBaoProcess;

	private OrderLuckyBean luckyBean = null;// 抽奖内容

	/**
	 * Filled in handleCreate; the row order here is the row order of the cancel dialog.
	 */
	private List<String> reasonlist = new ArrayList<String>();

	/**
	 * Request codes are matched first (the two payment returns, the pay-method picker, the
	 * shipping picker). Any other request falls through to the result-code checks, which is how
	 * the comment, invoice, remark and address screens report back. Every path ends in
	 * super.onActivityResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 513 carries a result that AlipayUtils interprets; only a non-null intent is
		// examined, and a failure is only reported to MALLBI, not shown.
		if (513 == requestCode) {
			if (data != null) {
				String resultStatus = data.getStringExtra("resultStatus");
				boolean res = AlipayUtils.disposePayResult(
						OrderFormDetailActivity.this, resultStatus);
				if (res) {
					showPayResult();
				} else {
					MALLBI.getInstance(OrderFormDetailActivity.this).
					event_zhifushibai(orderid);
				}
			}
		} else if (10 == requestCode) { // 银联支付返回
			if (data != null) {
				String str = data.getStringExtra("pay_result");
				boolean res = UPPayUtils.getInstance().disposePayResult(
						OrderFormDetailActivity.this, str);
				if (res) {
					showPayResult();
				} else {
					MALLBI.getInstance(OrderFormDetailActivity.this).
					event_zhifushibai(orderid);
				}
			}
		} else if (requestCode == requestCode_payMethod) {// 用来返回支付方式

			// Accepted only for result 24 or 25 with a non-blank name that differs from the one on
			// screen, so picking the current method again does nothing. The id and isPos are
			// stored before branching so commitOrder can read them; 24 pays at once with the
			// picked id, 25 saves the order.
			if ((resultCode == 24 || resultCode == 25)
					&& !StringUtil.isBlank(data
							.getStringExtra("payMethodName"))
					&& !order_payfor_edit.getText().toString().trim()
							.equals(data.getStringExtra("payMethodName"))) {
				// 修改订单的支付方式--需要将修改的支付方式保存起来，以便传参数给后台
				setPayForView(data
						.getStringExtra("payMethodId"), data
						.getStringExtra("payMethodName"));
				changePayMethodID = data.getStringExtra("payMethodId");
				isPos=data.getStringExtra("isPos");
				if (resultCode == 24) {
					payNow(data.getStringExtra("payMethodId"));
				} else if (resultCode == 25) {
					saveModifyOrder();
				}

			}
		} else if (requestCode == REQUEST_CODE_SHIPPING_METHOD) {
			if (data != null) {
				// A missing index defaults to 2, the same fallback showShippingMethodDialog uses.
				// The order is saved only when the chosen text is non-blank and differs from what
				// is shown.
				int index = data.getIntExtra("curItem", 2);
				if (!StringUtil.isBlank(SendTimeUtil.getSendTimeByIndex(this, index))
						&& !order_type_edit.getText().toString().trim()
								.equals(SendTimeUtil.getSendTimeByIndex(this, index))) {
					order_type_edit.setText(SendTimeUtil.getSendTimeByIndex(this,
							index));
					saveModifyOrder();
				}
			}
		} else if (resultCode == 0) {
			// Reached for request codes not matched above, such as the 0 the adapter uses for the
			// product comment screen; commentflag 0 reloads the order detail.
			if (data != null) {
				int commentflag = data.getIntExtra("commentflag", -1);
				if (commentflag == 0) {
					DataServer.asyncGetData(new OrderFormDetailRequest(
							orderid), OrderFormDetailResponse.class,
							basicHandler);
				}
			}
		} else if (resultCode == 2) {
			// Result 2 only replaces the shipping text; nothing is saved here.
			if (data != null) {
				String text = data.getStringExtra("shipping_method");
				if (text != null) {
					order_type_edit.setText(text);
				}
			}
		} else if (resultCode == 3) {
			// Title, content and remark are each applied only when present. The yes/no label
			// follows whether the title equals the "no invoice" string, and the values are then
			// saved through commitOrder's invoice rules.
			if (data != null) {
				String tou = data.getStringExtra("invoice_head");

				String content = data.getStringExtra("invoice_content");
				String beizu = data.getStringExtra("remark");
				if (beizu != null)
					order_beizhu_edit.setText(beizu);
				if (tou != null)
					order_tou_edit.setText(tou);
				if (content != null)
					order_fapiao_content_edit.setText(content);
				if (tou.equals(getString(R.string.orderform_orderDetail_invoice_null))) {
					order_isfapiao_edit.setText(R.string.no);
				} else {
					order_isfapiao_edit.setText(getString(R.string.yes));
				}
				saveModifyOrder();
			}
		} else if (resultCode == 4) {
			// Result 4 only replaces the remark text; nothing is saved here.
			String beizu = data.getStringExtra("remark");
			if (beizu != null)
				order_beizhu_edit.setText(beizu);

		} else if (resultCode == AddressMgrActivity.ACTIVITY_RESULTCODE) {
			// The picked address replaces the local receiver fields, and its id becomes
			// shippingInfoId, which commitOrder sends with the modify request.
			AddressBean addrBean = (AddressBean) data
					.getSerializableExtra("addressBean");
			if (addrBean == null) {
				return;
			}
			shpping_receiver = addrBean.receiver;
			shpping_postCode = addrBean.zipcode;
			shpping_mobile = addrBean.mobile;
			shpping_phone = addrBean.phone;
			shpping_address = addrBean.address;
			shpping_addPCC = addrBean.province + addrBean.city + addrBean.area;
			shippingInfoId = addrBean.id;
			// Both numbers set gives "phone/mobile", e.g. "010123/139000". Otherwise the non-empty
			// one is shown, and when both are empty the label becomes "".
			if (!"".equals(shpping_phone) && !"".equals(shpping_mobile)) {
				order_telphone_edit.setText(shpping_phone + "/" + shpping_mobile);
			} else if ("".equals(shpping_phone)) {
				order_telphone_edit.setText(shpping_mobile);
			} else if ("".equals(shpping_mobile)) {
				order_telphone_edit.setText(shpping_phone);
			}
			order_address_edit.setText(shpping_addPCC + shpping_address);
			order_postcode_edit.setText(shpping_postCode);
			order_name_edit.setText(shpping_receiver);
			saveModifyOrder();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Binds views, reads orderid, subject, checkintenttype and isPos from the launching intent,
	 * builds the cancel reasons and requests the detail; the reply arrives later in
	 * inflateContentViews. Here the only click listeners are for the logistics row and the product
	 * list; the edit listeners wait for the server's isCanModify.
	 */
	@Override
	public void handleCreate() {
		
		setTitleContent(R.string.orderform_detail);
		mTitleRight_tv.setVisibility(View.GONE);
		parent = (ScrollView) findViewById(R.id.parent);
		order_commodity = (TextView) findViewById(R.id.order_detil_commodity);
		order_gift = (TextView) findViewById(R.id.order_detil_gift);
		listView_up = (ProductListView) findViewById(R.id.order_detail_list_up);
		listView_down = (ProductListView) findViewById(R.id.order_detail_list_down);
		giftLineup =findViewById(R.id.gift_title_line_up);
		giftLine=findViewById(R.id.gift_title_line);		
		// 添加监听事件
		listView_up.setOnItemClickListener(this);
		linearlist = (LinearLayout) findViewById(R.id.linearlist);

		order_number_edit = (TextView) findViewById(R.id.orderform_orderDetail_textview_num);
		order_state_edit = (TextView) findViewById(R.id.orderform_orderDetail_textview_state);
		order_sum_money_edit = (TextView) findViewById(R.id.orderform_orderDetail_textview_price);
		order_sum_send_edit = (TextView) findViewById(R.id.orderform_orderDetail_textview_peisong);
		order_sum_jifen_edit = (TextView) findViewById(R.id.orderform_orderDetail_textview_huafen);
		order_sum_payfor_edit = (TextView) findViewById(R.id.orderform_orderDetail_textview_pay);
		order_payfor_edit = (TextView) findViewById(R.id.orderform_orderDetail_textview_paymethod);
		order_payfor_edit_modify = (TextView) findViewById(R.id.orderform_orderDetail_textview_paymethod_modify);
		order_payfor_edit_arrow_iv = (ImageView) findViewById(R.id.orderform_orderDetail_textview_paymethod_arraw);

		order_name_edit = (TextView) findViewById(R.id.order_name_edit);
		order_telphone_edit = (TextView) findViewById(R.id.order_telphone_edit);
		order_address_edit = (TextView) findViewById(R.id.order_address_edit);
		order_postcode_edit = (TextView) findViewById(R.id.order_postcode_edit);

		order_type_edit = (TextView) findViewById(R.id.order_type_edit);
		order_current_edit = (TextView) findViewById(R.id.order_current_edit);
		order_sendhuo_edit = (TextView) findViewById(R.id.order_sendhuo_edit);
		order_isfapiao_edit = (TextView) findViewById(R.id.order_isfapiao_edit);

		order_tou_edit = (TextView) findViewById(R.id.order_tou_edit);
		order_fapiao_content_edit = (TextView) findViewById(R.id.order_fapiao_content_edit);
		order_youhui_content_edit = (TextView) findViewById(R.id.order_youhui_content_edit);
		order_beizhu_edit = (TextView) findViewById(R.id.order_beizhu_edit);

		order_logistics_info = (TextView) findViewById(R.id.order_logistics_info_text);

		order_paymethod_layout = findViewById(R.id.order_paymethod_layout);
		payNowButton = (Button) findViewById(R.id.orderform_orderDetail_textview_paynow);
		submitButton = (Button) findViewById(R.id.orderform_orderDetail_textview_submit);

		order_type_layout = findViewById(R.id.order_type_layout);
		order_address_layout = findViewById(R.id.order_address_layout);

		mInvoiceTitle = (TextView) findViewById(R.id.invoice_info);
		invoice_info_layout = findViewById(R.id.invoice_info_layout);
		order_send_layout = findViewById(R.id.order_send_layout);
		order_send_layout.setOnClickListener(this);

		order_bottom_button = findViewById(R.id.order_bottom_button);

		order_type_modify_arraw = findViewById(R.id.order_type_modify_arraw);
		address_modify_arraw = findViewById(R.id.address_modify_arraw);
		invoice_modify_arraw = findViewById(R.id.invoice_modify_arraw);


		// 获取订单
		Intent intent = getIntent();
		orderid = intent.getStringExtra("orderid");
		name = intent.getStringExtra("subject");
		orderType = intent.getStringExtra("checkintenttype");
		isPos =	intent.getStringExtra("isPos");
		// initPopupWindow maps each entry back to a reason code by its text; the last entry only
		// closes the dialog.
		reasonlist.add(getString(R.string.orderform_orderDetail_pop_repeat));
		reasonlist.add(getString(R.string.orderform_orderDetail_pop_fail));
		reasonlist.add(getString(R.string.orderform_orderDetail_pop_noproduct));
		reasonlist.add(getString(R.string.orderform_orderDetail_pop_already));
		reasonlist.add(getString(R.string.orderform_orderDetail_pop_no));
		reasonlist.add(getString(R.string.orderform_orderDetail_pop_test));
		reasonlist.add(getString(R.string.orderform_orderDetail_pop_cancel));
		DataServer.asyncGetData(new OrderFormDetailRequest(orderid),
				OrderFormDetailResponse.class, basicHandler);

	}

	@Override
	public View initContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.orderform_detail, null, false);
	}

	/**
	 * Handles clicks from the views registered as listeners. Each edit opens another screen whose
	 * reply is processed in onActivityResult.
	 */
	@Override
	protected void customOnClick(View v) {

		if (v.getId() == R.id.order_send_layout) {// 物流信息查看
			if (orderDetilBean == null) {
				return;
			}
			// With no logistics entries an error dialog is shown instead of opening the logistics
			// screen.
			if(orderDetilBean.getLogisticsBeans()==null||orderDetilBean.getLogisticsBeans().size()<1){
				showErrorDialog(R.string.orderform_no_Logistics);
			}else{
			// 进入物流详情界面
			MALLBI.getInstance(this).event_wuliuchaxun(orderid);
			Intent intent = new Intent(this, LogisticsDetailActivity.class);
			intent.putExtra("orderid", orderid);// 将订单id
			intent.putExtra("OrderDetilBean", orderDetilBean);// 将订单js传入物流界面
			intent.putExtra("pagename",
					getResources().getString(R.string.orderform_detail)); // 传递当前界面名称
			startActivity(intent);
			}
		} else if (v.getId() == R.id.invoice_info_layout) {// 跳转发票信息修改界面
			Intent intent = new Intent(this, InvoiceMessageActivity.class);
			intent.putExtra("invoice", order_tou_edit.getText().toString());// 将抬头发过去
			intent.putExtra("invoicecontent", order_fapiao_content_edit.getText()
					.toString());
			intent.putExtra("comment", order_beizhu_edit.getText().toString());// 将备注发过去
			

			intent.putExtra("typeid", 1);
			// Request 1 has no branch of its own in onActivityResult; the reply is handled by its
			// result code, where 3 applies invoice data and 4 only the remark.
			startActivityForResult(intent, 1);
		}

		else if (v.getId() == R.id.order_bottom_button) {
			// Ignored until a detail response has arrived, so the cancel dialog never opens
			// without loaded order data.
			if (isRequestOk) {
				initPopupWindow();
			}
		} else if (v.getId() == R.id.order_type_layout) {

			showShippingMethodDialog();
		} else if (v.getId() == R.id.order_paymethod_layout) {// 打开支付方式
			MALLBI.getInstance(this).event_dianjixiugaizhifufangshianniu(orderid);
			showPayMethodPop();
		} else if (v.getId() == R.id.order_address_layout) {// 接收人信息
			Intent intent_details = new Intent(this, AddressMgrActivity.class);
			// Request code 0 falls through to the resultCode checks. The chosen address arrives
			// under resultCode ACTIVITY_RESULTCODE.
			intent_details.putExtra("addressid", (long) -2);
			// The province hint is passed only when the last detail response provided one.
			if (!TextUtils.isEmpty(orderProvince)) {
				intent_details.putExtra("addressprovince", orderProvince);
			}
			startActivityForResult(intent_details, 0);
		} else if (v == payNowButton) {
			MALLBI.getInstance(this).event_dianjiquzhifuanniu(orderid);
			// 支持的支付方式直接支付，否则跳转选择支付方式
			if(PayHelper.isSupportPay(Integer.valueOf(orderDetilBean.getPayMethodId()))){
				// Clicks within 2 seconds of the last accepted one are dropped. tempTime starts at
				// 0, so the first click passes; after one accepted at 10000 ms, a click at 11500
				// is ignored and one at 12100 is accepted.
				if (System.currentTimeMillis() - tempTime > 2 * 1000) {
					tempTime = System.currentTimeMillis();
					payNow(orderDetilBean.getPayMethodId());
				}
			}else{
				Intent intent = new Intent(this,
						PaymentActivity.class);
				intent.putExtra("paymentMethodList",
						transferBean(orderDetilBean.getPayMethodBeans(),true));
				intent.putExtra("isFromPayNow", true);
				intent.putExtra("classname",
						"OrderFormDetailActivity");
				startActivityForResult(intent,
						requestCode_payMethod);
			}
		}

	}

	// 上次点击支付的时间，用于防止重复点击
	private long tempTime = 0;

	/**
	 * Re-reports the page view with the order number and total in cents, e.g. "12.5" becomes 1250;
	 * empty strings are sent when no detail has been loaded.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_dingdanxiangqingyezhixiugai(
				orderDetilBean != null ? orderDetilBean.getOrdered() : "",
				orderDetilBean != null && !TextUtils.isEmpty(orderDetilBean.getTotalOrderMoney())?String.valueOf(Math.round(Float
						.parseFloat(orderDetilBean
								.getTotalOrderMoney()) * 100)):"");
	}

	/**
	 * Single entry for every async result delivered through basicHandler, dispatched by the
	 * reply's type: commit, UnionPay transaction, order detail, lucky draw or payment order.
	 */
	@Override
	public void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);

		if (obj instanceof OrderFormCommitResponse) {
			OrderFormCommitResponse res = (OrderFormCommitResponse) obj;
			commitBean = res.commitBean;
			if ("0".equals(commitBean.getCode())) {// 提交订单成功
				refresh = true;
				// requestCode tells which commit this reply answers. For a cancel (5), the dialog
				// closes the screen on OK. For a modify (4), a toast is shown and the new pay
				// method is copied into the cached bean until the reload below replaces it.
				if (requestCode == 5) {
					dialogMessage(commitBean.getSuccessTips(), 6);
				} else if (requestCode == 4) {
					Toast.makeText(this, commitBean.getSuccessTips(),
							Toast.LENGTH_SHORT).show();

					// Id "1" sets canPayOnMobile false and hides the pay button; any other id sets
					// it true and shows it. The display name is looked up in the bean's pay-method
					// list, and if no entry matches, the old name stays.
					if (!changePayMethodID.equals("-1")) {// 说明修改支付方式
						orderDetilBean.setPayMethodId(changePayMethodID);
						if ("1".equals(changePayMethodID)) {// 说明选择的支付方式是货到付款
							orderDetilBean.setCanPayOnMobile(false);
						} else {// 说明选择的支付方式不是货到付款
							orderDetilBean.setCanPayOnMobile(true);
						}
						
						ArrayList<OrderDetilPayMethodBean> orderDetailBeans = orderDetilBean
						.getPayMethodBeans();
						
						if(orderDetailBeans != null && orderDetailBeans.size()>0){
							for(int i=0;i<orderDetailBeans.size();i++){
								if(changePayMethodID.equals(orderDetailBeans.get(i).getId())){
									orderDetilBean.setPayMethod(orderDetailBeans.get(i).getName());
									break;
								}
							}
						}
						
						if (changePayMethodID.equals(Integer.toString(1))) {
							payNowButton.setVisibility(View.GONE);
						} else {
							payNowButton.setVisibility(View.VISIBLE);
						}
					}

				}
			} else {// 提交订单失败
				// The server's message is used when Tools.stringIsWork accepts it, otherwise a
				// fixed text. Dialog id 4 restores the affected fields from the bean when closed.
				if (requestCode == 5) {
					if (Tools.stringIsWork(commitBean.msg)) {
						dialogMessage(commitBean.msg, 5);
					} else {
						dialogMessage(getResources().getString(
								R.string.orderform_cancel_fail), 5);
					}
				} else if (requestCode == 4) {
					if (Tools.stringIsWork(commitBean.msg)) {
						dialogMessage(commitBean.msg, 4);
					} else {
						dialogMessage(getResources().getString(
								R.string.orderform_update_fail), 4);
					}
				}
			}
			// Both outcomes reload the order. isNetShowDialog goes back to true here after
			// saveModifyOrder had set it false.
			isNetShowDialog = true;
			DataServer.asyncGetData(new OrderFormDetailRequest(
					orderid), OrderFormDetailResponse.class, basicHandler);

		} else if(obj instanceof BankUnionPayResponse)	{
			dismissDlg();
			dissErrorDialog();

			BankUnionPayResponse unionPayBean = (BankUnionPayResponse) obj;

			// The UnionPay client starts only when the code is 0 and the first entry has a
			// non-empty transaction number; otherwise nothing is shown.
			if (unionPayBean.code == 0 && unionPayBean.data != null && unionPayBean.data.size() >= 1
					&& !unionPayBean.data.get(0).transactionNumber.isEmpty()) {// 打开银联支付
				UPPayUtils.getInstance().startPay(this,
						unionPayBean.data.get(0).transactionNumber);
			}
		} else if(obj instanceof OrderFormDetailResponse){
			// Fills the whole screen from the fresh bean. A null bean leaves the screen and the
			// previous bean data unused, and isRequestOk untouched.
			OrderFormDetailResponse res = (OrderFormDetailResponse) obj;
			if (res != null) {
				orderDetilBean = res.odb;
				if (orderDetilBean == null) {
					return;
				}
				// Same cents conversion as onRestart, e.g. "99.99" becomes 9999.
				MALLBI.getInstance(this)
				.page_dingdanxiangqingyezhixiugai(orderDetilBean != null ? orderDetilBean.getOrdered() : "",
				!TextUtils.isEmpty(orderDetilBean.getTotalOrderMoney())?String.valueOf(Math.round(Float
						.parseFloat(orderDetilBean.getTotalOrderMoney()) * 100)):"");
				
				isRequestOk = true;
				if (orderDetilBean != null) {// 有些界面控件显示逻辑在这儿控制
					// An empty product list hides the products header, list and upper divider. The
					// province is refreshed only when products exist.
					if (orderDetilBean.getProductList() != null
							&& orderDetilBean.getProductList().size() != 0) {
						orderProvince = orderDetilBean.getProvince();// 更新省份信息
						normalProductAdapter = new NormalProductAdapterOrder(
								this, orderDetilBean.getProductList(),
								 "8".equals(orderDetilBean.getOrderStatus())
										? true : false);
						listView_up.setAdapter(normalProductAdapter);
						listView_up.measure(0, 0);
						Tools.setListViewHeight(listView_up);

					} else {
						order_commodity.setVisibility(View.GONE);
						listView_up.setVisibility(View.GONE);
						giftLineup.setVisibility(View.GONE);
					}
					
					//设置开票信息的显示 或者隐藏
					if (orderDetilBean.isOverSea()) {
						mInvoiceTitle.setVisibility(View.GONE);
						invoice_info_layout.setVisibility(View.GONE);
					} else {
						mInvoiceTitle.setVisibility(View.VISIBLE);
						invoice_info_layout.setVisibility(View.VISIBLE);
					}

					// The gift section is shown only with gifts; the divider above it also needs a
					// non-empty product list.
					if (orderDetilBean.getGiftList() != null
							&& orderDetilBean.getGiftList().size() != 0) {
						order_gift.setVisibility(View.VISIBLE);
						listView_down.setVisibility(View.VISIBLE);
						giftLine.setVisibility(View.VISIBLE);
						if (orderDetilBean.getProductList() != null && orderDetilBean.getProductList().size() >0) {
							giftLineup.setVisibility(View.VISIBLE);
						}
						giftProductAdapter = new NormalProductAdapterOrder(
								this, orderDetilBean.getGiftList(), false);
						listView_down.setAdapter(giftProductAdapter);
						// Set after the adapter is created but before the list is measured, so
						// giftType "4" gift rows are drawn without arrows.
						giftProductAdapter.arrows = true;
						listView_down.measure(0, 0);
						Tools.setListViewHeight(listView_down);

					} else {
						order_gift.setVisibility(View.GONE);
						listView_down.setVisibility(View.GONE);
						giftLine.setVisibility(View.GONE);
						giftLineup.setVisibility(View.GONE);
					}

					// Scrolls to the top once; later reloads keep the user's position.
					if (!isScroll2Top) {
						// 首次加载时滚动到顶部
						parent.scrollTo(0, 0);
						parent.smoothScrollTo(0, 0);
						isScroll2Top = true;
					}

					// Edit listeners and arrows are attached only when the server allows changes;
					// this method has no branch that removes them on later reloads.
					if (orderDetilBean.isCanModify()) {
						order_paymethod_layout.setOnClickListener(this);
						// 填值
						order_payfor_edit_modify.setVisibility(View.VISIBLE);
						order_payfor_edit_arrow_iv.setVisibility(View.VISIBLE);

						payNowButton.setOnClickListener(this);// 直接支付

						order_type_layout.setOnClickListener(this);
						order_type_modify_arraw.setVisibility(View.VISIBLE);

						order_address_layout.setOnClickListener(this);
						address_modify_arraw.setVisibility(View.VISIBLE);

						invoice_info_layout.setOnClickListener(this);
						invoice_modify_arraw.setVisibility(View.VISIBLE);

						order_bottom_button.setOnClickListener(this);

					}
					order_number_edit.setText(orderDetilBean.getOrdered());
					order_state_edit.setText(orderDetilBean.getOrderStateStr(this));
					order_current_edit
							.setText(orderDetilBean.getOrderCreatedTime());
					order_sendhuo_edit.setText(orderDetilBean.getSendTime());

					// Each amount is shown only when non-empty, parsed as a double and passed to
					// Tools.moneyFormat behind a ￥ sign.
					if (!TextUtils.isEmpty(orderDetilBean.getTotalMoney())) {
						order_sum_money_edit.setText("￥"
								+ Tools.moneyFormat(Double
										.parseDouble(orderDetilBean
												.getTotalMoney())));
					}

					if (!TextUtils.isEmpty(orderDetilBean.getDiliverPay())) {
						order_sum_send_edit.setText("￥"
								+ Tools.moneyFormat(Double
										.parseDouble(orderDetilBean
												.getDiliverPay())));
					}

					order_sum_jifen_edit.setText(orderDetilBean.getTotalPoint());

					if (!TextUtils.isEmpty(orderDetilBean.getTotalOrderMoney())) {
						order_sum_payfor_edit.setText("￥"
								+ Tools.moneyFormat(Double
										.parseDouble(orderDetilBean
												.getTotalOrderMoney())));
					}

					// The submit button appears only for status "7" on an overseas order.
					if (orderDetilBean.getOrderStatus().equals("7")
							&& orderDetilBean.isOverSea()) {
						submitButton.setVisibility(View.VISIBLE);
					} else {
						submitButton.setVisibility(View.GONE);
					}

					order_payfor_edit.setText(orderDetilBean.getPayMethod());
					LFLog.log("liqiang", orderDetilBean.getPayMethod());
					
					if(orderDetilBean.getLogisticsBeans()==null||orderDetilBean.getLogisticsBeans().size()<1){
						order_logistics_info.setText(R.string.no_logistics);
					}else{
						order_logistics_info.setText(null);
					}
					// load=true rewrites every editable field from the bean, replacing unsaved
					// on-screen edits and resetting changePayMethodID.
					setComponentForData(commitBean, true);
					// Here the pay button is only ever made visible; hiding it happens in the
					// commit branch and the lucky-draw dialog.
					if (orderDetilBean.canPayOnMobile()
							) {
						payNowButton.setVisibility(View.VISIBLE);
					}

					if (orderDetilBean.isCanCancel()) {
						order_bottom_button.setVisibility(View.VISIBLE);
					} else {
						order_bottom_button.setVisibility(View.GONE);
					}
				}
				
				}
			
		}else if(obj instanceof OrderLuckyBean){//抽奖
			// Shows the draw text in a dialog whose OK button hides the pay button.
			luckyBean = (OrderLuckyBean) obj;
			showFinishDialog(luckyBean.text);
		}else if(obj instanceof SaveMoneyResponse){//支付App服务器下单回调
			// Reply to PayHelper.payHandle from payNow; payForSave opens the payment client.
			payForSave((SaveMoneyResponse)obj);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reuses the launching intent, re-targeted to ProductDetailActivity, so its extras travel
		// along. Gift rows leave type null, so they never take the type "3" branch.
		int parentId = parent.getId(); // 所有的item点击都在这
		Intent intent = getIntent();
		intent.setClass(this, ProductDetailActivity.class);
		String pid = null;
		String salesprice = null;
		String type = null;
		switch (parentId) {
		case R.id.order_detail_list_up:
			pid = orderDetilBean.getProductList().get(position).getProductId();
			salesprice = orderDetilBean.getProductList().get(position)
					.getSalesPrice();
			type = orderDetilBean.getProductList().get(position).getType();
			break;
		case R.id.order_detail_list_down:
			pid = orderDetilBean.getGiftList().get(position).getProductId();
			salesprice = orderDetilBean.getGiftList().get(position)
					.getSalesPrice();
			break;
		default:
			break;
		}
		// Type "3" opens the gift page; otherwise an overseas order opens the overseas detail
		// page, and all others the normal product page. Each URL is the base URL from LFProperty
		// plus the product id.
		if (type != null && "3".equals(type.trim())) {
			intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,
					LFProperty.PELNERIA_BEAUTIFUL + pid);
			intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,
					getResources().getString(R.string.gift_name));
		} else if (orderDetilBean.isOverSea()) {
			intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,
					LFProperty.PELNERIA_HAITAO + pid);
			intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,
					getResources().getString(R.string.haitaodetail));
		} else {
			intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,
					LFProperty.PELNERIA_PRODUCTDETAIL + pid);
			intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,
					getResources().getString(R.string.productdetail));
		}
		// Adds the BI path for the product id before the MALLBI click event is logged.
		putBiPath(intent, null, pid);
		MALLBI.getInstance(this)
				.event_dianjijinruputongshangpinxiangqing(pid, "",
						salesprice);
		startActivity(intent);
	}

	/**
	 * 将原来的实体类转换为PaymentTypeBean
	 * @param orderDetailBeans 要转换的数据
	 * @param payNow 是否是立即支付
	 * @return 返回新的数据类
	 */
	private ArrayList<PaymentTypeBean> transferBean(
			ArrayList<OrderDetilPayMethodBean> orderDetailBeans,boolean payNow) {
		// Builds one PaymentTypeBean per entry in list order, so without payNow the indexes match
		// the input list. Empty id or isPos strings become -1, e.g. id "3", isPos "" gives id 3,
		// isPos -1.
		ArrayList<PaymentTypeBean> beans = new ArrayList<PaymentTypeBean>();
		for(OrderDetilPayMethodBean bean:orderDetailBeans){
			// In pay-now mode id "1" is skipped, since that flow needs a method that can be paid
			// on the device.
			if(payNow && bean!=null && bean.getId().equals("1")) continue;
			PaymentTypeBean pBean = new PaymentTypeBean();
			pBean.id =  Integer.valueOf( !TextUtils.isEmpty(bean.getId()) ? bean.getId():"-1");
			pBean.isPos =  Integer.valueOf( !TextUtils.isEmpty(bean.getIsPos()) ? bean.getIsPos():"-1");
			pBean.detail = bean.getIntro();
			pBean.name = bean.getName();
			beans.add(pBean);
		}
		return beans;
	}
	/**
	 * 提示对话框
	 */
	private void dialogMessage(String title, final int id) {
		// Shows a one-button prompt; the id passed in decides what the OK button does beyond
		// closing the dialog.
		new LFAlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.prompt))
				.setMessage(title)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Ids 0 and 5 only close; 4 also restores the fields flagged by
								// commitBean; 6 returns refresh and checkintenttype with result 0
								// and closes the screen.
								if (id == 0) {// 物流信息
									dialog.dismiss();
								} else if (id == 5) {// 5 － 取消订单
									dialog.dismiss();
								} else if (id == 4) {// 4 － 修改订单
									dialog.dismiss();
									setComponentForData(commitBean, false);

								} else if (id == 6) {// 确认订单
									Intent intent = new Intent();
									intent.putExtra("refresh", refresh);
									intent.putExtra("checkintenttype",
											orderType);
									setResult(0, intent);

									finish();
								}
							}
						}).show();
	}

	/**
	 * 设置不同请求，界面不同控件的更新--服务器修改后，这里修改更新到界面
	 */

	public void setComponentForData(OrderCommitBean commitBean, boolean load) {

		// With load true every block runs. With load false only the blocks whose resumeState_ flag
		// on commitBean is set run, putting the server's values back after a failed modify. A null
		// commitBean with load false changes nothing.
		if (load
				|| (commitBean != null && commitBean.resumeState_payFor())) {
			changePayMethodID = "-1";// 恢复请求状态
			setPayForView(orderDetilBean.getPayMethodId(),
					orderDetilBean.getPayMethod());
			order_payfor_edit.setText(orderDetilBean.getPayMethod());
		}

		if (load
				|| (commitBean != null && commitBean.resumeState_address())) {
			// 恢复请求状态
			order_address_edit.setText((orderDetilBean.getProvince() != null ? orderDetilBean
					.getProvince()
					: "")
					+ (orderDetilBean.getArea() != null ? orderDetilBean
							.getArea()
							: "")
					+ (orderDetilBean.getAddr() != null ? orderDetilBean
							.getAddr() : ""));
			order_postcode_edit.setText(orderDetilBean.getZipcode());
			order_name_edit.setText(orderDetilBean.getReceiver());
			// Both numbers set gives "mobile / telephone". When either one is empty the other is
			// shown, so both empty gives "".
			if ("".equals(orderDetilBean.getMobile())
					|| "".equals(orderDetilBean.getTelephone())) {
				if ("".equals(orderDetilBean.getMobile())) {
					order_telphone_edit.setText(orderDetilBean.getTelephone());
				} else if ("".equals(orderDetilBean.getTelephone())) {
					order_telphone_edit.setText(orderDetilBean.getMobile());
				}
			} else {
				order_telphone_edit.setText(orderDetilBean.getMobile() + " / "
						+ orderDetilBean.getTelephone());
			}

		}

		if (load
				|| (commitBean != null && commitBean.resumeState_type())) {
			// 恢复请求状态
			order_type_edit.setText(SendTimeUtil.filterSendTime(this,orderDetilBean.getShippingMethod()));
		}

		if (load
				|| (commitBean != null && commitBean
						.resumeState_InInvoice())) {
			// 恢复请求状态
			if ("0".equals(orderDetilBean.getIsInInvoice())) {
				order_isfapiao_edit.setText(getResources().getString(
						R.string.no));
			} else {
				order_isfapiao_edit.setText(getResources().getString(
						R.string.yes));
			}
			order_tou_edit.setText(orderDetilBean.getInvoiceTaitou());

			order_fapiao_content_edit.setText(orderDetilBean.getInvoiceContent());

			order_youhui_content_edit.setText(orderDetilBean.getVoucherInfo());
		}

		if (load
				|| (commitBean != null && commitBean.resumeState_beizhu())) {
			// 恢复请求状态
			order_beizhu_edit.setText(orderDetilBean.getBakInfo());
		}
	}

	/**
	 * 设置支付方式
	 */
	public void setPayForView(String payForId, String name) {
		// payForId serves only as a non-empty check. When either argument is empty the label keeps
		// its current text.
		if (!TextUtils.isEmpty(payForId) && !TextUtils.isEmpty(name)) {
			order_payfor_edit.setText(name);
		}
	}

	/**
	 * 抽奖提示
	 */
	public void showFinishDialog(String msg) {
		// Shows the lucky-draw text; confirming hides the pay button.
		new LFAlertDialog.Builder(this).setTitle(getResources().getString(R.string.prompt))
		.setMessage(msg).setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						payNowButton.setVisibility(View.GONE);
					}
				}).show();
	}
	
	/**
	 * 创建取消原因选择框
	 */
	public void initPopupWindow() {
		// The dialog is built once and reused, so the reason list and its listeners are set up
		// only on the first call.
		if (cancelOrderAlert == null) {
			cancelOrderAlert = new Dialog(this, R.style.TransparentFullScreen);
			cancelOrderAlert.setCanceledOnTouchOutside(true);

			View layoutView = getLayoutInflater().inflate(R.layout.popwindow_cancelorder, null);
			cancelOrderAlert.setContentView(layoutView);

			cancelOrderAlert.show();
			medalGroupList = (ListView) layoutView.findViewById(R.id.list);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.popwindow_cancel_item, reasonlist);

			medalGroupList.setAdapter(adapter);
			medalGroupList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							String sel = reasonlist.get(position);

							// Matching is by display text against the same string resources that
							// filled reasonlist, so the list order does not affect the codes.
							// Choosing the cancel entry sends nothing.
							if (sel.equals(getString(R.string.orderform_orderDetail_pop_cancel))) {
								cancelOrderAlert.dismiss();
							} else {
								if (sel.equals(getString(R.string.orderform_orderDetail_pop_repeat))) {
									reason = "7";
								} else if (sel.equals(getString(R.string.orderform_orderDetail_pop_fail))) {
									reason = "15";
								} else if (sel.equals(getString(R.string.orderform_orderDetail_pop_noproduct))) {
									reason = "4";
								} else if (sel.equals(getString(R.string.orderform_orderDetail_pop_already))) {
									reason = "14";
								} else if (sel.equals(getString(R.string.orderform_orderDetail_pop_no))) {
									reason = "18";
								} else if (sel.equals(getString(R.string.orderform_orderDetail_pop_test))) {
									reason = "9";
								}
								// The cancel request goes out before the dialog closes; its reply
								// arrives in inflateContentViews with requestCode 5.
								cancelDialog();
								cancelOrderAlert.dismiss();
							}
						}
					});
			// A tap on the layout outside the list also closes the dialog.
			layoutView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelOrderAlert.dismiss();
				}
			});
		} else {
			cancelOrderAlert.show();
		}
	}

	/**
	 * 提交取消订单请求
	 */
	private void cancelDialog() {
		// Type 0 sends OrderFormDeleteRequest with the current reason.
		commitOrder(0);

	}

	// requestCode用来记录 上一次请求是4 修改订单、还是5 取消订单。
	private int requestCode;

	/**
	 * 提交订单 --0 取消订单，1 修改订单
	 */
	public void commitOrder(int type) {
		// Type 0 cancels with the chosen reason and sets requestCode 5. Type 1 sends the edited
		// fields and sets requestCode 4. Any other type does nothing.
		if (type == 0) {
			// The total in cents goes to MALLBI, e.g. "99.99" becomes 9999.
			MALLBI.getInstance(this).
				event_quxiaodingdan(orderid,orderDetilBean!=null?String.valueOf(Math.round(Float
					.parseFloat(orderDetilBean
							.getTotalOrderMoney()) * 100)):"");
			DataServer.asyncGetData(new OrderFormDeleteRequest(
					orderid, reason),
					OrderFormCommitResponse.class, basicHandler);
			requestCode = 5;
		} else if (type == 1) {
			MALLBI.getInstance(this).
			event_dianjixiugaidingdan(orderid,orderDetilBean!=null?String.valueOf(Math.round(Float
					.parseFloat(orderDetilBean
							.getTotalOrderMoney()) * 100)):"");
			OrderFormModifyRequest req = new OrderFormModifyRequest(
					orderid);
			// The request is built from the text on screen, not from the bean, so unsaved edits
			// from other fields are sent too.
			req.shippingMethod = order_type_edit.getText().toString().trim();
			String invoiceTaitou = order_tou_edit.getText().toString().trim();// 抬头
			String invoiceContent = order_fapiao_content_edit.getText().toString()
					.trim();// 发票内容

			// Blank title: no invoice, both cleared. Title equal to the "no invoice" string: no
			// invoice, title kept, content cleared. Blank content: no invoice, both cleared.
			// Otherwise isNeedInvoice is 1 with both values.
			if (!Tools.stringIsWork(invoiceTaitou)) {
				req.isNeedInvoice = 0;
				invoiceTaitou = "";
				invoiceContent = "";
			} else if (getString(R.string.orderform_orderDetail_invoice_null)
					.equals(invoiceTaitou)) {
				req.isNeedInvoice = 0;
				invoiceContent = "";
			} else if (!Tools.stringIsWork(invoiceContent)) {
				req.isNeedInvoice = 0;
				invoiceTaitou = "";
				invoiceContent = "";
			} else {
				req.isNeedInvoice = 1;
			}
			req.invoiceTaitou = invoiceTaitou;
			req.invoiceContent = invoiceContent;
			// Sent only after an address was picked; while shippingInfoId is 0 the field is left
			// at its default.
			if (shippingInfoId > 0) {
				req.shippingInfoId = shippingInfoId;
			}
			// A pending change from PaymentActivity takes precedence over the order's stored
			// method.
			if (!changePayMethodID.equals("-1")) {// 修改后的支付方式
				req.payMethodId = changePayMethodID;
			} else {
				req.payMethodId = orderDetilBean.getPayMethodId();
			}
			req.bakInfo = order_beizhu_edit.getText().toString().trim();
			if (Tools.stringIsWork(isPos)){
				req.isPos = isPos;
				LFLog.log("liqiang", "**********************             "+req.payMethodId+" ////////// "+req.isPos);
			}

			DataServer.asyncGetData(req, OrderFormCommitResponse.class,
					basicHandler);
			requestCode = 4;

		}
	}
	/**
	 * Proceeds only while the pay button shows the pay-now label. PayHelper.payHandle places the
	 * payment order, and its SaveMoneyResponse comes back through basicHandler to payForSave.
	 */
	private void payNow(String payMethodId){
		if (payNowButton.getText().equals(
				getString(R.string.orderform_orderDetail_paynow))) {
			// 立即支付：将支付方式传递给服务端下单
			PayHelper.payHandle(payMethodId,
						  orderid,orderDetilBean.getTotalOrderMoney(),basicHandler);
		}
	}

	/**
	 * 服务端下单成功后调起支付
	 * @param response
	 */
	public void payForSave(SaveMoneyResponse response) {
		// Only "success" opens the payment client; any other message is shown in an error dialog.
		// An empty product list or a null name ends in the catch, which only logs.
		if("success".equals(response.msg)){
			try {
				String name=orderDetilBean.getProductList().get(0).getProductName();
				// Names over 64 characters are cut to their first 63, e.g. a 70-character name
				// becomes 63 characters; subject and body both use it.
				if(name.length()>64){
					name = name.substring(0, 63);
				}
				String subject = name;
				String body = name;
				PayHelper.payCall(OrderFormDetailActivity.this,response,subject,body,
						basicHandler,new PayHelper.WXPayListener() {
					@Override
					public void paySuccessfull() {
						showPayResult();
					}
				},new AlipayUtils.AliPayResultlistener() {
					@Override
					public void onResp(boolean isPaySuccess) {
						if (isPaySuccess) {
							showPayResult();
						} else {
							MALLBI.getInstance(OrderFormDetailActivity.this)
							.event_zhifushibai(orderid);
						}
					}
				});
			} catch (Exception e) {
				LFLog.error(e.getMessage());
			}
			return;
		}
		showErrorDialog(response.msg);
	}

	/**
	 * 显示支付方式选择界面
	 */
	public void showPayMethodPop() {
		// Opens PaymentActivity with every method and the index of the one in effect: the pending
		// changePayMethodID if set, else the order's own id. For id "1" the names must also match.
		// curItem stays -1 when nothing matches, and nothing opens when the list is null or empty.
		if (orderDetilBean != null) {
			ArrayList<OrderDetilPayMethodBean> orderDetailBeans = orderDetilBean
					.getPayMethodBeans();
			// payNow is false, so transferBean skips nothing and index i below is also the row
			// index in pBeans.
			ArrayList<PaymentTypeBean> pBeans = orderDetailBeans != null ? transferBean(orderDetailBeans,false) : null;
			if (orderDetailBeans != null && orderDetailBeans.size() > 0) {
				int curItem = -1;
				for (int i = 0; i < orderDetailBeans.size(); i++) { // 货到付款
					OrderDetilPayMethodBean orderbean = orderDetailBeans.get(i);
					if (changePayMethodID.equals("-1")) {// 说明没有修改
						if (orderDetilBean.getPayMethodId().equals(
								orderbean.getId())) {
							if (orderbean.getId().equals("1")) {

								if (orderbean.getName().equals(
										orderDetilBean.getPayMethod())) {
									curItem = i;
									break;
								}
								if (orderbean.getName().equals(
										orderDetilBean.getPayMethod())) {
									curItem = i;
									break;
								}

							} else {
								curItem = i;
								break;
							}

						}
					} else {
						// 说明修改了，应该把ID与修改ID 当做条件进行
						if (changePayMethodID.equals(orderbean.getId())) {
							if (orderbean.getId().equals("1")) {
								if (orderbean.getName().equals(
										orderDetilBean.getPayMethod())) {
									curItem = i;
									break;
								}
								if (orderbean.getName().equals(
										orderDetilBean.getPayMethod())) {
									curItem = i;
									break;
								}

							} else {
								curItem = i;
								break;
							}
						}
					}
				}
				Intent intent = new Intent(this,
						PaymentActivity.class);
				intent.putExtra("paymentMethodList",pBeans);
				intent.putExtra("classname",
						"OrderFormDetailActivity");
				intent.putExtra("isFromPayNow", false);
				intent.putExtra("selPosition", curItem);
				startActivityForResult(intent, requestCode_payMethod);

			}

		}

	}

	/**
	 * 显示支付结果
	 */
	public void showPayResult() {
		// Both the OK button and the back key close the screen with refresh=true and result 0.
		DialogInterface.OnClickListener mOSuccessClickListener = new DialogInterface.OnClickListener() {// 支付结果返回后确认按钮调用函数
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.putExtra("refresh", true);
				setResult(0, intent);
				finish();
			}
		};

		DialogInterface.OnKeyListener mOSuccessKeyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Intent intent = new Intent();
					intent.putExtra("refresh", true);
					setResult(0, intent);
					finish();
				}
				// Returning false leaves the key event unconsumed, so the dialog still handles it.
				return false;
			}
		};
		PayHelper.paySuccessAlertDialog(this,mOSuccessClickListener,mOSuccessKeyListener);
	}

	/**
	 * Stores refresh=true as the result before the base handler runs, so the caller is told to
	 * reload whenever this screen closes.
	 */
	@Override
	protected void onClickTitleLeft(View v) {

		Intent intent = new Intent();
		intent.putExtra("refresh", true);
		setResult(0, intent);

		super.onClickTitleLeft(v);
	}
	/**
	 * Only the back key stores the refresh result; all keys are still passed to the base handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			setResult(0, intent);
			break;
		default:break;
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 保存修改后的订单
	 */
	private void saveModifyOrder() {
		// isNetShowDialog is set false before the modify request and restored to true when its
		// reply arrives. The cancel and pay buttons are then re-shown from the cached bean.
		isNetShowDialog = false;
		commitOrder(1);
		if (orderDetilBean != null && orderDetilBean.isCanCancel()) {
			order_bottom_button.setVisibility(View.VISIBLE);
		} else {
			order_bottom_button.setVisibility(View.GONE);
		}
		if (orderDetilBean != null && orderDetilBean.canPayOnMobile()) {
			payNowButton.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 显示配送方式对话框
	 */
	private void showShippingMethodDialog() {
		// Unknown shipping text gives a negative index, which falls back to 2, the same default
		// onActivityResult uses.
		int curItem = SendTimeUtil.getSendTimeIndex(this,
				order_type_edit.getText().toString());
		if(curItem<0)
			curItem = 2;
		Intent shippingMethodIntent = new Intent(this,
				ShippingMethodActivity.class);
		shippingMethodIntent.putExtra("curItem", curItem);
		startActivityForResult(shippingMethodIntent, REQUEST_CODE_SHIPPING_METHOD);
	}
	
	private static final int ITEM_HEIGHT = 180;
	private static boolean registerReceiver = true;

	// 价格保留两位小数
	private String two_decimal_places(String salePrice) {
		// Rounds half up to two places when StringUtil.isDecimal accepts the text, e.g. "12.345"
		// becomes "12.35" and "12.5" becomes "12.50"; other text is returned as is.
		String finalPrice = "";
		if (StringUtil.isDecimal(salePrice)) {
			BigDecimal b = new BigDecimal(salePrice);
			// 设置小数的位数2位
			finalPrice = String.valueOf(b.setScale(2, BigDecimal.ROUND_HALF_UP));
		} else
			finalPrice = salePrice;
		return finalPrice;
	}

	/**
	 * 订单商品列表适配器
	 *
	 */
	class NormalProductAdapterOrder extends
			ArrayAdapter<OrderDetilProductBean> {
		/**
		 * Same list object the bean holds. viewHolder and product are overwritten by each getView
		 * call, so they only hold the row currently being bound.
		 */
		List<OrderDetilProductBean> productList;
		boolean arrows;
		Context context;
		private ViewHolder viewHolder = null;
		OrderDetilProductBean product = null;
		private boolean state;

		/**
		 * state enables the review button for rows whose getCanReview() is 1.
		 */
		public NormalProductAdapterOrder(Context context,
				List<OrderDetilProductBean> objects, boolean state) {
			super(context, R.layout.settle_list_item, objects);

			productList = objects;
			this.state = state;
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled through the ViewHolder stored in the view's tag; a new row
			// inflates the gift item layout and caches its child views.
			product = productList.get(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.order_detail_gift_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tvBuyCount = (TextView) convertView
						.findViewById(R.id.product_count_text);
				viewHolder.tvProductName = (TextView) convertView
						.findViewById(R.id.product_gift_name);
				viewHolder.tvLafasoPrice = (TextView) convertView
						.findViewById(R.id.lafaso_price);
				viewHolder.comment = (TextView) convertView
						.findViewById(R.id.order_list_item_comment);
				viewHolder.arrow = (ImageView) convertView
						.findViewById(R.id.order_detail_gift_arrow);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tvProductName.setText(product.getProductName());
			viewHolder.tvLafasoPrice.setText(two_decimal_places(product.getSalesPrice()));
			viewHolder.tvBuyCount.setText(product.getQuantities());

			// The click handler reads productList at the captured position rather than the shared
			// product field, which later getView calls overwrite.
			if (state && product.getCanReview() == 1) {
				viewHolder.comment.setVisibility(View.VISIBLE);
				viewHolder.comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						OrderDetilProductBean orderBean = productList
								.get(position);

						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putSerializable("orderbean", orderBean);
						intent.putExtras(b);// 将bean传递过去

						// 将订单号
						intent.putExtra("orderid", orderid);
						intent.setClass(context, ProductCommentActivity.class);
						// 进入商品评论界面
						startActivityForResult(intent, 0);

					}
				});
			}
			// For giftType "4", a price that fails to parse stays 0. The row loses its arrow,
			// click state and review button only when the price is negative or arrows is set.
			if ("4".equals(product.getGiftType())) {
				float price = 0;
				try {
					price = Float.parseFloat(product.getSalesPrice());
				} catch (Exception e) {
				}
				if (price < 0 || arrows) {
					viewHolder.arrow.setVisibility(View.GONE);
					convertView.setClickable(false);
					viewHolder.comment.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView comment;
			TextView tvBuyCount = null;
			TextView tvProductName = null;
			TextView tvLafasoPrice = null;
			ImageView arrow = null;
		}
	}

}
