/*
 * Screen for picking goods from an order to return and submitting the return. When the view is
 * built it wires the adapter from CartAdapterCreator, reads the order id and the refund-to-bank
 * flag from the arguments, and then asks the return controller for the returnable goods. The
 * loaded list fills the adapter, and updateDataToUI switches between the list and the empty state.
 * The title bar's right button submits the selected goods: either directly through commitReturn,
 * or first through a bank-selection activity whose result comes back in onActivityResult and goes
 * to commitReturnByCod. Success marks the current order as returned locally and closes the host
 * activity; a failed load also closes it.
 */
package com.britenix.lafaso.order.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.order.adapter.PelneRiaReturnGoodsListAdapter;
import com.britenix.lafaso.returngoods.control.PelneRiaReturnController;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankCreator;
import com.britenix.lafaso.ui.activity.ReturnStateActivity;

import java.util.ArrayList;
import java.util.List;

public class PelneRiaReturnGoodsListFragment extends BaseFragment {

	/**
	 * List of returnable goods; initView gives it the adapter as both data source and item click
	 * listener.
	 */
	protected ListView return_goodslist__sdk_lv;
	/**
	 * Created by CartAdapterCreator and cast to the concrete adapter, so the creator must return
	 * that type for the return-goods-list adapter kind.
	 */
	protected PelneRiaReturnGoodsListAdapter adapter;

	/** view to show/hide */
	protected View return_goodslist__sdk_list_layout, return_goodslist__sdk_empty_layout, return_goodslist__sdk_des_v;

	/**
	 * Tip text shown in the empty state; updateDataToUI fills it with a partly colored message.
	 */
	protected TextView return_goodslist_state_tip;
	
	/** 是否退至agreement no银行 */
	private boolean isReturnBank;
	/**
	 * Order id from the "order_id" argument, passed on to the bank-selection flow.
	 */
	private String mOrderId;
	/**
	 * Statistics page opened in initView through CpPage.enter.
	 */
	private CpPage mCpPage;
	
	
	
	/**
	 * Request code for the bank-selection activity; onActivityResult only handles results carrying
	 * this code.
	 */
	private final int activity_request_code = 110;
	/**
	 * Bank agreement number returned by the bank-selection activity under "agr_no", sent along
	 * with the return in commitReturnByCod.
	 */
	private String mBankId;
	
	
	

	

    /**
     * Factory that attaches the given bundle as arguments; initView reads "isreturnbank" and
     * "order_id" from it.
     */
    public static PelneRiaReturnGoodsListFragment newInstance(Bundle mBundle) {
        PelneRiaReturnGoodsListFragment mFragment = new PelneRiaReturnGoodsListFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_return_goodslist;
	}


	/**
	 * Left empty, so this fragment sets up no SDK title bar of its own.
	 */
	@Override
	protected void initSDKTitleBar() {
	}

	@Override
	protected void initView(View rootView) {
		return_goodslist__sdk_list_layout = rootView.findViewById(R.id.return_goodslist__sdk_list_layout);
		return_goodslist__sdk_empty_layout = rootView.findViewById(R.id.return_goodslist__sdk_empty_layout);
		return_goodslist__sdk_des_v = rootView.findViewById(R.id.return_goodslist__sdk_des_v);
		return_goodslist__sdk_lv = (ListView) rootView.findViewById(R.id.return_goodslist__sdk_lv);
		return_goodslist_state_tip = (TextView)rootView.findViewById(R.id.return_state_tip);

		adapter = (PelneRiaReturnGoodsListAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_RETURN_GOODS_LIST);
		return_goodslist__sdk_lv.setAdapter(adapter);
		return_goodslist__sdk_lv.setOnItemClickListener(adapter);
		// Both the list and the empty layouts stay hidden until data arrives and updateDataToUI
		// picks one.
		return_goodslist__sdk_list_layout.setVisibility(View.GONE);
		return_goodslist__sdk_empty_layout.setVisibility(View.GONE);
		mCpPage = new CpPage(Cp.page.ORDER_RETURN_PAGE);
		CpPage.enter(mCpPage);
		
		// With no arguments, isReturnBank stays false and mOrderId stays null, so submitting goes
		// straight to commitReturn.
		if (getArguments() != null) {
			isReturnBank = getArguments().getBoolean("isreturnbank");
			mOrderId = getArguments().getString("order_id");
		}
	}

