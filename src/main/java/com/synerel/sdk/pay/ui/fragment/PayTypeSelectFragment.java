/*
 * Shows the payment methods available for an order and records the one the user picks.
 * onCreateView reads the order from the arguments and, after the login callback, loads the
 * supported methods through the pay controller. mGetPayTypeCallBack then either offers a retry
 * dialog or calls fillPayTypeView. fillPayTypeView rebuilds the rows from PayTypeSupportModel,
 * tags each with its pay type and pre-selects the row matching the stored last pay type. Row
 * clicks and the bank-card picker result write into the shared PayTypeSelectModel, which callers
 * read through getPayTypeSelectModel.
 */
package com.synerel.sdk.pay.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.PayController;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public class PayTypeSelectFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Request code for the bank-card picker; onActivityResult does not check it and passes any
	 * result to onPayChangeCard.
	 */
	protected static final int REQUEST_SELECT_BANK_CAR = 101;

	/**
	 * 选择支付方式
	 */
	protected PayTypeSelectModel mSelectModel;

	/**
	 * 订单信息
	 */
	protected OrderModelForPay order_info;

	/**
	 * 支付方式列表父组件
	 */
	protected LinearLayout mPayTypeContainer;

	protected FrameLayout mLoadingLayout;

	/**
	 * True after a successful load and false after a failed one; checkHasLoadPayTypes reloads
	 * while it is false.
	 */
	protected boolean hasLoadPayTypes;

	protected View rootview;

	protected TextView changeBankBtn;
	
	/**
	 * The bank-card row, assigned only when the model enables cards; onPayChangeCard highlights
	 * it, so it must exist before a picker result arrives.
	 */
	protected View bankPayView;
	
	protected BankListCacheBean.Bank defaultBank;
	
	/**
	 * Optional picker activity; startBankCardSelectForResult falls back to ChangeBankCardActivity
	 * when it is null.
	 */
	protected Class<?> mBankCardSelectActivityClass;
	
	/**
	 * 当前选中的view
	 */
	protected View mCurrentView;
	
	protected TextView mBankNameText;
	
	/**
	 * Code 300, which is also the default when the extra is missing, counts as failure and shows a
	 * retry dialog. Any other code hides the spinner and builds rows from the cached
	 * PayTypeSupportModel.
	 */
	private PayController.getPayTypeCallBack mGetPayTypeCallBack = new PayController.getPayTypeCallBack() {

		@Override
		public void onPayTypeResult(Intent intent) {

			// Drops results that arrive after the fragment has left its activity.
			if (getActivity() == null) {
				return;
			}
			if (intent.getAction().equals("action_get_paytype_result")) {
				int code = intent.getIntExtra(
						"pay_result_code", 300);
				if (code == 300) {
					hasLoadPayTypes = false;
					CustomDialogBuilder builder = new CustomDialogBuilder(
							getActivity());
					builder.text(
							BaseApplication.getAppContext().getString(
									R.string.pay_ali_pay_choose_fail))
							.midBtn(
									BaseApplication.getAppContext().getString(
											R.string.retry),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The retry reads the mGetPayTypeCallBack field at
											// click time, so a callback installed through
											// setGetPayTypeCallBack handles the retry too.
											mLoadingLayout
													.setVisibility(View.VISIBLE);
											PayCreator
													.getPayController()
													.getPayTypes(
															getActivity(),
															order_info,
															mGetPayTypeCallBack);
										}
									});
					builder.build().show();
				} else {
					hasLoadPayTypes = true;
					mLoadingLayout.setVisibility(View.GONE);
					// 加载支付方式视图
					fillPayTypeView(PayTypeSelectCacheBean.getInstance().payTypeSupportModel);
				}
			}
		}

	};

	/**
	 * 上次所用支付方式
	 */
	protected int lastPayType = -1;

	/**
	 * Loads started afterwards, including retries and checkHasLoadPayTypes, report to the new
	 * callback instead of the default handler.
	 */
	public void setGetPayTypeCallBack(PayController.getPayTypeCallBack mGetPayTypeCallBack) {
		this.mGetPayTypeCallBack = mGetPayTypeCallBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params of the XML root are not applied.
		rootview = inflater.inflate(R.layout.paytype_container_layout, null);
		mLoadingLayout = (FrameLayout) rootview
				.findViewById(R.id.loading_layout);
		mPayTypeContainer = (LinearLayout) rootview
				.findViewById(R.id.pay_type_container);
		// The arguments must hold a Serializable "order_info".
		order_info = (OrderModelForPay) getArguments().getSerializable(
				"order_info");

		// Pay types are requested only once the login callback fires.
		Session.startNormalLogin(getActivity(), new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				getPayTypes();
			}
		});

		return rootview;

	}

	@Override
	public void onStart() {
		super.onStart();
		cpPage();
	}
	protected void cpPage() {
		// Page statistics are logged only inside a parent fragment whose class simple name is not
		// "NewCheckoutMainFragment"; a top-level fragment logs nothing.
		if(getParentFragment() != null && !(getParentFragment().getClass().getSimpleName().equals("NewCheckoutMainFragment")))
		{
			// 统计
			CpPage cp = new CpPage(CpConfig.page_prefix + "pay_type");
			CpPage.enter(cp);
		}
	}

	public void setChangeBankCardActivityClass(Class<?> classActivity){
		this.mBankCardSelectActivityClass = classActivity;
	}
	private void getPayTypes() {
		// Uses the shared singleton model; -1 means nothing is chosen until a row matches
		// lastPayType or the user clicks one.
		mSelectModel = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
		mSelectModel.selectPayType = -1;
		// With nothing stored this defaults to 4, the type addAliPayTypeView uses.
		lastPayType = PreferenceUtils.getValue(getActivity(),
				PayConstants.PAY_SHARE_KEY, "pay_type",
				4);
		PayCreator.getPayController().getPayTypes(getActivity(), order_info,
				mGetPayTypeCallBack);
	}

	public void onPayChangeCard(Intent data) {
		if (data == null)
			return;
		// Only the "action_pay_change_card" action selects the card row, which then shows
		// mSelectModel.bank.bankName as it stands on return.
		if (data != null
				&& data.getAction().equals("action_pay_change_card")) {
			mSelectModel.selectPayType = 6;
			changeBankBtn.setVisibility(View.VISIBLE);
			mBankNameText.setText(mSelectModel.bank.bankName);
			refreshCheckState(bankPayView, 6);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	protected View addOnePayTypeView(int payType, String payTypeName,
			int payTypeResource) {
		// The tag holds the pay type that onClick reads back. A row whose type equals lastPayType
		// becomes both the selection and mCurrentView.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.paytype_item_layout, mPayTypeContainer, false);
		setTextValue(view, R.id.paytype_title_tv, payTypeName);
		ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
		img.setImageResource(payTypeResource);
		view.setTag(payType);
		mPayTypeContainer.addView(view);
		view.setOnClickListener(this);
		// 如果上次使用这种支付方式，改变外框高亮.
		if (lastPayType == payType) {
			mSelectModel.selectPayType = payType;
			mCurrentView = view;
			view.setSelected(true);
		}
		return view;
	}

	protected void addWalletPayTypeView(boolean isVipWalletBind) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.paytype_wallet_item_layout, mPayTypeContainer, false);
		TextView bindBtn = (TextView) view.findViewById(R.id.paytyp_wallet_bt);
		// The wallet row uses tag 7. When it is bound it becomes mCurrentView and shows the bind
		// button, but it is not marked selected.
		view.setTag(7);
		mPayTypeContainer.addView(view);
		view.setOnClickListener(this);
		if (isVipWalletBind) {
			mCurrentView = view;
			bindBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加微信支付方式
	 */
	protected View addWeiXinPayTypeView() {
		int payType = 1;
		String payTypeName = getString(R.string.pay_type_weixin);
		int payTypeResource = R.drawable.icon_pay_weixin_selector;
		// State 2 enables the row, 0 shows the not-installed label and 1 sets the unsupported text
		// while hiding it; any other state just disables the row.
		int clientState = PayUtils.checkWeixinPayClientState(getActivity());
		boolean clientSupport = (clientState == 2);

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.paytype_item_layout, mPayTypeContainer, false);
		setTextValue(view, R.id.paytype_title_tv, payTypeName);
		ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
		img.setImageResource(payTypeResource);
		view.setTag(payType);

		mPayTypeContainer.addView(view);
		// Disabled rows also lose their listener, so their clicks never reach onClick.
		if (clientSupport) {
			view.setEnabled(true);
			view.setOnClickListener(this);
			
			//如果上次使用这种支付方式，改变外框高亮.
			if(lastPayType == payType){
				mSelectModel.selectPayType = payType;
				mCurrentView = view;
				view.setSelected(true);
			}
		} else {
			TextView stateText = (TextView) view
					.findViewById(R.id.paytype_discribe_tv);
			if (clientState == 0) {
				stateText.setVisibility(View.VISIBLE);
				stateText.setText(R.string.pay_wx_pay_client_unexist_label);
			} else if (clientState == 1) {
				stateText.setVisibility(View.GONE);
				stateText.setText(R.string.pay_wx_pay_client_unsupport_label);
			}
			view.setEnabled(false);
			view.setOnClickListener(null);
		}
		return view;
	}

	/**
	 * 添加支付宝支付方式
	 */
	protected View addAliPayTypeView() {
		int payType = 4;
		String payTypeName = getString(R.string.pay_type_alipay);
		int payTypeResource = R.drawable.icon_pay_alipay_selector;
		// Only state 0 gets a label; any other unsupported state leaves the row disabled with no
		// text.
		int clientState = PayUtils.checkAliPayClientState(getActivity());
		boolean clientSupport = (clientState == 2);

		View view = getActivity().getLayoutInflater().inflate(
				R.layout.paytype_item_layout, mPayTypeContainer, false);
		setTextValue(view, R.id.paytype_title_tv, payTypeName);
		ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
		img.setImageResource(payTypeResource);
		view.setTag(payType);

		mPayTypeContainer.addView(view);
		if (clientSupport) {
			view.setEnabled(true);
			view.setOnClickListener(this);
			//如果上次使用这种支付方式，改变外框高亮.
			if(lastPayType == payType){
				mSelectModel.selectPayType = payType;
				mCurrentView = view;
				view.setSelected(true);
			}
		} else {
			TextView stateText = (TextView) view
					.findViewById(R.id.paytype_discribe_tv);
			if (clientState == 0) {
				stateText.setVisibility(View.VISIBLE);
				stateText.setText(R.string.pay_alipay_client_unexist_label);
			}
			view.setEnabled(false);
			view.setOnClickListener(null);
		}
		return view;
	}
	
	protected void addBankPayTypeView(int payType, String payTypeName,
			int payTypeResource) {
		// Built through addOnePayTypeView, so the card row also takes part in last-pay-type
		// pre-selection.
		bankPayView = addOnePayTypeView(payType, payTypeName,
				payTypeResource);
		mBankNameText = (TextView) bankPayView
				.findViewById(R.id.paytype_discribe_tv);
		mBankNameText.setVisibility(View.VISIBLE);
		mBankNameText.setText(getString(R.string.pay_type_card_desc));
		changeBankBtn = (TextView) bankPayView.findViewById(R.id.paytyp_bt);
		changeBankBtn.setVisibility(View.VISIBLE);
		changeBankBtn.setOnClickListener(this);
		// 获取缓存的银行信息
		mSelectModel.bank.payType = PreferenceUtils.getValue(getActivity(),
				PayConstants.PAY_SHARE_KEY, "bankPayType", "");
		mSelectModel.bank.bankId = PreferenceUtils.getValue(getActivity(),
				PayConstants.PAY_SHARE_KEY, "bankId", "");
		mSelectModel.bank.bankName = PreferenceUtils.getValue(getActivity(),
				PayConstants.PAY_SHARE_KEY, "bankName", "");
		if (TextUtils.isEmpty(mSelectModel.bank.bankName)) {
			changeBankBtn.setVisibility(View.GONE);
		} else {
			changeBankBtn.setVisibility(View.VISIBLE);
			mBankNameText.setText(mSelectModel.bank.bankName);
		}
	}

	/**
	 * 根据取得的支付方式实例显示支付方式视图
	 * @param model
	 */
	protected void fillPayTypeView(PayTypeSupportModel model) {
		// Clearing first makes a reload after a retry or checkHasLoadPayTypes rebuild the list
		// instead of appending to it.
		mPayTypeContainer.removeAllViews();// 移除所有子view

		// The order of these blocks sets the display order: wallet, addAliPayTypeView,
		// addWeiXinPayTypeView, COD card, COD cash, bank card.
		if (model.isVipWalletEnable) {
			addWalletPayTypeView(model.isVipWalletBind);
		}
		// 支付宝客户端状态在addAliPayTypeView中判断
		if ((model.isAliPayEnable)) {
			addAliPayTypeView();
		}
		// 微信判断是否安装微信客户端，api，验证通过在展示
		if ((model.isWeiXinEnable)) {
			// This row is shown only for client state 2; a missing or outdated client leaves it
			// out, unlike addAliPayTypeView, which shows a disabled row.
			int clientState = PayUtils.checkWeixinPayClientState(getActivity());
			boolean clientSupport = (clientState == 2);
			if (clientSupport) {
				addWeiXinPayTypeView();
			}
		}
		// 添加货到付款（刷卡、现金）到视图中
		if (model.isCODEnable) {
			if (model.isCODPosEnable) {
				addOnePayTypeView(3,
						getString(R.string.pay_type_cod_card),
						R.drawable.icon_pay_cod_card);
			}
			if (model.isCODCashEnable) {
				addOnePayTypeView(2,
						getString(R.string.pay_type_cod_cash),
						R.drawable.icon_pay_cod_cash);
			}

		}
		if(model.isCardEnable){
			addBankPayTypeView(6, getString(R.string.pay_type_card),
					R.drawable.icon_pay_bank);
		}
		// 广播支付方式加载完成
		Intent it = new Intent("action_paytype_load_complete");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
	}

	@Override
	public void onClick(View view) {

		// Rows carry their pay type as the tag, but this code sets no tag on the change button, so
		// the id check comes before i is compared.
		Integer i = (Integer) view.getTag();
		if (view.getId() == R.id.paytyp_bt) {
			startBankCardSelectForResult(getActivity());
		} else {
			
			// A bank card with no cached name opens the picker instead of selecting. The selection
			// is set later in onPayChangeCard, which also highlights the view.
			if(i == 6){	 //如果选择的是银行卡，
				if(TextUtils.isEmpty(mSelectModel.bank.bankName)){ //bankName为空，表示没有选择银行卡
					startBankCardSelectForResult(getActivity());
					return;
				}else{
					mSelectModel.selectPayType = 6;
				}
			}else{
				// Any other tag, wallet 7 included, becomes the selection directly.
				mSelectModel.selectPayType = i;
			}
			refreshCheckState(view,i);
		}

	}
	
	protected void refreshCheckState(View view,Integer selectTag){
		// For normal rows the highlight moves from mCurrentView to this view; clicking the row
		// that is already selected changes nothing. The wallet row instead mirrors isUseWallet and
		// leaves mCurrentView alone.
		if (selectTag != 7 ) {
			if (!view.isSelected()) {
				if (mCurrentView != null) {
					mCurrentView.setSelected(false);
				}
				view.setSelected(true);
				mCurrentView = view;
			}
		} else {
			view.setSelected(mSelectModel.isUseWallet);
		}
	}

	private void setTextValue(View root, int id, String text) {
		TextView textview = (TextView) root.findViewById(id);
		textview.setText(text);
	}

	public PayTypeSelectModel getPayTypeSelectModel() {
		return mSelectModel;
	}

	// 未加载支付方式时重新加载
	public boolean checkHasLoadPayTypes() {
		// While false a reload is started, and its result arrives later through
		// mGetPayTypeCallBack.
		if (hasLoadPayTypes)
			return true;

		mLoadingLayout.setVisibility(View.VISIBLE);
		PayCreator.getPayController().getPayTypes(getActivity(), order_info,
				mGetPayTypeCallBack);
		return false;
	}
	
	protected void startBankCardSelectForResult(Context context){
		if(mBankCardSelectActivityClass == null){
			mBankCardSelectActivityClass = ChangeBankCardActivity.class;
		}
		Intent it = new Intent(context,mBankCardSelectActivityClass);
		startActivityForResult(it, REQUEST_SELECT_BANK_CAR);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, including a cancel with null data, goes to onPayChangeCard, which returns
		// at once on null.
		super.onActivityResult(requestCode, resultCode, data);
		onPayChangeCard(data);
	}

}
