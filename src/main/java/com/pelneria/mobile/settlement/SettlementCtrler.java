/*
 * Drives the settlement screen. It inflates one layout, stacks the address, payment-mode and order
 * item views in it, and owns a voucher controller. refresh pushes each new SettlementData to all
 * three views and to the total label. A tap on the submit text validates the form, may ask about
 * splitting the order, and then sends a SubmitOrderRequest through the activity's handler.
 * respSubmit handles the reply by logging events, clearing cart state and opening
 * SubmitOrderActivity, while three flags decide whether the voucher count should be requested.
 */
package com.pelneria.mobile.settlement;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.addressmgr.AddressDetilActivity;
import com.pelneria.mobile.addressmgr.AddressMgrActivity;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.bi.path.BIPathBean;
import com.pelneria.mobile.commons.bi.path.BIPathDBManager;
import com.pelneria.mobile.commons.bi.path.BIPathUtil;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.DPUtil;
import com.pelneria.mobile.commons.utils.NumberUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.voucher.CountCouponResponse;
import com.pelneria.mobile.voucher.VoucherActivity;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算中心
 * 
 * 类似于Mvc中的Ctrler
 * 
 * */
public class SettlementCtrler {

	private SettlementActivity parent;
	private View rootView = null;
	private LinearLayout detailLayout = null;
	private LinearLayout submitLayout = null;
	private TextView sumTv = null;
	private TextView submitTv = null;

	private StlAddressItemView addressItemView = null;
	private StlPayModeItemView payModeItemView = null;
	private StlOrderItemView orderItemView = null;

	/**
	 * Holds the latest data passed to refresh. It stays null until the first non-null refresh, and
	 * submit taps are ignored while it is null.
	 */
	private SettlementData stlData = null;

	private StlVoucherCtrler voucherCtrler = null;

	/**
	 * Currency prefix for the total label. It is static, so all instances share it, and it is
	 * rewritten each time a controller is built.
	 */
	public static String flagMoney = null;

	public SettlementCtrler(SettlementActivity parent) {
		this.parent = parent;
		initUI();
	}

	@SuppressLint("NewApi")
	private void initUI() {
		flagMoney = parent.getString(R.string.moneysigal);
		rootView = LayoutInflater.from(parent).inflate(R.layout.stl_homeview,
				null);
		detailLayout = (LinearLayout) rootView
				.findViewById(R.id.stlhomeview_detail);
		submitLayout = (LinearLayout) rootView
				.findViewById(R.id.stlhomeview_submitlayout);

		sumTv = (TextView) rootView.findViewById(R.id.stlhomeview_price);
		submitTv = (TextView) rootView.findViewById(R.id.stlhomeview_submit);

		addressItemView = new StlAddressItemView(parent, this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		detailLayout.addView(addressItemView.getRootView(), lp);

		payModeItemView = new StlPayModeItemView(parent, this);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The payment-mode and order views get the same 10dp top gap. The address view is added
		// first and has none.
		final int TOP_MARGIN_DP = 10;
		lp.topMargin = DPUtil.dip2px(parent, TOP_MARGIN_DP);
		detailLayout.addView(payModeItemView.getRootView(), lp);

		orderItemView = new StlOrderItemView(parent, this);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DPUtil.dip2px(parent, TOP_MARGIN_DP);
		detailLayout.addView(orderItemView.getRootView(), lp);

		// Both views get the listener, but onClick acts only for submitTv, so a tap elsewhere on
		// submitLayout does nothing.
		submitLayout.setOnClickListener(listener);
		submitTv.setOnClickListener(listener);

		voucherCtrler = new StlVoucherCtrler(parent, this);
	}

	public View getRootView() {
		return rootView;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 点击提交订单
			if (v == submitTv) {
				if (stlData != null)
					doSubmitOrder();
			}
		}
	};

