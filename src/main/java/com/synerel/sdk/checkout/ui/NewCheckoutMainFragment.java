/*
 * Runs the checkout screen: choosing a delivery address, fetching the amounts for that address's
 * area, building the payment type picker and submitting the order. The address module's list is
 * copied into mAddressLocalList, and the choice is kept in mSelectedAddressInfo, mAddressId and
 * mAreaId. A changed choice calls requestCheckoutInfo. Its result, stored in mCheckoutInfo, drives
 * the payment picker, the money details with the submit countdown, and the invoice views.
 * Submitting checks the address, then the payment type, then creates the order.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.control.CheckoutController;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算页：收货地址（当前地址，或展开的地址列表），支付方式，发票，金额明细（商品、促销、红包、
 * 优惠券/礼品卡、运费、应付），提交订单。金额按所选地址的地区向 CheckoutController 取；
 * 地址列表变化（ADDRESS_LIST_REFRESH）时重选地址，购物车到时或订单已支付时关闭。
 */
public class NewCheckoutMainFragment extends BaseFragment {

    /**
     * Used to inflate one freight row per supplier in updateFreights.
     */
    protected LayoutInflater mLayoutInflater;

    protected CheckoutController mCheckoutController;
    protected CheckoutInfo mCheckoutInfo;

    /**
     * Resource format strings, filled with amounts that NumberUtils has already rounded to two
     * decimals. The minus variant is used only for deductions above zero.
     */
    protected String mMoneyFormat;
    protected String mMoneyMinusFormat;

    protected ScrollView mMain_SV;

    /* 地址 */
    protected final List<AddressInfo> mAddressLocalList = new ArrayList<AddressInfo>();
    /**
     * The selected entry, its addressId and its areaId are set together in
     * setSelectedAddressInfoQuietly and cleared together when no address exists. mAreaId goes into
     * the amounts request; mAddressId goes into the payment picker and the order.
     */
    protected AddressInfo mSelectedAddressInfo;
    protected String mAddressId;
    protected String mAreaId;
    /** true 时显示地址列表供选择，false 时只显示当前地址 */
    protected boolean mIsShowingList;
    protected View mAddAddress_V;
    protected View mCurrentAddressContainer_Layout;
    protected View mCurrentAddress_Layout;
    protected View mCheckoutIdcardVerifyTipView;
    protected View mAddressList_Layout;
    protected ListView mAddressList_LV;
    protected View mCollapseList_Layout;
    protected View mAddAddress_Layout;
    protected CheckoutAddressListAdapter mCheckoutAddressListAdapter;

    /* 支付方式 */
    protected PayTypeSelectFragment mPayTypeSelectFragment;
    /**
     * Captured by validatePayType just before doSubmit reads it, so it reflects the picker at
     * submit time.
     */
    protected PayTypeSelectModel mPaySelectModel;

    /* 金额 */
    protected View mMoneyDetailContainer;
    protected TextView mGoods_total_value_TV;
    protected View mFavActive_total_layout;
    protected TextView mFavActive_total_value_TV;
    protected View mPwdRedPackage_total_layout;
    protected TextView mPwdRedPackage_total_value_TV;
    protected View mGiftCard_total_layout;
    protected TextView mGiftCard_total_value_TV;
    protected ViewGroup mCheckout_detail_freight_Layout;
    protected View mCheckou_sum_Layout;
    protected TextView mSum_TV;
    protected TextView mSaved_TV;
    /**
     * Counts down the cart's remaining time. It restarts on each successful amounts fetch and
     * stops when amounts are missing or the fragment is destroyed.
     */
    protected TimeTickerView mSubmitCountDown_TV;
    protected View mSubmit_Layout;