	@Override
	protected void initListener() {
		return_goodslist__sdk_des_v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFlowDescClicked();
			}
		});
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		requestReturnGoodsList();
	}

	/**
	 * Uses the adapter contents to choose between showing the list with the submit button and
	 * showing the empty state with the submit button hidden.
	 */
	protected void updateDataToUI() {
		if (adapter.isEmpty()) {
			return_goodslist__sdk_list_layout.setVisibility(View.GONE);
			return_goodslist__sdk_empty_layout.setVisibility(View.VISIBLE);
			if(hasSDKTitleBar()) {
				getSDKTitleBar().setRightVisibility(View.GONE);
			}
			ColorStateList color = ColorStateList.valueOf(Color.parseColor("#ff0056"));
			String res = getString(R.string.return_state_tip_forbid);
			// Colors the text from the first "4" to the end of the string; for a text "ab4cd",
			// startIndex is 2 and endIndex is 5, so "4cd" is colored.
			int startIndex = res.indexOf("4");
			int endIndex = res.length();
			SpannableStringBuilder style = new SpannableStringBuilder(res);
			// startIndex > 0 skips the span when there is no "4" (indexOf gives -1) and also when
			// the "4" is the very first character.
			if(startIndex > 0 && endIndex > 0) {
				style.setSpan(new TextAppearanceSpan(null, 0, 0, color, null), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			return_goodslist_state_tip.setText(style);
		} else {
			return_goodslist__sdk_list_layout.setVisibility(View.VISIBLE);
			return_goodslist__sdk_empty_layout.setVisibility(View.GONE);
			if(hasSDKTitleBar()) {
				getSDKTitleBar().setRightVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows a progress dialog and hides it in both callbacks before handing the result on.
	 */
	protected void requestReturnGoodsList() {
		CartSupport.showProgress(getActivity());
		ReturnCreator.getReturnController().requestReturnGoodsList(getActivity(), new VipAPICallback() {
					@Override
					public void onSuccess(Object result) {
						CartSupport.hideProgress(getActivity());
						onReturnGoodsListDataLoaded(result);
					}

					@Override
					public void onFailed(VipAPIStatus exception) {
						CartSupport.hideProgress(getActivity());
						onReturnGoodsListDataLoadFailed(getActivity(), exception);
					}
				});
	}

	/**
	 * A load failure shows the error message and then closes the host activity, so this screen
	 * never stays up without data.
	 */
	protected void onReturnGoodsListDataLoadFailed(Context context, VipAPIStatus exception) {
		CartSupport.showError(context, exception.getMessage());
		finish();
	}

	/**
	 * The success result must be a ReturnGoodsList, or the cast throws.
	 */
	protected void onReturnGoodsListDataLoaded(Object object) {
		final ReturnGoodsList data = (ReturnGoodsList) object;
		adapter.transferData(data);
		updateDataToUI();
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from the bank-selection request submits the return; a cancel or
		// a null intent leaves the screen as it is.
		if (Activity.RESULT_OK == resultCode && activity_request_code == requestCode) {
			if (data != null) {
				mBankId = data.getStringExtra("agr_no");
				commitReturnByCod();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * An empty selection string from the adapter means no goods were chosen, so only a tip is
	 * shown.
	 */
	@Override
	public void onRightClicked() {
		final String goodsInfo = adapter.getReturnGoodsList();
		if (TextUtils.isEmpty(goodsInfo)) {
			CartSupport.showTip(getActivity(), getActivity().getString(R.string.return_goodslist_tip_no_sel_goods));
		} else if (isReturnBank) {
			//退至银行
			ReturnGoodsSelectBankCreator.getReturnGoodsBankFlow().enterSelectBankActivity(this, mOrderId, activity_request_code);
		} else {
			CartSupport.showProgress(getActivity());
			ReturnCreator.getReturnController().commitReturn(getActivity(), goodsInfo,
					new VipAPICallback() {
						@Override
						public void onSuccess(Object object) {
							CartSupport.hideProgress(getActivity());
							onSubmitSuccess();
						}

						@Override
						public void onFailed(VipAPIStatus exception) {
							CartSupport.hideProgress(getActivity());
							CartSupport.showError(getActivity(), exception.getMessage());
							if (getActivity() != null) {
								Intent intent = new Intent(getActivity(), ReturnStateActivity.class);
								intent.putExtra("return_state_type", 2);
								getActivity().startActivity(intent);
							}
						}
					});
		}
	}
	
	/**
	 * Bank variant of the submit: resends the current selection together with mBankId and needs
	 * the return controller to be a PelneRiaReturnController.
	 */
	private void commitReturnByCod() {
		final String goodsInfo = adapter.getReturnGoodsList();
		CartSupport.showProgress(getActivity());
		PelneRiaReturnController returnController = (PelneRiaReturnController) ReturnCreator.getReturnController();
		returnController.commitReturn(getActivity(), goodsInfo, mBankId, new VipAPICallback() {

			@Override
			public void onSuccess(Object object) {
				CartSupport.hideProgress(getActivity());
				onSubmitSuccess();
				
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				CartSupport.hideProgress(getActivity());
				CartSupport.showError(getActivity(), exception.getMessage());
				if (getActivity() != null) {
					Intent intent = new Intent(getActivity(), ReturnStateActivity.class);
					intent.putExtra("return_state_type", 2);
					getActivity().startActivity(intent);
				}
				
			}
		});
	}

	protected void onFlowDescClicked() {
		ReturnCreator.getReturnFlow().showReturnExplain(getActivity());
	}

	/**
	 * Marks the controller's current order as returned locally, shows the return info if still
	 * attached, and then closes the host activity.
	 */
	protected void onSubmitSuccess() {
		OrderStatus.setReturnSuccessStatusLocal(OrderCreator.getOrderController().getCurrentOrder());
		if (getActivity() != null) {
			ReturnCreator.getReturnFlow().showReturnInfo(getActivity());
		}
		finish();
	}

	/**
	 * Safe to call after detach: does nothing when there is no host activity.
	 */
	public void finish() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * Fills the adapter with 7 sample goods, each with 7 sample reasons and a quantity of 2, then
	 * refreshes the UI as a real load would.
	 */
	protected void initTestData() {
		List<PelneRiaReturnGoodsListAdapter.ReturnGoodsListData> datalist = new ArrayList<>();
		for (int i = 0; i < 7; i++) {
			GoodsModel productInfo = new GoodsModel();
			productInfo.brandName = "阿玛尼";
			productInfo.name = "2014阿玛尼新款西装 拽到爆 哈哈哈哈哈";
			productInfo.sizeName = "均码";
			productInfo.jalsaliaPrice = "100";
			SizeInfo productSizeInfo = new SizeInfo();
			productSizeInfo.productInfo = productInfo;
			productSizeInfo.num = "2";

			PelneRiaReturnGoodsListAdapter.ReturnGoodsListData aReturnGoodsList = new PelneRiaReturnGoodsListAdapter.ReturnGoodsListData();
			aReturnGoodsList.productSizeInfo = productSizeInfo;
			aReturnGoodsList.reasonList = new ArrayList<>();
			for(int j = 0; j < 7; j++) {
				ReturnGoodsList.ReturnReason reason = new ReturnGoodsList.ReturnReason();
				reason.reasonInfo = "太垃圾了";
				aReturnGoodsList.reasonList.add(reason);
			}
			datalist.add(aReturnGoodsList);
		}
		CartSupport.hideProgress(getActivity());
		adapter.setData(datalist);
		updateDataToUI();
	}
}