	/**
	 * Handles the submit reply and does nothing if no settlement data is loaded. Each event sends
	 * totalOrderMoney multiplied by 100 and rounded, so 12.34 becomes "1234". The two event ids
	 * come from splitting getBIProductIdandSkuid with BIPathUtil.
	 */
	public void respSubmit(SubmitOrderResponse submitResponse) {
		if (stlData != null) {
			String biIdandSkuid = getBIProductIdandSkuid();
			String[] biarr = BIPathUtil.buildPidsandSkuids(biIdandSkuid);

			MALLBI.getInstance(parent).event_tijiaodingdan(
					String.valueOf(Math.round(Float.valueOf(stlData.totalOrderMoney) * 100)),
					biarr[0], biarr[1]);

			// A null or empty data list counts as failure: the server message is shown, a failure
			// event is logged and the screen stays open.
			if (submitResponse.data == null || submitResponse.data.size() == 0) {
				parent.showErrorDialog(submitResponse.msg);

				MALLBI.getInstance(parent).event_tijiaodingdanshibai(
						String.valueOf(Math.round(Float.valueOf(stlData.totalOrderMoney) * 100)),
						biarr[0], biarr[1]);

				return;
			}

			// On success, the chosen payment is stored, the voucher choice and cart badge are
			// cleared, and path records for both normal and extra in-cart products are deleted by
			// product id.
			PreferUtils.savesPayInfo(payModeItemView.getPaymentID(),
					payModeItemView.getPosStatus());

			voucherCtrler.setUsedVoucherCode(null);// 重置代金券状态
			voucherCtrler.setUsedVoucherType(null);// 重置代金券状态
			parent.setShopCarNum(0);// 购物车重置为0
			List<SettementProductBean> needClearList = new ArrayList<SettementProductBean>();
			needClearList.addAll(orderItemView.getNormalPorducts());
			needClearList.addAll(orderItemView
					.getExtraInCarPorducts());
			List<BIPathBean> beans = new ArrayList<BIPathBean>();
			for (int i = 0; i < needClearList.size(); i++) {
				SettementProductBean pBean = needClearList.get(i);
				beans.add(new BIPathBean(pBean.productId, ""));
			}
			// 如果提交成功，清空待清空的产品Sku 路径列表数据
			BIPathDBManager.getInstance().deleteSubmitSuccess(beans);

			// 只取第一条订单的信息
			SubmitOrderResponse.SubmitOrderBean submitOrderBean = submitResponse.data
					.get(0);
			// The success events and the extras below use totalPay from the returned order, not
			// the local totalOrderMoney.
			long orderId = submitOrderBean.orderId;
			Intent intent = new Intent(parent, SubmitOrderActivity.class);

			// 订单提交成功

			MALLBI.getInstance(parent).event_tijiaodingdanchenggong(
					String.valueOf(orderId),
					String.valueOf(Math.round(Float.parseFloat(submitOrderBean.totalPay) * 100)),
					biarr[0], biarr[1]);

			MALLBI.getInstance(parent).page_dingdantijiaochenggongye(
					String.valueOf(orderId),
					String.valueOf(Math.round(Float.parseFloat(submitOrderBean.totalPay) * 100)),
					biarr[0], biarr[1]);

			intent.putExtra("payMethodTips", submitOrderBean.payMethodTips);
			intent.putExtra("successTips", submitOrderBean.successTips);

			intent.putExtra("paymentId", submitOrderBean.payMethodId);
			intent.putExtra("paymentName", payModeItemView.getPaymentName());
			intent.putExtra("order_id", String.valueOf(orderId));
			intent.putExtra("total_price", submitOrderBean.totalPay);
			intent.putExtra("send_time", addressItemView.getSendTimeType());
			intent.putExtra("isPos", "" + payModeItemView.getPosStatus());// 是否支持刷卡
			intent.putExtra("orderAmount", submitOrderBean.totalPay);
			intent.putExtra("maxRemainPayTimeByH", submitOrderBean.maxRemainPayTimeByH);
			// The first product's name is used as both subject and body. Names longer than 64
			// characters are cut to their first 63, so a 70-character name keeps 63.
			String name = stlData.productList.get(0).productName;
			if(name.length()>64){
				name = name.substring(0, 63);
			}
			intent.putExtra("subject", name);
			intent.putExtra("body", name);
			
			// The screen finishes before the success notice is sent. That call passes null for
			// both the response class and the handler.
			parent.startActivity(intent);
			parent.finish();

			// ---通知服务器订单已提交成功
			DataServer.asyncGetData(new SubmitOrderSucceedRequest(orderId),
					null, null);
		}
	}

