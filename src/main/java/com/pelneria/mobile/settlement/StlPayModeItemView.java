/*
 * Builds the settlement page's payment-method section: a tip line followed by one row per payment
 * type, with one row marked as selected. refresh copies the payment list and mobile-first settings
 * from SettlementData, and refreshPayMode then reuses or adds PayModeView rows and picks a default
 * selection. The default is the only method when there is one, else the mobile-first type on the
 * first refresh, else on first open the method stored in PreferUtils. The chosen id, name, isPos
 * and selPosition are fields shared with the rows. A row click goes through respClickPayMode,
 * which needs a chosen address, logs BI events, stores the choice and asks the activity to reload.
 * initBody must run before refresh, because the row code works on rootView.
 */
package com.pelneria.mobile.settlement;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.bi.path.BIPathUtil;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.pelneria.mobile.commons.utils.PaymentImageUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class StlPayModeItemView extends AbstractSettleItemView implements
		View.OnClickListener {

	private final int POS_STATUS_YES = 1;
	/**
	 * @Fields POS_STATUS_NO : 刷卡标识，不能刷卡
	 */
	private final int POS_STATUS_NO = 0;
	private LinearLayout rootView = null;
	private TextView tipTv = null;
	private ArrayList<PaymentTypeBean> payModeList = null;
	/**
	 * -100 means no method chosen; isChoosedPayMode and resetCurPayMode rely on this value.
	 */
	private int paymentId = -100;
	private int isPos = POS_STATUS_NO;
	private String paymentName = "";
	/**
	 * Index of the selected row in payModeList, -1 when none; each row compares it with its own
	 * index to set its check mark.
	 */
	private int selPosition = -1;
	private SettlementData stlData = null;
	private SettlementCtrler ctrler = null;
	/**
	 * Cleared after the stored-preference default has been tried once, whether or not it matched.
	 */
	private boolean isFirstOpen = true;
	/**
	 * Set once the mobile-first default has been tried, which also blocks the stored-preference
	 * default from then on.
	 */
	private boolean isFirstRefresh = false;
	private boolean isMobileFirst;
	private int mobileFirstPayType;

	public StlPayModeItemView(SettlementActivity parent,
			SettlementCtrler ctrler) {
		this.ctrler = ctrler;
		handleCreate(parent,
				parent.getString(R.string.settle_center_title_paymode));
	}

	@Override
	protected void handleCreate(SettlementActivity parent, String title) {
		super.handleCreate(parent, title);
		// The stored id is taken unless it equals -20; in that case paymentId keeps -100 and
		// counts as not chosen.
		if(PreferUtils.getPayMentId() != -20)
			paymentId = PreferUtils.getPayMentId();
	}

	@Override
	public View initBody() {
		if (rootView == null) {
			rootView = (LinearLayout) LayoutInflater.from(parent).inflate(
					R.layout.stl_paymode, null);
			tipTv = (TextView) rootView.findViewById(R.id.stlpay_tip);
			tipTv.setOnClickListener(this);
			setPayTip(null);
		}
		return rootView;
	}

	private void setPayTip(String tip) {
		if (StringUtil.isEmpty(tip)) {
			tipTv.setVisibility(View.GONE);
		} else {
			tipTv.setText(StringUtil.filterString(tip));
			tipTv.setVisibility(View.VISIBLE);
		}
	}

	public void resetCurPayMode() {
		// Clears the selection and shows every row unchecked.
		selPosition = -1;
		paymentId = -100;
		showPayMode(false);
	}

	public void refresh(SettlementData stlData) {
		if (stlData != null) {
			this.stlData = stlData;
			payModeList = (ArrayList<PaymentTypeBean>) CListUtil.filter(stlData.payments);
			isMobileFirst = stlData.isMobileFirst;
			mobileFirstPayType = stlData.selectPayType;
			setPayTip(stlData.payWayWords);
			refreshPayMode();
		}
	}

	/**
	 * Selects the promoted method whose id equals tuiGuangPayID when the tip is tapped. An id of 1
	 * does nothing, and a non-numeric id is swallowed by the catch. If the promoted method is
	 * already selected, the tap only expands the list. Example: tuiGuangPayID "5", payments with
	 * ids 1 and 5, selPosition 0 → respClickPayMode(the id-5 payment, 1).
	 */
	private void respTuiGuangZhifu() {
		// 点击提示时选中推广的支付方式
		if (stlData != null && !CListUtil.isEmpty(stlData.payments)) {
			boolean isNotEmpty = StringUtil.isNotEmpty(stlData.tuiGuangPayID);
			try {
				if (isNotEmpty) {
					int tuiGuangID = Integer.parseInt(stlData.tuiGuangPayID);
					if (tuiGuangID == 1) {
						return;
					}
					ArrayList<PaymentTypeBean> tempList = stlData.payments;
					for (int i = 0; i < tempList.size(); i++) {
						PaymentTypeBean payMode = tempList.get(i);
						if (tuiGuangID == payMode.id) {
							if (i == selPosition) {
								showPayMode(false);
								return;
							}
							respClickPayMode(payMode, i);
							return;
						}
					}
				} else {
					return;
				}
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Taps before the first refresh are ignored.
		if (stlData == null) {
			return;
		}
		if (v == tipTv) {
			respTuiGuangZhifu();
		}
	}

	private void refreshPayMode() {
		refreshPayModeListView();

		int payModeCount = CListUtil.getSize(payModeList);
		// When true, showPayMode collapses the list to the selected row only.
		boolean justCurPayMode = false;
		// A single method is selected without user action, and the list stays expanded.
		if (payModeCount == 1) {
			PaymentTypeBean bean = payModeList.get(0);
			paymentName = bean.name;
			paymentId = bean.id;
			isPos = bean.isPos;
			selPosition = 0;
		} else if (isMobileFirst && mobileFirstPayType != 0 && !this.isFirstRefresh) {
			// 手机首购判断
			this.isFirstRefresh = true;
			// If no row matches selectPayType, the previous selection is kept.
			for (int i = 0; i < payModeList.size(); i++) {
				PaymentTypeBean paymentTypeBean = payModeList.get(i);
				if(paymentTypeBean.id == mobileFirstPayType) {
					paymentName = paymentTypeBean.name;
					paymentId = paymentTypeBean.id;
					isPos = paymentTypeBean.isPos;
					selPosition = i;
					break;
				}
			}
		} else if (isFirstOpen && !this.isFirstRefresh) {
			// 如果是第一次打开结算中心，则默认选择本地的支付方式
			this.isFirstOpen = false;
			int mentIdTmp = PreferUtils.getPayMentId();
			int isPosTmp = PreferUtils.getPayIsPos();
			for (int i = 0; i < payModeList.size(); i++) {
				PaymentTypeBean paymentTypeBean = payModeList.get(i);
				// Both id and isPos must match the stored values; this is the only default that
				// collapses the list to the chosen row.
				if(mentIdTmp == paymentTypeBean.id && isPosTmp == paymentTypeBean.isPos) {
					paymentName = paymentTypeBean.name;
					paymentId = paymentTypeBean.id;
					isPos = paymentTypeBean.isPos;
					selPosition = i;
					if(selPosition >= 0
							&& selPosition < CListUtil
									.getSize(stlData.payments)) {
						justCurPayMode = true;
					}	
					break;
				}
			}
		}

		showPayMode(justCurPayMode);
	}

	private void refreshPayModeListView() {
		// The layout's first child is not a payment row, so rows sit at child index 1 onward and
		// the existing row count is childCount minus 1.
		int existPayModeCount = rootView.getChildCount() - 1;
		int newPayModeCount = CListUtil.getSize(payModeList);
		int maxCount = 0;
		if (existPayModeCount >= newPayModeCount) {
			maxCount = existPayModeCount;
		} else {
			maxCount = newPayModeCount;
		}

		// Rows are reused by position, surplus rows are hidden rather than removed, and new rows
		// are appended only when the list grows. Example: 4 existing rows and 2 payments → rows 0
		// and 1 rebound, rows 2 and 3 hidden.
		for (int i = 0; i < maxCount; i++) {
			PaymentTypeBean payMode = null;
			PayModeView payModeView = null;

			if (i < newPayModeCount) {
				payMode = payModeList.get(i);
			}

			if (i < existPayModeCount) {
				Object obj = rootView.getChildAt(i + 1).getTag();
				if (obj instanceof PayModeView) {
					payModeView = (PayModeView) obj;
				}
			}

			if (payMode == null) {
				if (payModeView != null) {
					payModeView.setVisibile(false);
				}
			} else {
				if (payModeView == null) {
					payModeView = new PayModeView();
					rootView.addView(payModeView.getItemView());
				} else {
					payModeView.setVisibile(true);
				}
				// Every row except the last draws its divider line.
				payModeView.refreshItem(payMode, i != newPayModeCount - 1, i);
			}

		}
		rootView.invalidate();
	}

	private void respClickPayMode(PaymentTypeBean payMode, int payModeIndex) {
		// Without a chosen address the click is refused with an error dialog and the selection is
		// unchanged.
		if (!ctrler.isChoosedAddress()) {
			parent.showErrorDialog(R.string.settle_center_hint_address);
			return;
		}

		String[] args = BIPathUtil.buildPidsandSkuids(ctrler.getBIProductIdandSkuid());
		MALLBI.getInstance(parent).event_jiesuanzhongxinxuanzezhifufangshi(args[0], args[1]);
		MALLBI.getInstance(parent).event_xuanzefukuanfangshi(StringUtil.filterString(payMode.name));

		paymentName = payMode.name;
		paymentId = payMode.id;
		isPos = payMode.isPos;
		selPosition = payModeIndex;
		// After the new choice is stored, the list is expanded, the controller's pay-mode flag is
		// set, the voucher is reset and the activity reloads its data, in that order.
		showPayMode(false);
		ctrler.setPayMode(true);
		ctrler.resetVoucher();
		parent.refreshData();
	}

	private void showPayMode(boolean justCurPayMode) {
		int payModeCount = CListUtil.getSize(payModeList);
		for (int i = 0; i < rootView.getChildCount(); i++) {
			Object tag = rootView.getChildAt(i).getTag();
			if (tag instanceof PayModeView) {
				PayModeView tempView = (PayModeView) tag;
				// Collapsed mode shows only the row whose index equals selPosition, with its
				// other-payment control visible so the user can expand again.
				if (justCurPayMode) {
					if (tempView.isCurPayMode()) {
						tempView.setVisibile(true);
						tempView.setOtherPayModeVisibile(true);
					} else {
						tempView.setVisibile(false);
					}
				} else {
					boolean isShow = false;
					// i counts rootView children including the first non-row child, so i < count +
					// 1 shows exactly the rows that hold a current payment. Example: 3 payments →
					// children 1 to 3 shown, child 4 onward hidden.
					if (i < payModeCount + 1) {
						isShow = true;
					} else {
						isShow = false;
					}
					tempView.setVisibile(isShow);
				}
			}
		}

	}

	private void respChoosePayMode(Intent data) {
		if (stlData == null) {
			return;
		}
		// A missing extra reads -1; an out-of-range position skips the selection, but the activity
		// still reloads.
		int pos = data.getIntExtra("Which", -1);
		if (pos >= 0
				&& pos < CListUtil.getSize(stlData.payments)) {
			PaymentTypeBean bean = stlData.payments.get(pos);
			paymentName = bean.name;
			paymentId = bean.id;
			isPos = bean.isPos;
			selPosition = pos;
			showPayMode(true);
		}
		parent.refreshData();
	}

	public boolean isChoosedPayMode() {
		return paymentId != -100;
	}

	public int getPaymentID() {
		return paymentId;
	}

	public String getPaymentName() {
		return StringUtil.filterString(paymentName);
	}

	public int getPosStatus() {
		return isPos;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode alone, so requestCode is ignored and only result code 7 is
		// handled.
		switch (resultCode) {
		case 7:
			respChoosePayMode(data);
			break;

		default:
			break;
		}
	}

	class PayModeView implements View.OnClickListener {
		private View itemView = null;
		private ImageView iconIv = null;
		private TextView payNameTv = null;
		private ImageView checkStatusIv = null;
		private View otherPayView = null;
		private View lineView = null;
		private PaymentTypeBean payMode = null;
		private boolean isShowLine = true;
		private int index = -1;


		public PayModeView() {
			itemView = LayoutInflater.from(parent).inflate(
					R.layout.stl_paymode_item, null);
			iconIv = (ImageView) itemView.findViewById(R.id.stlpaymode_icon);
			payNameTv = (TextView) itemView.findViewById(R.id.stlpaymode_name);
			checkStatusIv = (ImageView) itemView
					.findViewById(R.id.stlpaymode_checkstatus);
			otherPayView = itemView.findViewById(R.id.stlpaymode_otherpay);
			lineView = itemView.findViewById(R.id.stlpaymode_line);
			itemView.setOnClickListener(this);
			otherPayView.setOnClickListener(this);
			otherPayView.setVisibility(View.GONE);
			itemView.setTag(this);
		}

		protected void setVisibile(boolean isVisibile) {
			if (isVisibile) {
				itemView.setVisibility(View.VISIBLE);
				// Showing a row rebinds it, which also hides its other-payment control and
				// restores its divider setting.
				refreshItem();
			} else {
				itemView.setVisibility(View.GONE);
			}

		}

		protected void setOtherPayModeVisibile(boolean isVisibile) {
			if (isVisibile) {
				otherPayView.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
			} else {
				otherPayView.setVisibility(View.GONE);
			}
		}

		protected boolean isCurPayMode() {
			return selPosition == index;
		}

		protected void refreshItem() {
			if (payMode != null) {
				PaymentImageUtil.showPaymentImage(payMode,iconIv);

				String name = payMode.name;
				if (payMode.id != 1) {
					// The regex is greedy, so text from the first "(" to the last ")" is removed:
					// "Card (a) (b)" becomes "Card ".
					name = name.replaceAll("\\(.*\\)", ""); // 去除括号以及其中的内容
				}
				payNameTv.setText(StringUtil.filterString(name));
				checkStatusIv.setSelected(isCurPayMode());
				otherPayView.setVisibility(View.GONE);
				if (isShowLine) {
					lineView.setVisibility(View.VISIBLE);
				} else {
					lineView.setVisibility(View.GONE);
				}
			}
		}

		protected void refreshItem(PaymentTypeBean payMode, boolean isShowLine, int index) {
			// A null payment leaves the row's previous binding in place.
			if (payMode != null) {
				this.index = index;
				this.isShowLine = isShowLine;
				this.payMode = payMode;
				refreshItem();
			}
		}

		public View getItemView() {
			return itemView;
		}

		@Override
		public void onClick(View v) {
			if (stlData == null) {
				return;
			}
			if (v == itemView) {
				// Tapping the already selected row does nothing, while the other-payment control
				// expands the full list.
				if (!isCurPayMode()) {
					respClickPayMode(payMode, index);
				}
			} else if (v == otherPayView) {
				showPayMode(false);
			}
		}

	}
}