    /* 发票 */
    protected View mBill_Layout;
    protected View mNoBill_Layout;
    protected View mBillExtraRootView;
    protected TextView mBillSelectTV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_checkout_main;
    }

    @Override
    protected void initView(View rootView) {
        mLayoutInflater = LayoutInflater.from(getActivity());
        mMoneyFormat = getString(R.string.cart_money);
        mMoneyMinusFormat = getString(R.string.cart_money_minus);
        mMain_SV = (ScrollView) rootView.findViewById(R.id.checkout_main_sv);
        initAddressView(rootView);
        initMoneyDetailView(rootView);
        initBillView(rootView);
        mSubmit_Layout = rootView.findViewById(R.id.checkout_submit_layout);
    }

    protected void initAddressView(View rootView) {
        mAddAddress_V = rootView.findViewById(R.id.checkout_add_address_v);
        mCurrentAddressContainer_Layout = rootView.findViewById(R.id.checkout_current_address_container);
        mCurrentAddress_Layout = rootView.findViewById(R.id.checkout_current_address_layout);
        mCheckoutIdcardVerifyTipView = rootView.findViewById(R.id.checkout_idcard_verify_tip_v);
        mAddressList_Layout = rootView.findViewById(R.id.checkout_address_list_layout);
        mAddressList_LV = (ListView) rootView.findViewById(R.id.checkout_address_list_lv);
        mCollapseList_Layout = rootView.findViewById(R.id.checkout_address_collapse_layout);
        mAddAddress_Layout = rootView.findViewById(R.id.checkout_address_add_layout);
    }

    protected void initMoneyDetailView(View rootView) {
        mMoneyDetailContainer = rootView.findViewById(R.id.checkout_money_detail_container);
        mGoods_total_value_TV = (TextView) rootView.findViewById(R.id.checkout_goods_total_value_tv);
        mFavActive_total_layout = rootView.findViewById(R.id.checkout_favactive_total_layout);
        mFavActive_total_value_TV = (TextView) rootView.findViewById(R.id.checkout_favactive_total_value_tv);
        mPwdRedPackage_total_layout = rootView.findViewById(R.id.checkout_pwdredpackage_total_layout);
        mPwdRedPackage_total_value_TV = (TextView) rootView.findViewById(R.id.checkout_pwdredpackage_total_value_tv);
        mGiftCard_total_layout = rootView.findViewById(R.id.checkout_giftcard_total_layout);
        mGiftCard_total_value_TV = (TextView) rootView.findViewById(R.id.checkout_giftcard_total_value_tv);
        mCheckout_detail_freight_Layout = (ViewGroup) rootView.findViewById(R.id.checkout_detail_freight_layout);
        mCheckou_sum_Layout = rootView.findViewById(R.id.checkout_sum_layout);
        mSum_TV = (TextView) rootView.findViewById(R.id.checkout_sum_tv);
        mSaved_TV = (TextView) rootView.findViewById(R.id.checkout_saved_tv);
        mSubmitCountDown_TV = (TimeTickerView) rootView.findViewById(R.id.checkout_submit_countdown_tv);
    }

    protected void initBillView(View rootView) {
        mBill_Layout = rootView.findViewById(R.id.checkout_bill_layout);
        mNoBill_Layout = rootView.findViewById(R.id.checkout_nobill_layout);
        mBillExtraRootView = rootView.findViewById(R.id.checkout_bill_extra_layout);
    }

    @Override
    protected void initListener() {
        // One listener is shared by the add view shown for an empty list and the add entry under
        // the expanded list.
        View.OnClickListener addAddressListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAddAddress();
            }
        };
        mAddAddress_V.setOnClickListener(addAddressListener);
        mAddAddress_Layout.setOnClickListener(addAddressListener);
        // Tapping the current address expands the list; collapsing it or picking an item closes it
        // again.
        mCurrentAddressContainer_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsShowingList = true;
                updateAddressViewForNonSelectMode();
            }
        });
        mCollapseList_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsShowingList = false;
                updateAddressViewForNonSelectMode();
            }
        });
        mAddressList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped adapter item becomes the choice, and amounts are refetched even if it
                // was already chosen.
                onAddressSelected(mCheckoutAddressListAdapter.getItem(position));
            }
        });
        mSubmit_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked(v);
            }
        });
        initBillListener();
    }

    /**
     * Empty here; a hook for subclasses to wire invoice controls after the other listeners.
     */
    protected void initBillListener() {
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(R.string.checkout_title);
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The controller and adapter must exist before updateDataToUI, because the address view
        // update calls the adapter. With mCheckoutInfo still null, that first pass shows blank
        // amounts and the no-invoice view.
        mCheckoutController = CheckoutCreator.getCheckoutController();
        mCheckoutAddressListAdapter = CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST);
        mAddressList_LV.setAdapter(mCheckoutAddressListAdapter);
        updateDataToUI();
        // The address list then drives the first choice and the first amounts request.
        requestAddressList();
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] { AddressActionConstants.ADDRESS_LIST_REFRESH, CartActionConstants.CART_TIMER_FINISH,
                OrderActionConstants.ORDER_PAY_DONE_ACTION };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            onAddressListRefreshed();
        } else if (CartActionConstants.CART_TIMER_FINISH.equals(action)
                || OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action)) {
            finish();
        }
    }

    /* ---------------- 地址 ---------------- */

    protected void requestAddressList() {
        final Context context = getActivity();
        // The progress shown here is hidden in both callbacks through hideProgress.
        CartSupport.showProgress(context);
        AddressCreator.getAddressController().requestAddressList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                hideProgress(context);
                onRequestAddressListSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                hideProgress(context);
                onRequestAddressListFailed(context, status);
            }
        });
    }

    /**
     * The response data is not read; onAddressListRefreshed takes the list from the address
     * controller instead.
     */
    protected void onRequestAddressListSuccess(Context context, Object data) {
        onAddressListRefreshed();
    }

    protected void onRequestAddressListFailed(Context context, VipAPIStatus error) {
        CartSupport.showError(context, error.getMessage());
    }

    /**
     * 按地址模块的列表更新本地列表并重选地址：原选中的还在就留着（地区变了就重取金额），
     * 否则选默认地址。没有地址时按无地区取金额。
     * @return 是否有可用的地址
     */
    protected boolean onAddressListRefreshed() {
        // Without an activity nothing changes and the result is false, as if there were no usable
        // address.
        if (getActivity() == null) {
            return false;
        }
        // Rebuilt from scratch each time, so addresses removed in the address module vanish here
        // too.
        mAddressLocalList.clear();
        List<AddressInfo> list = AddressCreator.getAddressController().getAddressList();
        if (list != null) {
            mAddressLocalList.addAll(list);
        }
        AddressInfo selected = null;
        if (mSelectedAddressInfo != null) {
            // Looks up the previous choice by addressId in the fresh list. With duplicate ids, the
            // last match wins because the loop doesn't stop.
            for (AddressInfo info : mAddressLocalList) {
                if (TextUtils.equals(info.addressId, mSelectedAddressInfo.addressId)) {
                    selected = info;
                }
            }
        }
        // A choice that no longer exists falls back to the address controller's default address.
        if (selected == null) {
            selected = AddressCreator.getAddressController().getDefaultAddress();
        }
        // With no address at all, the choice is cleared and the list collapsed. Amounts are still
        // requested with a null area so the money details get filled.
        if (selected == null) {
            mSelectedAddressInfo = null;
            mAddressId = null;
            mAreaId = null;
            mIsShowingList = false;
            updateAddressViewForNonSelectMode();
            requestCheckoutInfo();
            return false;
        }
        // Refetches amounts when there was no previous choice or when the area or id differs. E.g.
        // the same address with its area changed takes this branch, while an unchanged one only
        // updates the view.
        if (mSelectedAddressInfo == null || !TextUtils.equals(selected.areaId, mAreaId)
                || !TextUtils.equals(selected.addressId, mAddressId)) {
            setSelectedAddressInfoWhenChanged(selected);
        } else {
            // The quiet path still marks isCurrent on the rebuilt list and collapses it, without a
            // new amounts request.
            setSelectedAddressInfoQuietly(selected);
        }
        return true;
    }

    protected void onAddressSelected(AddressInfo selectedInfo) {
        setSelectedAddressInfoWhenChanged(selectedInfo);
    }

    /** 选中地址并按它的地区重取金额 */
    protected void setSelectedAddressInfoWhenChanged(AddressInfo addressInfo) {
        setSelectedAddressInfoQuietly(addressInfo);
        requestCheckoutInfo();
    }

    /** 只选中地址、收起列表，不重取金额 */
    protected void setSelectedAddressInfoQuietly(AddressInfo addressInfo) {
        mSelectedAddressInfo = addressInfo;
        mAddressId = addressInfo.addressId;
        mAreaId = addressInfo.areaId;
        for (AddressInfo info : mAddressLocalList) {
            // Only entries whose addressId equals the chosen one are marked current; every other
            // flag is reset.
            info.isCurrent = TextUtils.equals(info.addressId, mAddressId);
        }
        mIsShowingList = false;
        updateAddressViewForNonSelectMode();
    }

    protected void updateAddressViewForNonSelectMode() {
        boolean hasHaitaoGoods = hasHaitaoGoods();
        // The adapter learns whether the amounts report haitao goods before any row or the current
        // card is drawn.
        mCheckoutAddressListAdapter.setHasHaitaoGoods(hasHaitaoGoods);
        // With no addresses only the add view shows, whatever mIsShowingList holds.
        if (mAddressLocalList.isEmpty()) {
            mAddAddress_V.setVisibility(View.VISIBLE);
            mCurrentAddressContainer_Layout.setVisibility(View.GONE);
            mAddressList_Layout.setVisibility(View.GONE);
        } else {
            mAddAddress_V.setVisibility(View.GONE);
            if (mIsShowingList) {
                mCurrentAddressContainer_Layout.setVisibility(View.GONE);
                mAddressList_Layout.setVisibility(View.VISIBLE);
                // The add entry hides once the list reaches CartConfig.maxAddressCount. E.g. with
                // a limit of 5, four addresses keep it visible and five hide it.
                mAddAddress_Layout.setVisibility(mAddressLocalList.size() >= CartConfig.maxAddressCount ? View.GONE : View.VISIBLE);
                mCheckoutAddressListAdapter.setData(mAddressLocalList);
            } else {
                mAddressList_Layout.setVisibility(View.GONE);
                mCurrentAddressContainer_Layout.setVisibility(View.VISIBLE);
                updateCurrentAddressView(hasHaitaoGoods);
            }
        }
    }

    protected void updateCurrentAddressView(boolean hasHaitaoGoods) {
        AddressInfo info = mSelectedAddressInfo;
        // Without a choice, the card keeps whatever it showed before.
        if (info == null) {
            return;
        }
        ((TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_name_tv)).setText(info.consignee);
        ((TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_mobile_tv)).setText(info.mobile);
        ((TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_address_tv)).setText(info.getFullAddressName());
        TextView transport_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_transport_tv);
        transport_TV.setText(info.getTransportDayHintText());
        // The shared item layout's selection button is hidden in the current-address card.
        mCurrentAddress_Layout.findViewById(R.id.consignee_item_selstate_rb).setVisibility(View.GONE);
        if (mCheckoutIdcardVerifyTipView != null) {
            mCheckoutIdcardVerifyTipView.setVisibility(
                    CartConfig.haiTaoTransEnabled && hasHaitaoGoods && !info.hasIdCard() ? View.VISIBLE : View.GONE);
        }
    }

    protected void requestAddAddress() {
        AddressCreator.getAddressController().addAddress(getActivity(), new AddAddressCallback() {
            @Override
            public void onAddressAdded(AddressInfo addressInfo) {
                // mAddressId is nulled so the refresh below sees a changed id and refetches
                // amounts. The new address stays chosen only if the controller's list holds its
                // id; otherwise the default is taken.
                mSelectedAddressInfo = addressInfo;
                mAddressId = null;
                onAddressListRefreshed();
            }

            // Canceling the add leaves the current choice as it was.
            @Override
            public void onUserCanceled() {
            }
        });
    }

    /** 海淘订单的收货地址没有身份证时，去补填 */
    protected void doOnCurrentAddressNotVerified(AddressInfo selectedAddressInfo) {
        // Opens the address edit with no callback. validateAddress returns false after calling
        // this, so no order is sent.
        AddressCreator.getAddressController().modifyAddress(getActivity(), selectedAddressInfo, null);
    }

    /* ---------------- 金额 ---------------- */

    protected void requestCheckoutInfo() {
        final Context context = getActivity();
        // mAreaId may be null here when no address is chosen.
        CartSupport.showProgress(context);
        mCheckoutController.requestCheckoutInfo(context, mAreaId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                hideProgress(context);
                onRequestCheckoutInfoSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                hideProgress(context);
                onRequestCheckoutInfoFailed(context, status);
            }
        });
    }

    protected void onRequestCheckoutInfoSuccess(Context context, Object data) {
        // Stored even if the fragment has left its activity; views are only touched while
        // attached.
        mCheckoutInfo = (CheckoutInfo) data;
        if (getActivity() != null) {
            // The payment picker is rebuilt before the views so it matches the new pay total.
            generatePayTypeView();
            updateDataToUI();
        }
    }

    /** 支付方式按这次结算的金额、发货方、地区取，金额变了就重新生成；还没有收货地址时不取 */
    protected void generatePayTypeView() {
        // With no amounts or no address id the picker is not rebuilt, and any earlier
        // mPayTypeSelectFragment stays. If none was ever built, validatePayType rejects the
        // submit.
        CheckoutInfo.AmountTotalInfo amount = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
        if (amount == null || mAddressId == null) {
            return;
        }
        OrderModelForPay orderInfo = new OrderModelForPay(amount.payTotal, amount.getSuppliers(),
                CartSupport.getWarehouse(getActivity()), mAreaId, mAddressId, false);
        // The returned fragment is kept so validatePayType can read its selection.
        mPayTypeSelectFragment = Pay.generatPayTypeView(getChildFragmentManager(), R.id.checkout_paytype_container, orderInfo);
    }

    protected void onRequestCheckoutInfoFailed(Context context, VipAPIStatus error) {
        // Clearing the info makes updateDataToUI blank the amounts, stop the countdown and show
        // the no-invoice view.
        mCheckoutInfo = null;
        CartSupport.showError(context, error.getMessage());
        if (getActivity() != null) {
            updateDataToUI();
        }
    }

    protected void updateDataToUI() {
        updateAddressViewForNonSelectMode();
        updateMoneyDetailView();
        updateBillView();
    }

    protected boolean hasHaitaoGoods() {
        // Null-safe, so it is false before the first successful amounts request; canInvoice
        // follows the same rule.
        return mCheckoutInfo != null && mCheckoutInfo.amount != null && mCheckoutInfo.amount.hasHaitaoGoods;
    }

    protected boolean canInvoice() {
        return mCheckoutInfo != null && mCheckoutInfo.amount != null && mCheckoutInfo.amount.canInvoice;
    }

    protected void updateMoneyDetailView() {
        CheckoutInfo.AmountTotalInfo amount = mCheckoutInfo != null ? mCheckoutInfo.amount : null;
        // Missing amounts blank every value, hide the deduction rows, stop the countdown and
        // remove the freight rows.
        if (amount == null) {
            mGoods_total_value_TV.setText(null);
            mFavActive_total_layout.setVisibility(View.GONE);
            mPwdRedPackage_total_layout.setVisibility(View.GONE);
            mGiftCard_total_layout.setVisibility(View.GONE);
            mSum_TV.setText(null);
            mSaved_TV.setText(null);
            mSubmitCountDown_TV.stop();
            updateFreights(null);
            return;
        }
        mGoods_total_value_TV.setText(String.format(mMoneyFormat, NumberUtils.formatDouble2Scale(amount.goodsTotal)));
        setMinusMoney(mFavActive_total_layout, mFavActive_total_value_TV, amount.activeFavTotal);
        setMinusMoney(mPwdRedPackage_total_layout, mPwdRedPackage_total_value_TV, amount.passRedPackTotal);
        setMinusMoney(mGiftCard_total_layout, mGiftCard_total_value_TV, amount.couponTotal);
        mSum_TV.setText(String.format(mMoneyFormat, NumberUtils.formatDouble2Scale(amount.payTotal)));
        mSaved_TV.setText(String.format(mMoneyFormat, NumberUtils.formatDouble2Scale(amount.savingGoodsTotal)));
        // Restarted with the cart controller's remaining time on every successful fetch.
        mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
        updateFreights(amount.amountList);
    }

    private void setMinusMoney(View layout, TextView valueTV, String money) {
        // Only a positive deduction shows. E.g. "12.5" goes through the minus format and shows the
        // row, while "0" or a value read as the fallback 0 hides it and clears the text.
        if (NumberUtils.getDouble(money, 0) > 0) {
            valueTV.setText(String.format(mMoneyMinusFormat, NumberUtils.formatDouble2Scale(money)));
            layout.setVisibility(View.VISIBLE);
        } else {
            valueTV.setText(null);
            layout.setVisibility(View.GONE);
        }
    }

    /** 每个发货方一行运费 */
    protected void updateFreights(List<CheckoutInfo.AmountTotalInfo> freightInfoList) {
        // Old rows are removed first so repeated updates don't stack freight lines.
        mCheckout_detail_freight_Layout.removeAllViews();
        if (freightInfoList == null) {
            return;
        }
        for (CheckoutInfo.AmountTotalInfo amount : freightInfoList) {
            // Inflated against the container without attaching, so the row gets the container's
            // layout params and is added explicitly below.
            View item = mLayoutInflater.inflate(R.layout.sdk_checkout_detail_freight_item, mCheckout_detail_freight_Layout, false);
            ((TextView) item.findViewById(R.id.checkout_freight_item_name_tv)).setText(amount.supplierName);
            ((TextView) item.findViewById(R.id.checkout_freight_item_value_tv))
                    .setText(String.format(mMoneyFormat, NumberUtils.formatDouble2Scale(amount.shippingFee)));
            mCheckout_detail_freight_Layout.addView(item);
        }
    }

    protected void updateBillView() {
        // Exactly one of the invoice and no-invoice views is visible.
        mBill_Layout.setVisibility(canInvoice() ? View.VISIBLE : View.GONE);
        mNoBill_Layout.setVisibility(canInvoice() ? View.GONE : View.VISIBLE);
    }

    /* ---------------- 提交 ---------------- */

    protected void onSubmitClicked(View v) {
        // The payment type is checked only after the address passes, so each tap shows at most one
        // tip.
        if (validateAddress() && validatePayType()) {
            doSubmit();
        }
    }

    protected boolean validateAddress() {
        if (mSelectedAddressInfo == null) {
            CartSupport.showTip(getActivity(), getString(R.string.checkout_tip_no_address));
            return false;
        }
        // A haitao checkout whose address lacks an ID card opens that address for editing instead
        // of showing a tip.
        if (CartConfig.haiTaoTransEnabled && hasHaitaoGoods() && !mSelectedAddressInfo.hasIdCard()) {
            doOnCurrentAddressNotVerified(mSelectedAddressInfo);
            return false;
        }
        return true;
    }

    protected boolean validatePayType() {
        // No picker built yet counts as no payment type selected.
        mPaySelectModel = mPayTypeSelectFragment == null ? null : mPayTypeSelectFragment.getPayTypeSelectModel();
        return validatePayTypeSelectModel(mPaySelectModel);
    }

    protected boolean validatePayTypeSelectModel(PayTypeSelectModel payTypeSelectModel) {
        if (payTypeSelectModel == null || !payTypeSelectModel.hasSelectedPayType()) {
            CartSupport.showTip(getActivity(), getString(R.string.checkout_tip_no_paytype));
            return false;
        }
        return true;
    }

    /** 下单；订单模块随后转去支付 */
    protected void doSubmit() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        // The address id and payment fields come from the state validated just before; the literal
        // arguments are passed as they stand.
        OrderCreator.getOrderController().createOrder(context, mPaySelectModel.getPaymentWayForNetwork(),
                mPaySelectModel.getPayTypeForNetwork(), mPaySelectModel.getPayIdForNetwork(), "0", null,
                mAddressId, mPaySelectModel.isCod(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        hideProgress(context);
                        onCreateOrderSuccess(context, data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        hideProgress(context);
                        onCreateOrderFailed(context, status);
                    }
                });
    }

    protected void onCreateOrderSuccess(Context context, Object data) {
        finish();
    }

    protected void onCreateOrderFailed(Context context, VipAPIStatus error) {
        CartSupport.showError(context, error.getMessage());
    }

    protected void hideProgress(Context context) {
        CartSupport.hideProgress(context);
    }

    protected void finish() {
        // getActivity is null once detached, and closing is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it doesn't keep ticking after the screen is gone.
        if (mSubmitCountDown_TV != null) {
            mSubmitCountDown_TV.stop();
        }
    }
}