	/**
	 * Checks the form in a fixed order and prompts only for the first failure: products, address,
	 * delivery time, payment mode, then the ID card for overseas orders. Returns true only when
	 * every check passes.
	 */
	private boolean checkFormList() {
		boolean res = false;

		if (!orderItemView.hasNormalProducts()) {
			parent.showPromptAlert(R.string.settle_center_nothing_product);
		} else if (!addressItemView.isChoosedAddress()) {
			parent.showPromptAlert(R.string.shipping_address_not_null);
		} else if (!addressItemView.isChooseSendTime()) {
			parent.showPromptAlert(R.string.shipping_time_not_null);
		} else if (!payModeItemView.isChoosedPayMode()) {
			parent.showPromptAlert(R.string.payment_type_not_null);
		} else if (stlData.isOversea && StringUtil.isBlank(stlData.idCard)) {
			// For an overseas order without an ID card, OK opens the address detail screen for
			// parent.bean in mode 2 with the delete button hidden. It is started for a result with
			// request code 54321.
			new LFAlertDialog.Builder(parent)
					.setMessage("海淘必须填身份证ID")
					.setCancelable(false)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setClass(parent,
											AddressDetilActivity.class);
									intent.putExtra("addressBean",
											parent.bean);
									intent.putExtra("mode",
											2);
									intent.putExtra("isShowDelBtn", false);
									parent.startActivityForResult(intent,
											54321);
								}
							}).show();
		} else {
			res = true;
		}

		return res;
	}

	private void doSubmitOrder() {

		// 结算中心订单提交表单参数校验
		if (stlData != null) {

			if (!checkFormList()) {
				return;
			}

			needSplit();
		}
	}

	/**
	 * When needSplit is 1 the user is asked first, and both buttons submit. The positive button
	 * first sets needSplit to 0, so isSplite is sent as 0 for the positive choice and 1 for the
	 * negative. A value other than 0 or 1 submits nothing.
	 */
	public void needSplit() {
		if (stlData.needSplit == 1) {// 支付不同类型不能同时支付, 需要提示用户继续或者调整购物车
			new LFAlertDialog.Builder(parent)
					
					.setTitle(R.string.prompt)
					.setMessage(parent.getString(R.string.split_body))
					.setPositiveButton(R.string.split_item1,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									stlData.needSplit = 0;
									submitOrderLinkNet();
								}
							})
					.setNegativeButton(R.string.split_item2,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									submitOrderLinkNet();
								}
							}).show();
		} else if (stlData.needSplit == 0) {
			submitOrderLinkNet();
		}
	}

	/**
	 * Collects payment, voucher, address, delivery, remark and invoice values from the sub-views
	 * and sends them. The reply is delivered to parent.basicHandler.
	 */
	private void submitOrderLinkNet() {
		SubmitOrderRequest req = new SubmitOrderRequest();

		req.payMethodId = payModeItemView.getPaymentID();
		req.isPos = payModeItemView.getPosStatus();
		req.dmCode = voucherCtrler.getDmCode();
		req.couponCode = voucherCtrler.getDuiHuanJuan();
		req.voucherCode = voucherCtrler.getDaiJinJuan();
		req.voucherPwd = voucherCtrler.getDaiJinJuanPwd();

		req.shippingInfoId = addressItemView.getAddressID();

		req.shippingMethod = addressItemView.getSendTimeType();
		req.bakInfo = orderItemView.getOrderComments();// 订单备注
		orderItemView.fillInvoiceRequestParam(req);// 发票

		req.isSplite = stlData.needSplit;
		DataServer.asyncGetData(req, SubmitOrderResponse.class,
				parent.basicHandler);
	}

	/**
	 * A null argument is ignored. Stock change is checked only when the address view reports a
	 * changed address; otherwise orderItemView receives false.
	 */
	public void refresh(SettlementData newStlData) {
		if (newStlData != null) {
			// 判断地址是否是选择重新计算的地址。否则就是使用的默认地址
			boolean isStockChange = false;
			if (isAddressChanged()) {
				// 暂时不做线程安全处理
				ArrayList<SettementProductBean> oldProductList = null;
				if (newStlData != null) {
					// The old list comes from the data being replaced, so this must run before the
					// assignment below.
					oldProductList = stlData.productList;
				}
				isStockChange = isStockChange(newStlData.productList,
						oldProductList);
			}

			stlData = newStlData;

			addressItemView.refresh(stlData);
			payModeItemView.refresh(stlData);
			orderItemView.refresh(stlData, isStockChange);

			sumTv.setText(flagMoney
					+ NumberUtil.subDecimalPoint2(newStlData.totalOrderMoney));
		}
	}

	// ---用优惠券相关接口来刷新优惠券个数
	public void refreshCountVoucher(CountCouponResponse.CountCoupon data) {
		// A null count is ignored. Otherwise the count is shown and the current voucher is cleared
		// with false as the second argument, whereas setCurVoucherByForce passes true.
		if (data != null) {
			orderItemView.setVoucherCount(data.getCount());
			orderItemView.setCurVoucher(null, false);
		}
	}

	/**
	 * Returns true when either list is null or the sizes differ; sizes 3 and 2, for example, give
	 * true without comparing items. With equal sizes, each new product is matched by productId
	 * against the old list. The first matched pair whose lackStock values are both set and differ
	 * returns true at once. A pair with a null lackStock sets the result back to false. Matched
	 * entries are removed from oldList, which is the previous data's own list.
	 */
	private boolean isStockChange(ArrayList<SettementProductBean> newList,
			ArrayList<SettementProductBean> oldList) {
		boolean res = false;

		if (newList != null && oldList != null) {
			int newSize = CListUtil.getSize(newList);
			int oldSize = CListUtil.getSize(oldList);
			if (oldSize != newSize) {
				res = true;
			} else {

				for (int i = 0; i < newSize; i++) {
					SettementProductBean newBean = newList.get(i);
					for (int j = 0; j < oldList.size(); j++) {
						SettementProductBean oldBean = oldList.get(j);
						if (newBean.productId != null
								&& oldBean.productId != null
								&& newBean.productId.equals(oldBean.productId)) {
							if (newBean.lackStock == null
									|| oldBean.lackStock == null) {
								res = false;
							} else if (!newBean.lackStock
									.equals(oldBean.lackStock)) {
								// 有缺货地址的计算
								res = true;
								return res;
							}
							// j-- keeps the index on the element that has shifted into the removed
							// slot.
							oldList.remove(j);
							j--;
						}
					}
				}
			}
		} else {
			res = true;
		}

		return res;
	}

	/**
	 * Asks before leaving. Only OK finishes the activity; Cancel is given no listener.
	 */
	public void beforeFinishTip() {
		new LFAlertDialog.Builder(parent)
				.setTitle(R.string.prompt)
				.setMessage(R.string.settle_center_goback_prompt)
				.setPositiveButton(
						parent.getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								parent.finish();
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Dispatches by result code, not request code. Code 8, which ShippingMethodActivity always
	 * returns, and the address manager's code go to the address view. Code 3 goes to the order
	 * view, the voucher code goes to the voucher controller, and other codes are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 8:
		case AddressMgrActivity.ACTIVITY_RESULTCODE:
			if(addressItemView != null)
				addressItemView.onActivityResult(requestCode, resultCode, data);
			break;
		case 3:
			if (orderItemView != null)
				orderItemView.onActivityResult(requestCode, resultCode, data);
			break;
		case VoucherActivity.RESULT_CODE_VOUCHER:
			if (voucherCtrler != null)
				voucherCtrler.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Order products are appended to one buffer before the voucher data. respSubmit splits this
	 * string into the two event ids.
	 */
	public String getBIProductIdandSkuid() {
		StringBuffer sb = new StringBuffer();
		orderItemView.fillProductsBI2SB(sb);
		voucherCtrler.fillVoucherBI2SB(sb);
		return sb.toString();
	}

	public long getAddressID() {
		return addressItemView.getAddressID();
	}

	public int getPaymentID() {
		return payModeItemView.getPaymentID();
	}

	public String getVoucherMoney() {
		return voucherCtrler.getVoucherMoney();
	}

	public void resetCurPayMode() {
		if (payModeItemView != null)
			payModeItemView.resetCurPayMode();
	}

	public boolean isAddressChanged() {
		return addressItemView.isAddressChanged();
	}

	public synchronized boolean isChoosedAddress() {
		return addressItemView.isChoosedAddress();
	}

	public void refreshVoucherByAddress(String addressPrefix) {
		if (voucherCtrler != null)
			voucherCtrler.refreshVoucherByAddress(addressPrefix);
	}

	public void setCurVoucherByForce(String voucher) {
		if (orderItemView != null)
			orderItemView.setCurVoucher(voucher, true);
	}

	public boolean isSelectVoucher() {
		return orderItemView != null ? orderItemView.isSelectVoucher() : false;
	}

	/**
	 * Callers set these flags while invoice, payment-mode or address work is under way. Each one
	 * set makes isReqVoucherCount false.
	 */
	private boolean isInvoiceProcess = false;
	private boolean isPayMode = false;
	private boolean isAddress = false;

	/**
	 * True only when no voucher is selected and none of the three flags is set. A missing
	 * orderItemView counts as no voucher selected.
	 */
	public boolean isReqVoucherCount() {
		return !isSelectVoucher() && !isInvoiceProcess() && !isPayMode() && !isAddress();
	}

	public boolean isInvoiceProcess() {
		return isInvoiceProcess;
	}

	public void setInvoiceProcess(boolean flag) {
		this.isInvoiceProcess = flag;
	}

	public boolean isPayMode() {
		return isPayMode;
	}

	public void setPayMode(boolean flag) {
		this.isPayMode = flag;
	}

	public boolean isAddress() {
		return isAddress;
	}

	public void setAddress(boolean flag) {
		this.isAddress = flag;
	}

	/**
	 * Passes null as the address prefix to the voucher controller.
	 */
	public void resetVoucher() {
		if (voucherCtrler != null)
			voucherCtrler.refreshVoucherByAddress(null);
	}
	
	/**
	 * Clears all three flags, after which isReqVoucherCount depends only on whether a voucher is
	 * selected.
	 */
	public void resetAllStutas() {
		setInvoiceProcess(false);
		setPayMode(false);
		setAddress(false);
	}
	
	public void loadingVoucherCount() {
		if (orderItemView != null)
			orderItemView.loadingVoucherCount();
	}
}
