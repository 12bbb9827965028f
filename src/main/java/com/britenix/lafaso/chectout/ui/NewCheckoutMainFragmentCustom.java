/*
 * Extends the base checkout fragment to run the order confirmation screen, with its price
 * breakdown, coupon, invoice and address sections, and turns a submit into a call to
 * PelneRiaCheckoutController.gotoPay. Checkout data loaded by the superclass reaches
 * updateDataToUI and updateMoneyDetailView. The pay-type child fragment reports the chosen amount
 * back through onSelected, and its load result through onLoadPayTypeSuccess and onLoadPayTypeFail,
 * which enable or disable the submit layout. Submission starts at onSubmitClicked, and doSubmit
 * then picks a wallet-password path, a pollen SMS-code path or a direct path. Any path that gets
 * past its check leads to gotoPay, with the invoice fields and the pay flags that resetPayParams
 * writes into the HaiTaoUtils singleton. Broadcasts refresh the screen when coupons, invoices or
 * the wallet password change, and server error codes are mapped to specific dialogs.
 */
package com.britenix.lafaso.chectout.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.control.CartManager;
import com.synerel.sdk.checkout.CheckoutActionConstants;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSActionConstants;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;
import com.britenix.lafaso.R;
import com.britenix.lafaso.address.ui.IdCardDialog;
import com.britenix.lafaso.cart.custom.CartControllerCustom;
import com.britenix.lafaso.chectout.control.PelneRiaCheckoutController;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.PelneRiaWalletFlow;
import com.britenix.lafaso.model.entity.VerifyCodeModel;
import com.britenix.lafaso.model.entity.WalletPayPswModel;
import com.britenix.lafaso.model.result.WalletPayPswResult;
import com.britenix.lafaso.pay.ui.PelneriaPayTypeSelectFragment;
import com.britenix.lafaso.pollen.control.PollenCreator;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.vippms.control.PelneRiaCouponController;
import com.britenix.lafaso.wallet.control.PelneriaWalletActionConstants;
import com.britenix.lafaso.wallet.control.PelneriaWalletCreator;

import java.util.List;

/**
 * 确认订单界面(美国购|香港购界面)
 */
public class NewCheckoutMainFragmentCustom extends NewCheckoutMainFragment
                                        implements PelneriaPayTypeSelectFragment.OnPayTyleSelectListener,
                                        PelneriaPayTypeSelectFragment.OnPayTyleLoadListener {

    /**
     * Server error codes that onCreateOrderFailed routes to showHaitoTipsDialog. Either code shows
     * the server message under a fixed title.
     */
    public static final int CODE_HAITAO_LIMIT = 6005;
    public static final int CODE_HAITAO_LIMIT_YEAR = 10043;
    // 无法通过证件
    public static final int CODE_IDCARD_FAIL = 15005;
    /**
     * Leads to showSaleOutDialog from both the direct submit path and the SMS submit path.
     */
    public static final int CODE_SALE_OUT_FAIL = 7002;
    /**
     * This code and the three below are the only failures that keep the pollen SMS dialog open and
     * put the message in its error line instead of dismissing it.
     */
    public static final int CODE_SMSCODE_FAIL = 13009;
    // 你已输错五次短信口令
    public static final int CODE_SMSCODE_COUNT_LIMIT = 13013;
    // 口令已支付成功
    public static final int CODE_SMSCODE_REPEAT = 13014;
    // 口令已过期
    public static final int CODE_SMSCODE_TIMEOUT = 13015;

    View mAddressTitle;

    /**
     * Error panel and its retry button. requestCheckoutInfoFailed shows the panel, and each
     * successful checkout-info or address-list load hides it again.
     */
    private TextView mRetryView;
    private View mFailView;
    /**
     * Coupon entry rows. The first is shown while no coupon amount is applied. The second, with
     * cancel and modify actions, is shown when couponTotal is above zero. updateDataToUI switches
     * between them.
     */
    private RelativeLayout cart_active_gift_layout;
    private RelativeLayout cart_active_gift_layout_has_use;
    private View mActiveView;

    /**
     * Money-detail rows that show how much the wallet or the pollen payment covers. They are
     * filled in onSelected and are kept hidden when the matching option is off.
     */
    private View mDetailWalletView;
    private TextView mDetailWalletTv;
    private View mDetialPollenView;
    private TextView mDetialPollenTv;
    /**
     * Set to true once the server reports a failNum of 0. This class only ever assigns true to it,
     * so every later wallet password dialog in this fragment opens with its confirm button
     * disabled and keeps it that way.
     */
    private boolean isPasswordDisable;

    /**
     * View and get-code button of the pollen SMS dialog, built once and then reused. While a code
     * request or a countdown is running the button is disabled, and pollenSendSms reads that state
     * to avoid sending a second SMS.
     */
    private View mPollenSmsView;
    private Button getVerifyCodeButton;

    /**
     * Set only when getVerifyCode succeeds. Its presence gates the SMS confirm button, and its
     * ssid is sent with the typed code.
     */
    private VerifyCodeModel mVerifyCodeModel;

    /**
     * Stays null until the server accepts the wallet password. It is then passed to both gotoPay
     * calls.
     */
    private String mWalletPayPassword;

    /**
     * Id-card tip. It is visible only when the selected address already has an id card in the
     * haitao case handled by updateCurrentAddressView.
     */
    private View mIdCardTipTV;

    /**
     * Created together with the pollen SMS dialog, so it is null until that dialog is first
     * opened. onDestroy and a successful SMS submit check for null before using it.
     */
    protected MyCountDownTimer timer;
    TextView mCartAccountLabel;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mFailView = rootView.findViewById(R.id.cart_main_info_error);
        // Starts hidden. Only requestCheckoutInfoFailed makes it visible.
        mFailView.setVisibility(View.GONE);
        mRetryView = (TextView) rootView.findViewById(R.id.error_retry_view);
        cart_active_gift_layout = (RelativeLayout)ViewHolderUtil.get(rootView,R.id.cart_active_gift_layout);
        cart_active_gift_layout_has_use = (RelativeLayout)ViewHolderUtil.get(rootView,R.id.cart_active_gift_layout_has_use);
        mActiveView = ViewHolderUtil.get(rootView,R.id.checkout_active_info_layout);
        mIdCardTipTV = ViewHolderUtil.get(rootView, R.id.consignee_item_idverify_tip);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Retries whichever step failed. With an address already selected it fetches the checkout
        // info again; otherwise it starts over from the address list.
        mRetryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFailView.setVisibility(View.GONE);
                if (mSelectedAddressInfo != null) {
                    requestCheckoutInfo();
                } else {
                    requestAddressList();
                }
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // Runs after the superclass setup so the coupon view fields are already bound before the
        // count request is sent.
        requestCanUseCouponNum();
    }

    /**
     * Asks the coupon controller how many coupons fit the size id and size count stored in
     * HaiTaoUtils, and only when HaiTaoUtils reports a haitao order. A positive count is written
     * into the coupon row's badge, which is then made visible. A count of zero or a failed request
     * leaves the badge as it was. The result is cast to Integer, so the controller has to deliver
     * an Integer.
     */
    private void requestCanUseCouponNum() {
        HaiTaoUtils haiTaoUtils = HaiTaoUtils.getInstance();
        if(haiTaoUtils.getIsHaitao())  {
            PelneRiaCouponController controller = (PelneRiaCouponController)CouponCreator.getCouponController();
            controller.requestCouponHaitaoUsableNum(haiTaoUtils.getSizeId(), haiTaoUtils.getSizeNum(), new VipAPICallback() {
                @Override
                public void onSuccess(Object object) {
                    if (((Integer) object).intValue() > 0) { //大于0

                        TextView tvCoupanCanUse = (TextView) cart_active_gift_layout.findViewById(R.id.coupon_can_use_count);
                        tvCoupanCanUse.setText(String.format(getString(R.string.cart_coupon_can_use), ((Integer) object).intValue()));
                        tvCoupanCanUse.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    super.onFailed(error);
                }
            });
        }
    }

    @Override
    protected String[] provideBroadcastActions() {

        // Six actions are registered. onReceiveBroadcast handles three of them itself and passes
        // the address refresh, cart timer and pay-done actions on to the superclass.
        return new String[] {AddressActionConstants.ADDRESS_LIST_REFRESH,
                                            CartActionConstants.CART_TIMER_FINISH,
                                            OrderActionConstants.ORDER_PAY_DONE_ACTION,
                                            PelneriaWalletActionConstants.SET_WALLET_PASSWORD_SUCCESS,
                                            VipPMSActionConstants.PMS_USE_STATE_CHANGED,
                                            CheckoutActionConstants.CHOOSE_INVOICE };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {

        // Only the custom pay-type fragment can reload the wallet info, which is why the type
        // check comes first.
        if(action.equals(PelneriaWalletActionConstants.SET_WALLET_PASSWORD_SUCCESS)) {
            if(mPayTypeSelectFragment != null && mPayTypeSelectFragment instanceof PelneriaPayTypeSelectFragment) {
                ((PelneriaPayTypeSelectFragment)mPayTypeSelectFragment).refreshWalletBaseInfo();
            }
        } else if (action.equals(VipPMSActionConstants.PMS_USE_STATE_CHANGED)) {
            // A coupon was applied or cancelled, so the amounts are fetched from the server again
            // rather than worked out locally.
            requestCheckoutInfo();
        } else if (action.equals(CheckoutActionConstants.CHOOSE_INVOICE)) {
            // Reads the same extra keys that initBillListener puts on the invoice screen intent. A
            // missing invoiceType falls back to 0, which updateBillView shows as the no-invoice
            // label.
            mInvoiceType = intent.getIntExtra("invoiceType", 0);
            mInvoice = intent.getStringExtra("invoice");
            mInvoiceMethod = intent.getStringExtra("invoiceMethod");
            mInvoicePhone = intent.getStringExtra("invoicePhone");
            mTaxId = intent.getStringExtra("taxId");
            updateBillView();
        } else {
                super.onReceiveBroadcast(action, intent);
        }
    }

    @Override
    protected void initMoneyDetailView(View rootView) {
        super.initMoneyDetailView(rootView);

        // Relabels the bottom total, then hides the sum bar until updateMoneyDetailView has
        // amounts to show.
        mCartAccountLabel = (TextView) mCheckou_sum_Layout.findViewById(R.id.cart_main_info_account_label);
        mCartAccountLabel.setText(R.string.order_pay);

        mCheckou_sum_Layout.setVisibility(View.GONE);

        mDetailWalletView = mMoneyDetailContainer.findViewById(R.id.checkout_wallet_layout);
        mDetailWalletTv = (TextView)mMoneyDetailContainer.findViewById(R.id.checkout_value_value_tv);

        mDetialPollenView = mMoneyDetailContainer.findViewById(R.id.checkout_pollen_layout);
        mDetialPollenTv = (TextView)mMoneyDetailContainer.findViewById(R.id.checkout_pollen_value_tv);
    }

    @Override
    protected void initAddressView(View rootView) {
        super.initAddressView(rootView);

        mAddressTitle  = rootView.findViewById(R.id.checkout_address_hint_layout);
        View lineView = mCurrentAddress_Layout.findViewById(R.id.dirver_line);
        lineView.setVisibility(View.GONE);
        //修改地址去掉删除按钮
        mCurrentAddress_Layout.findViewById(R.id.consignee_item_del_llt).setVisibility(View.GONE);
    }

    @Override
    protected void onAddressSelected(AddressInfo selectedInfo) {

        // Choosing the address that is already selected only collapses the list, scrolls it to the
        // top and sets the address quietly, without a reload. A different address goes through
        // setSelectedAddressInfoWhenChanged.
        if(ObjectUtils.equals(mSelectedAddressInfo, selectedInfo)) {

            mIsShowingList = false;
            mAddressList_LV.setSelection(0);
            setSelectedAddressInfoQuietly(selectedInfo);

        } else {
            setSelectedAddressInfoWhenChanged(selectedInfo);
        }
    }

    @Override
    protected void updateDataToUI() {
        super.updateDataToUI();
        if (mMain_SV != null) {
            mMain_SV.setVisibility(View.VISIBLE);
        }

        if(mPayTypeSelectFragment != null && mPayTypeSelectFragment instanceof PelneriaPayTypeSelectFragment) {
            // The pay-type fragment gets null instead of a checkout info that has no amount block,
            // so it never receives a partial object.
            CheckoutInfo checkoutInfo = (mCheckoutInfo != null && mCheckoutInfo.amount != null) ? mCheckoutInfo : null;
            ((PelneriaPayTypeSelectFragment)mPayTypeSelectFragment).setCheckoutInfo(checkoutInfo);
            ((PelneriaPayTypeSelectFragment)mPayTypeSelectFragment).setAreaId(mAreaId);
            ((PelneriaPayTypeSelectFragment)mPayTypeSelectFragment).setPayTypeSelectListener(this);
            ((PelneriaPayTypeSelectFragment)mPayTypeSelectFragment).setPayTyoeLoadListener(this);
        }

        // Only haitao orders make the coupon area visible here; for other orders its visibility is
        // left as it was.
        if (HaiTaoUtils.getInstance().getIsHaitao()) {
            mActiveView.setVisibility(View.VISIBLE);
            cart_active_gift_layout.setOnClickListener(listener);
        }
        // A couponTotal above zero swaps in the applied-coupon row. For example, couponTotal "20"
        // is read as 20.0 and printed through String.valueOf as "20.0" in the discount text.
        // Cancel releases the coupon through the PMS controller. Modify, or a tap on the row
        // itself, reopens the selector through listener.
        if (null != mCheckoutInfo && null != mCheckoutInfo.getAmount() && NumberUtils.getDouble(mCheckoutInfo.getAmount().couponTotal,0) > 0) {
            cart_active_gift_layout.setVisibility(View.GONE);
            cart_active_gift_layout_has_use.setVisibility(View.VISIBLE);
            cart_active_gift_layout_has_use.setOnClickListener(listener);
            TextView tvHasUseCoupon = (TextView) cart_active_gift_layout_has_use.findViewById(R.id.cart_active_gift_discount);
            tvHasUseCoupon.setText(String.format(getString(R.string.cart_active_coupon_discount),String.valueOf(NumberUtils.getDouble(mCheckoutInfo.getAmount().couponTotal,0))));
            TextView tvCancel = (TextView) cart_active_gift_layout_has_use.findViewById(R.id.cart_active_gift_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPMSCreator.getVipPMSController().cancelUse(getActivity());
                }
            });
            TextView tvUpdate = (TextView) cart_active_gift_layout_has_use.findViewById(R.id.cart_active_gift_modify);
            tvUpdate.setOnClickListener(listener);
        } else {
            cart_active_gift_layout.setVisibility(View.VISIBLE);
            cart_active_gift_layout_has_use.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateMoneyDetailView() {

        // Null amounts mean there is no usable checkout data. Every money field is then cleared,
        // the sum bar hidden, the submit countdown stopped and the freight list emptied.
        CheckoutInfo.AmountTotalInfo amountTotal = (mCheckoutInfo != null && mCheckoutInfo.amount != null) ? mCheckoutInfo.amount : null;

        if(amountTotal == null) {
            mGoods_total_value_TV.setText(null);

            mFavActive_total_layout.setVisibility(View.GONE);
            mFavActive_total_value_TV.setText(null);

            mGiftCard_total_value_TV.setText(null);

            mSum_TV.setText(null);
            mSaved_TV.setText(null);

            mCheckou_sum_Layout.setVisibility(View.GONE);

            mSubmitCountDown_TV.stop();

            updateFreights(null);
        } else {
            mCheckou_sum_Layout.setVisibility(View.VISIBLE);

            // formatDouble2Scale gives the value two decimal places before it goes into the money
            // format, as it does for the other amounts below.
            mGoods_total_value_TV.setText(String.format(mMoneyFormat, NumberUtils.formatDouble2Scale(amountTotal.goodsTotal)));

            if(amountTotal.hasActiveFavTotal()) {

                mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, NumberUtils.formatDouble2Scale(amountTotal.activeFavTotal)));
                mFavActive_total_layout.setVisibility(View.VISIBLE);
            } else {

                mFavActive_total_value_TV.setText(null);
                mFavActive_total_layout.setVisibility(View.GONE);
            }

            // The password red packet and coupon rows appear only for amounts above zero, using 0
            // as the fallback passed to getDouble.
            if(NumberUtils.getDouble(amountTotal.passRedPackTotal, 0) > 0 ) {

                mPwdRedPackage_total_layout.setVisibility(View.VISIBLE);
                mPwdRedPackage_total_value_TV.setText(String.format(mMoneyMinusFormat, NumberUtils.formatDouble2Scale(amountTotal.passRedPackTotal)));
            } else {

                mPwdRedPackage_total_layout.setVisibility(View.GONE);
                mPwdRedPackage_total_value_TV.setText(null);
            }

            if(NumberUtils.getDouble(amountTotal.couponTotal, 0) > 0) {

                mGiftCard_total_value_TV.setText(String.format(mMoneyMinusFormat, NumberUtils.formatDouble2Scale(amountTotal.couponTotal)));
                mGiftCard_total_layout.setVisibility(View.VISIBLE);
            } else {

                mGiftCard_total_layout.setVisibility(View.GONE);
            }

            mSum_TV.setText(String.format(mMoneyFormat, NumberUtils.formatDouble2Scale(amountTotal.payTotal)));

            // Unlike the other amounts, savingGoodsTotal goes into the format without
            // formatDouble2Scale, so it shows the digits exactly as the server sent them.
            mSaved_TV.setText(String.format(mMoneyFormat, amountTotal.savingGoodsTotal));

            // Haitao orders relabel the total and hide the countdown. Other orders show the sum
            // bar only while the cart timer has time left; for example, 90000 ms remaining starts
            // a 90-second countdown, while 0 hides the bar.
            if (hasHaitaoGoods()) {
                mCartAccountLabel.setText(R.string.haitao_order_submit);
                mSubmitCountDown_TV.setVisibility(View.GONE);
            } else {
                if (CartCreator.getCartController().getRemainingTime() > 0) {
                    mCheckou_sum_Layout.setVisibility(View.VISIBLE);
                    mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
                } else {
                    mCheckou_sum_Layout.setVisibility(View.GONE);
                }

                mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
            }

            // updateFreights uses this argument only as a null check before building rows.
            updateFreights(amountTotal.amountList);
        }
    }

    /*
     * 发票相关的变量
     */
    private String mInvoice;
    /**
     * These invoice fields are filled from the CHOOSE_INVOICE broadcast and passed to gotoPay as
     * they stand. A personal invoice (type 1) overwrites mInvoice just before sending.
     */
    private String mInvoicePhone;
    private String mInvoiceMethod; // 1-纸质发票 2-电子发票
    private String mTaxId;
    private int mInvoiceType = 0; // 0-不需要发票, 1-个人发票

    @Override
    protected void initBillView(View rootView) {
        super.initBillView(rootView);
        mBillSelectTV = (TextView) mBillExtraRootView.findViewById(R.id.checkout_bill_select_tv);
    }

    @Override
    protected void updateBillView() {
        // When canInvoice() is false, the no-invoice layout replaces the clickable invoice row, so
        // the invoice screen cannot be opened.
        if (!canInvoice()) {
            mBill_Layout.setVisibility(View.GONE);
            mNoBill_Layout.setVisibility(View.VISIBLE);
        } else {
            mBill_Layout.setVisibility(View.VISIBLE);
            mNoBill_Layout.setVisibility(View.GONE);
            /** 订单发票的选择(本地选择后，需要传给服务端的参数) */
            if (mInvoiceType == 1 || mInvoiceType == 2) {
                // Type 1 or 2 with method "1" shows the paper label, and with method "2" the
                // electronic label. An empty method, or any other value, leaves the previous text
                // in place.
                if (!TextUtils.isEmpty(mInvoiceMethod)) {
                    if (mInvoiceMethod.equals("1")) { // 纸质
                        mBillSelectTV.setText(getString(R.string.checkout_bill_paperinvoice));
                    } else if (mInvoiceMethod.equals("2")) { // 电子
                        mBillSelectTV.setText(getString(R.string.checkout_bill_einvoice));
                    }
                }
            } else {
                // Any other type, including the default 0, shows the no-invoice label.
                mBillSelectTV.setText(getString(R.string.checkout_bill_no_label));
            }
        }
    }

    @Override
    protected void initBillListener() {
        super.initBillListener();

        // 跳转发票界面
        mBill_Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the invoice screen pre-filled with the current invoice state and the
                // checkout's paper and e-invoice flags. It reads mCheckoutInfo.amount, so the row
                // has to be clickable only after checkout info has loaded.
                Intent intent = new Intent(getActivity(), CheckoutInvoiceActivity.class);
                boolean isHaitao = hasHaitaoGoods();
                intent.putExtra("isHaitao", isHaitao);
                intent.putExtra("canEinvoice", mCheckoutInfo.amount.canEinvoice);
                intent.putExtra("canPaperInvoice", mCheckoutInfo.amount.canPaperInvoice);
                intent.putExtra("invoiceType", mInvoiceType);
                intent.putExtra("invoice", mInvoice);
                intent.putExtra("invoicePhone", mInvoicePhone);
                intent.putExtra("invoiceMethod", mInvoiceMethod);
                intent.putExtra("taxId", mTaxId);
                startActivity(intent);
            }
        });
    }
    /**
     * Shared click handler for the coupon rows and the modify link. It opens the PMS selector with
     * the supplier id, goods total and pay total from the loaded checkout info. Both callbacks are
     * empty; the screen refreshes when PMS_USE_STATE_CHANGED arrives instead.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            UsablePMSParam param = new UsablePMSParam();
            param.supplierId = mCheckoutInfo.amount.supplierId;
            param.goodsTotal = mCheckoutInfo.amount.goodsTotal;
            param.payTotal = mCheckoutInfo.amount.payTotal;

            VipPMSCreator.getVipPMSController().enterSelectPMS(getActivity(), param, new SelectPMSCallback() {
                @Override
                public void onSelected(SelectPMSInfo selectPMSInfo) {
                }

                @Override
                public void onUserCancel() {
                }
            });
        }
    };

    @Override
    protected void updateCurrentAddressView(boolean hasHaitaoGoods) {
        super.updateCurrentAddressView(hasHaitaoGoods);

        AddressInfo selectedAddressInfo = mSelectedAddressInfo;

        // With no selected address, both tips keep their current state. With an address, the
        // verify tip shows when haitao transfer is enabled, the order has haitao goods and the
        // address has no id card. The id-card tip shows in the same case when the card is present.
        // In every other case both tips are hidden.
        if(selectedAddressInfo != null) {

            if (CartConfig.haiTaoTransEnabled && hasHaitaoGoods) {

                if(!selectedAddressInfo.hasIdCard()) {

                    if (mCheckoutIdcardVerifyTipView != null) {
                        mCheckoutIdcardVerifyTipView.setVisibility(View.VISIBLE);
                    }

                    if (mIdCardTipTV != null) {
                        mIdCardTipTV.setVisibility(View.GONE);
                    }

                } else {

                    if (mCheckoutIdcardVerifyTipView != null) {
                        mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);
                    }

                    if (mIdCardTipTV != null) {
                        mIdCardTipTV.setVisibility(View.VISIBLE);
                    }
                }
            } else {

                if (mCheckoutIdcardVerifyTipView != null) {
                    mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);
                }

                if (mIdCardTipTV != null) {
                    mIdCardTipTV.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新address列表
     */
    @Override
    protected void updateAddressViewForNonSelectMode() {

        // The adapter gets the same haitao flag that the current-address view uses, so list rows
        // and the selected row agree.
        final boolean hasHaitaoGoods = hasHaitaoGoods();

        mCheckoutAddressListAdapter.setHasHaitaoGoods(hasHaitaoGoods);

        // An empty list shows only the add-address entry and hides both the current address and
        // the list.
        if (mAddressLocalList.isEmpty()) {
            mAddAddress_V.setVisibility(View.VISIBLE);
            mCurrentAddressContainer_Layout.setVisibility(View.GONE);
            mAddressList_Layout.setVisibility(View.GONE);
        } else {
            mAddAddress_V.setVisibility(View.GONE);
            if (mIsShowingList) {
                mCurrentAddressContainer_Layout.setVisibility(View.GONE);
                mAddressList_Layout.setVisibility(View.VISIBLE);
                mCollapseList_Layout.setVisibility(View.VISIBLE);

                // Once the list holds maxAddressCount or more entries, the add-address row is
                // hidden.
                boolean isReachMaxCount = mAddressLocalList.size() >= CartConfig.maxAddressCount;

                if (isReachMaxCount) {
                    mAddAddress_Layout.setVisibility(View.GONE);
                } else {
                    mAddAddress_Layout.setVisibility(View.VISIBLE);
                }

                mCheckoutAddressListAdapter.setData(mAddressLocalList);
            } else {
                mAddressList_Layout.setVisibility(View.GONE);
                mCurrentAddressContainer_Layout.setVisibility(View.VISIBLE);
                updateCurrentAddressView(hasHaitaoGoods);
            }

            // Runs in both the expanded and the collapsed state, so the id-card tips stay up to
            // date while the list is showing.
            updateCurrentAddressView(hasHaitaoGoods());
        }
    }

    @Override
    protected void updateFreights(List<CheckoutInfo.AmountTotalInfo> freightInfoList) {
        // Old rows are removed first so repeated updates don't pile up. Rows come from
        // mCheckoutInfo.amount.amountList; the argument only decides whether any rows are built,
        // and null leaves the section empty. Haitao orders show a fixed hint in each row, other
        // orders the supplier name. Every row shows its shippingFee through the cart_money string.
        mCheckout_detail_freight_Layout.removeAllViews();

        if (freightInfoList != null) {
            for (int i = 0; i < mCheckoutInfo.amount.amountList.size(); i++) {
                CheckoutInfo.AmountTotalInfo amount= mCheckoutInfo.amount.amountList.get(i);
                View item_layout = mLayoutInflater.inflate(R.layout.sdk_checkout_detail_freight_item, mCheckout_detail_freight_Layout, false);
                TextView nameTV = (TextView) item_layout.findViewById(R.id.checkout_freight_item_name_tv);
                TextView hint_tv = (TextView) item_layout.findViewById(R.id.checkout_freight_item_hint_tv);

                TextView valueTV = (TextView) item_layout.findViewById(R.id.checkout_freight_item_value_tv);

                if(HaiTaoUtils.getInstance().getIsHaitao()) {
                    hint_tv.setText(R.string.checkout_freight_item_hint_tv);
                } else {
                    if(amount.supplierId.equals("0")) {
                        nameTV.setText(amount.supplierName + "发货，");
                    } else {
                        nameTV.setText(amount.supplierName + "发货，");
                    }
                }

                valueTV.setText(getString(R.string.cart_money, NumberUtils.formatDouble2Scale(amount.shippingFee)));
                mCheckout_detail_freight_Layout.addView(item_layout);
            }
        }
    }

    public boolean hasGiftCard(String couponTotal) {
        // Returns true only when the parsed value is above zero, for example "20" is true and "0"
        // is false, using 0 as the fallback passed to getDouble.
        return NumberUtils.getDouble(couponTotal, 0) > 0;
    }

    @Override
    protected boolean validatePayTypeSelectModel(PayTypeSelectModel payTypeSelectModel) {

        boolean result = true;
        // A null model, or one with no pay type selected, shows a tip and returns false, which
        // stops the submit.
        if(payTypeSelectModel == null || !payTypeSelectModel.hasSelectedPayType()) {

            result = false;

            CartSupport.showTip(getActivity(), getActivity().getResources().getString(R.string.checkout_tip_no_paytype));
        }

        return result;
    }

    @Override
    protected void doSubmit() {

        // Wallet use takes priority: the password dialog opens only when the custom fragment
        // confirms a wallet is bound, and otherwise nothing is submitted. Pollen is checked only
        // when the wallet is not in use.
        if(mPayTypeSelectFragment.getPayTypeSelectModel().isUseWallet) {
            if(((PelneriaPayTypeSelectFragment)mPayTypeSelectFragment).validateWalletHasBind()) {
                validateWalletPassword();
            }
        } else if(mPayTypeSelectFragment.getPayTypeSelectModel().isUsePollen) {

            // Pollen use above 2000 needs an SMS code first. A count of 2001 opens the SMS dialog,
            // while exactly 2000 submits straight away.
            if (((PelneriaPayTypeSelectFragment)mPayTypeSelectFragment).pollenUsedCount > 2000) {
                pollenSendSms();
            } else {
                submitCheckout();
            }

        } else {
            submitCheckout();
        }
    }

    /**
     * Rewrites the pay flags in the HaiTaoUtils singleton from mPaySelectModel before each
     * gotoPay. All four values are cleared first so nothing from an earlier attempt carries over.
     * Then wallet use is flagged, and pollen use is flagged together with the SMS ssid and code.
     * submitCheckout passes nulls, so a submit without SMS always sends a null code.
     */
    private void resetPayParams(String ssid, String code) {
        HaiTaoUtils haiTaoUtils = HaiTaoUtils.getInstance();
        haiTaoUtils.setIsUsePurse(false);
        haiTaoUtils.setIsUsePollen(false);
        haiTaoUtils.setCode(null);
        haiTaoUtils.setSsid(null);

        if (mPaySelectModel.isUseWallet) {
            haiTaoUtils.setIsUsePurse(true);
        }

        if (mPaySelectModel.isUsePollen) {
            haiTaoUtils.setIsUsePollen(true);
            haiTaoUtils.setSsid(ssid);
            haiTaoUtils.setCode(code);
        }
    }

    private void submitCheckout() {

        // Shows progress, then calls gotoPay with the wallet password (null unless it was
        // validated), the address id, the pay selection and the invoice fields. A personal invoice
        // (type 1) first overwrites mInvoice with a fixed title.
        resetPayParams(null, null);

        final Context context = getActivity();
        CartSupport.showProgress(context);
        if(mCheckoutController instanceof PelneRiaCheckoutController) {
            if (mInvoiceType == 1) {
                // 个人发票
                mInvoice = "个人";
            }
            ((PelneRiaCheckoutController)mCheckoutController).gotoPay(context, mWalletPayPassword, mAddressId, mPaySelectModel, String.valueOf(mInvoiceType), mInvoice, mInvoiceMethod, mInvoicePhone, mTaxId, new VipAPICallback() {


                        @Override
                        public void onSuccess(Object data) {
                            // Progress is hidden on both outcomes before control passes to the
                            // shared result handlers.
                            hideProgress(context);
                            onCreateOrderSuccess(context, data);
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            hideProgress(context);
                            onCreateOrderFailed(context, error);
                        }
                    });
        }
    }

    @Override
    protected void onCreateOrderFailed(Context context, VipAPIStatus error) {

        // Maps server codes to reactions. An empty cart shows the error, closes the screen and
        // clears the cart. The id-card, sold-out and haitao limit codes each get their own dialog.
        // Code 15003 opens the warehouse mismatch dialog. Any other code first tries the address
        // dialog and falls back to a plain error.
        if (error.getCode() == CartManager.CODE_EMPTY_CARD) {

            CartSupport.showError(context, error.getMessage());
            finish();
            ((CartControllerCustom) CartCreator.getCartController()).clearCartAndRefresh(context);
        } else if (error.getCode() == CODE_IDCARD_FAIL) {
            showIdCardDialog(error.getMessage());
        } else if(error.getCode() == CODE_SALE_OUT_FAIL) {
            showSaleOutDialog(context);
        } else if (error.getCode() == CODE_HAITAO_LIMIT || error.getCode() == CODE_HAITAO_LIMIT_YEAR) {
            showHaitoTipsDialog(error.getMessage());
        } else if (15003 == error.getCode()) {
            changeWareHouse();
        } else {

            if(!showAddressErrorDialog(error)) {
                CartSupport.showError(context, error.getMessage());
            }
        }
    }
    public void showSaleOutDialog(Context context) {
        // A fixed message with a single button that only dismisses the dialog; nothing else
        // changes on the screen.
        final String msg = context.getString(R.string.haitao_sale_out_tip);
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.text(msg);
        Dialog dialog = builder.rightBtn(R.string.i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).build();
        dialog.show();
    }

    public void changeWareHouse() {
        String dialogText = "您当前选择的站点和当前收货地址不匹配，需重新选择！您可以【切换站点】或者【修改收货地址】来完成。(购物车可能会被清空)";
        // The message text is fixed here, and the server message is not used.
        showChangeWareHouseDialog(dialogText);
    }

    // 身份证失败
    private void showIdCardDialog(String errorMsg) {
        // Shows the server message under the id-card title; the button passes a null listener, so
        // it only closes the dialog.
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
        builder.title(R.string.idcard_verify_dialog_title);
        builder.text(errorMsg);
        builder.midBtn(R.string.i_know, null).build().show();
    }

    public void showHaitoTipsDialog(String message) {
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
        builder.title(R.string.bind_mobile_getcode_timeout_ok);
        builder.text(message);
        builder.midBtn(R.string.i_know, null).build().show();
    }

    /**
     * Offers two ways out. Changing the address sets AppConfig.isFromCenter and opens the address
     * editor for mAddressId. Changing the warehouse sends the local action_change_warehouse
     * broadcast and closes this screen.
     */
    public void showChangeWareHouseDialog(String dialogText){
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
        String textString = dialogText;
        builder.text(textString);
        builder.rightBtn(R.string.order_create_tip_warehouse_error_op_change_address,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeAddressType();
                        AddressCreator.getAddressController().modifyAddress(getActivity(), mAddressId, null);
                    }
                })
                .leftBtn(R.string.chang_ware_house, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocalBroadcasts.sendLocalBroadcast("action_change_warehouse");
                        finish();
                    }
                })
                .build().show();
    }

    @Override
    protected void requestAddAddress() {
        // Sets AppConfig.isFromCenter first, so it already matches this order's goods when the
        // superclass starts the add-address flow.
        changeAddressType();
        super.requestAddAddress();
    }

    @Override
    protected void doOnCurrentAddressNotVerified(AddressInfo selectedAddressInfo) {
        try{
            // Any Throwable thrown while building or showing the id-card dialog is printed and
            // swallowed, so checkout stays open.
            final IdCardDialog dialog = new IdCardDialog(getActivity(), selectedAddressInfo);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    private void changeAddressType() {
        // True for orders without haitao goods and false otherwise; both address entry points read
        // the flag.
        AppConfig.isFromCenter = !hasHaitaoGoods(); // 美国购
    }

    //--------------------------钱包Flow-Start--------------------------
    private void validateWalletPassword() {

        // Builds a new password dialog on each call. The password is MD5-hashed and sent to
        // setWalletPayPassword. A success code closes the dialog, stores the plain password in
        // mWalletPayPassword and submits. A failure code shows failNum in the error line, and a
        // failNum of 0 locks the confirm button for good through isPasswordDisable.
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
        View validateContentView = LayoutInflater.from(getActivity()).inflate(R.layout.wallet_pay_password, null);
        builder.content(validateContentView);
        builder.title(getString(R.string.wallet_pay_validate_title));
        final Dialog dialog = builder.build();
        final TextView errorTipsTv = (TextView)validateContentView.findViewById(R.id.result_tip_tv);

        final Button confitmBtn = (Button) validateContentView.findViewById(R.id.wallet_pay_confirm_button);
        final PasswordEditor passwordEditor = (PasswordEditor)validateContentView.findViewById(R.id.password_widget);
        // Focus goes to the editor so that, with SOFT_INPUT_STATE_VISIBLE set on the window below,
        // the keyboard opens together with the dialog.
        passwordEditor.getEditText().setFocusable(true);
        passwordEditor.getEditText().requestFocus();
        passwordEditor.getEditText().setFocusableInTouchMode(true);
        passwordEditor.setShowPasswordModel(false);

        if (isPasswordDisable) {
            // Re-applies the lock on each new dialog, because the button is created enabled from
            // the layout.
            confitmBtn.setEnabled(false);
        }

        passwordEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only for non-empty input while the lock is off. Clearing the
                // field also clears the old error text.
                if (s.length()>0 && !isPasswordDisable) {
                    confitmBtn.setEnabled(true);
                } else {
                    confitmBtn.setEnabled(false);
                    errorTipsTv.setText("");
                }
            }
        });

        Button cancelBtn = (Button) validateContentView.findViewById(R.id.wallet_pay_cancel_button);

        //取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //确定
        confitmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Utils.keyboardOff(getActivity(), passwordEditor.getEditText());
                PaySupport.showProgress(getActivity());

                // The password bytes are hashed with Md5Util before they are sent, and the plain
                // text is kept only after the server accepts it.
                PelneriaWalletCreator.getWalletController().setWalletPayPassword(Md5Util.makeMd5Sum(new String(passwordEditor.getPassword()).getBytes()), new VipAPICallback() {

                    @Override
                    public void onSuccess(Object result) {

                        PaySupport.hideProgress(getActivity());
                        ManagerConfig<WalletPayPswResult> config = new ManagerConfig<WalletPayPswResult>();

                        // A null result only hides the progress and leaves the dialog open with no
                        // message.
                        if (result != null) {
                            WalletPayPswResult payPswResult = (WalletPayPswResult)result;
                            boolean isSuccessCode = config.isAPISuccessCode(payPswResult.code);
                            if (isSuccessCode) {
                                dialog.cancel();
                                mWalletPayPassword = passwordEditor.getPassword();
                                submitCheckout();
                            } else {
                                WalletPayPswModel model = payPswResult.data;
                                // For example, failNum 3 shows the server errmsg, followed by
                                // tips2, the number 3 and tips3 on one line. failNum 0 shows the
                                // lock message instead.
                                if (model.failNum == 0) {
                                    errorTipsTv.setText(getString(R.string.wallet_pay_verify_password_failnum_tips));
                                    confitmBtn.setEnabled(false);
                                    isPasswordDisable = true;
                                } else {
                                    errorTipsTv.setText(model.errmsg + "，" + getString(R.string.wallet_pay_verify_password_failnum_tips2) + model.failNum + getString(R.string.wallet_pay_verify_password_failnum_tips3));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        // A request failure gets the callback's default handling and hides the
                        // progress; the dialog stays open for another try.
                        super.onFailed(error);
                        PaySupport.hideProgress(getActivity());
                    }
                });
            }
        });

        TextView forgetPasswordTv = (TextView)validateContentView.findViewById(R.id.forgetPW_TV);
        forgetPasswordTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs a forgot-password event, then starts the reset flow through the custom
                // wallet flow. The dialog stays open behind it.
                CpEvent.trig(Cp.event.WALLET_FORGET_PWD);
                PelneRiaWalletFlow walletFlow = (PelneRiaWalletFlow)WalletCreator.getWalletFlow();
                walletFlow.enterResetPassword(getActivity());
            }
        });

        // ADJUST_RESIZE keeps the dialog's buttons above the keyboard, and STATE_VISIBLE shows the
        // keyboard when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    // 页面销毁时取消已使用的优惠券
    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelUse runs only when HaiTaoUtils reports that a coupon is in use.
        if (HaiTaoUtils.getInstance().isUseCoupon()) {
            VipPMSCreator.getVipPMSController().cancelUse(getActivity());
        }

        // Calling onFinish after cancel puts the get-code button back to its normal text and
        // enabled state, because CountDownTimer.cancel does not call onFinish.
        if(timer != null) {

            timer.cancel();
            timer.onFinish();
        }
    }

    //--------------------------钱包Flow-End--------------------------


    //--------------------------花粉Flow-Start--------------------------

    private Dialog dialog;
    /**
     * The dialog, its view and the timer are created only on first use and kept in fields. The
     * timer counts 1*60*1000 = 60000 ms, ticking every 1000 ms. Reopening the dialog therefore
     * keeps any running countdown and any typed code.
     */
    private void pollenSendSms() {

        if(mPollenSmsView == null || dialog == null) {

            mPollenSmsView = LayoutInflater.from(getActivity()).inflate(R.layout.pollen_smscode_layout, null);
            CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
            builder.content(mPollenSmsView);
            builder.title(getString(R.string.pollen_pay_validate_title));
            dialog = builder.build();
            dialog.setCanceledOnTouchOutside(false);

            initPollenSmsView(dialog);

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            timer = new MyCountDownTimer(1 * 60 * 1000, 1000);
        }

        if(dialog != null) {
            dialog.show();
        }

        // A disabled get-code button means a request or a countdown is already running, so
        // reopening the dialog within those 60 seconds sends no new SMS.
        if (getVerifyCodeButton.isEnabled()) {
            sendSetPasswordVerifyCode();
        }
    }

    /**
     * Wires the SMS dialog once: the code input, the get-code button, cancel, and confirm, which
     * submits through gotoPay with the SMS ssid and code. The error line is cleared on success and
     * filled only for the four SMS error codes.
     */
    private void initPollenSmsView(final Dialog dialog) {

        Button cancelBtn = (Button) mPollenSmsView.findViewById(R.id.pollen_pay_cancel_button);
        final Button confitmBtn = (Button) mPollenSmsView.findViewById(R.id.pollen_pay_confirm_button);
        final TextView smsErrorTv = (TextView) mPollenSmsView.findViewById(R.id.pollen_smscode_errortips_tv);
        TextView smsSendtips = (TextView) mPollenSmsView.findViewById(R.id.pollen_setpassowrd_mobile);

        final EditText phoneVerifyCodeEditText = (EditText) mPollenSmsView.findViewById(R.id.pollen_editbinding_smscode);
        phoneVerifyCodeEditText.setFocusable(true);
        phoneVerifyCodeEditText.requestFocus();
        phoneVerifyCodeEditText.setFocusableInTouchMode(true);

        getVerifyCodeButton = (Button) mPollenSmsView.findViewById(R.id.pollen_editbinding_get);
        phoneVerifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String verifyCode = s.toString();

                // This watcher only ever enables confirm, and only when the input is not blank and
                // a code has already been obtained, meaning mVerifyCodeModel is set.
                if (StringUtils.isNotBlank(verifyCode)) {
                    if (mVerifyCodeModel != null) {
                        confitmBtn.setEnabled(true);
                    }
                }
            }
        });

        getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendSetPasswordVerifyCode();
            }
        });

        // Puts mobileSort from the pay-type fragment into the tip text. The cast requires the
        // custom pay-type fragment.
        smsSendtips.setText(getString(R.string.pollen_pay_smscode_tips, ((PelneriaPayTypeSelectFragment)mPayTypeSelectFragment).mobileSort));

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.keyboardOff(getActivity(), phoneVerifyCodeEditText);
                dialog.dismiss();
            }
        });

        confitmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.keyboardOff(getActivity(), phoneVerifyCodeEditText);
                // Unlike submitCheckout, this path passes the SMS ssid and the typed code to
                // resetPayParams, so the pollen flags carry them to gotoPay.
                resetPayParams(mVerifyCodeModel.ssid, phoneVerifyCodeEditText.getText().toString());
                CartSupport.showProgress(getActivity());

                if(mCheckoutController instanceof PelneRiaCheckoutController) {
                    if (mInvoiceType == 1) {
                        // 个人发票
                        mInvoice = "个人";
                    }
                    ((PelneRiaCheckoutController)mCheckoutController).gotoPay(getActivity(), mWalletPayPassword, mAddressId, mPaySelectModel, String.valueOf(mInvoiceType), mInvoice, mInvoiceMethod, mInvoicePhone, mTaxId, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // On success the dialog closes and the countdown is stopped and reset,
                            // so a later dialog can request a new code at once.
                            smsErrorTv.setVisibility(View.GONE);
                            dialog.dismiss();
                            hideProgress(getActivity());
                            onCreateOrderSuccess(getActivity(), data);
                            if (timer != null) {
                                timer.cancel();
                                timer.onFinish();
                            }
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            hideProgress(getActivity());

                            // The empty-cart, id-card and sold-out failures close the dialog
                            // before reacting as onCreateOrderFailed does.
                            if (error.getCode() == CartManager.CODE_EMPTY_CARD) {
                                dialog.dismiss();
                                CartSupport.showError(getActivity(), error.getMessage());
                                finish();
                                ((CartControllerCustom) CartCreator.getCartController()).clearCartAndRefresh(getActivity());
                            } else if (error.getCode() == CODE_IDCARD_FAIL) {
                                dialog.dismiss();
                                showIdCardDialog(error.getMessage());
                            } else if(error.getCode() == CODE_SALE_OUT_FAIL) {
                                dialog.dismiss();
                                showSaleOutDialog(getActivity());
                            } else  if ((error.getCode() == CODE_SMSCODE_FAIL) || (error.getCode() == CODE_SMSCODE_COUNT_LIMIT) || (error.getCode() == CODE_SMSCODE_REPEAT) || (error.getCode() == CODE_SMSCODE_TIMEOUT)) {
                                // The four SMS codes keep the dialog open so the code can be
                                // corrected or sent again. The server message goes into the
                                // dialog's error line.
                                smsErrorTv.setVisibility(View.VISIBLE);
                                smsErrorTv.setText(error.getMessage());
                            } else {
                                // Other failures close the dialog first. Then code 15003 opens the
                                // warehouse dialog, codes 30003 and 30001 get the address dialog,
                                // and everything else gets the generic error.
                                dialog.dismiss();

                                if (15003 == error.getCode()) {
                                    changeWareHouse();
                                } else if(!showAddressErrorDialog(error)) {
                                    CartSupport.showError(getActivity(), error.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        });
    }


        /**
         * Countdown for the SMS get-code button. Each tick rewrites the button with the seconds
         * left, and finishing restores the label and enables the button again.
         */
        protected class MyCountDownTimer extends CountDownTimer {

            public MyCountDownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Without an attached activity, getString cannot be used, so the button is reset
                // through onFinish instead of updating the countdown text.
                if(getActivity() == null) {

                    onFinish();
                } else {

                    // For example, millisUntilFinished of 45300 shows 45, because the division is
                    // an integer division.
                    getVerifyCodeButton.setText(getString(R.string.pollen_verifysms_wait, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                getVerifyCodeButton.setText(R.string.pollen_getsmscode);
                getVerifyCodeButton.setEnabled(true);
            }
        }

        private void sendSetPasswordVerifyCode() {
            // Disabled before the request so a second tap cannot send another SMS while this one
            // is pending. Only a failure enables it again.
            getVerifyCodeButton.setEnabled(false);
            PollenCreator.getPollenController().getVerifyCode(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    PaySupport.hideProgress(getActivity());

                    if (data != null) {

                        // Storing the model is what allows the confirm button to be enabled. The
                        // countdown then keeps the button disabled for 60 seconds.
                        mVerifyCodeModel =  (VerifyCodeModel) data;
                        timer.start();
                        getVerifyCodeButton.setEnabled(false);
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    getVerifyCodeButton.setEnabled(true);
                    CartSupport.showError(getActivity(), error.getMessage());
                }
            });
        }
        //--------------------------花粉Flow-End--------------------------

    @Override
    public void onSelected(double paymentAmount) {

        // Called by the pay-type fragment with an amount that the sum label shows directly.
        // Compared with the server payTotal, the active wallet or pollen row shows the difference.
        // For example, payTotal "100" with paymentAmount 30 shows -70 on the row and 30 as the
        // sum. A paymentAmount of 100 or more shows the full paymentAmount on the row and 0 as the
        // sum.
        mSum_TV.setText(String.format(mMoneyFormat, NumberUtils.formatDouble2Scale(String.valueOf(paymentAmount))));

        if(mCheckoutInfo != null && !TextUtils.isEmpty(mCheckoutInfo.amount.payTotal)) {
            double sum = 0;

            try {
                // If payTotal cannot be parsed, sum stays 0, which sends any non-negative amount
                // down the second branch.
                sum = Double.parseDouble(mCheckoutInfo.amount.payTotal);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(paymentAmount < sum) {

                if(mPayTypeSelectFragment.getPayTypeSelectModel().isUseWallet) {

                    mDetailWalletView.setVisibility(View.VISIBLE);
                    mDetailWalletTv.setText(String.format(mMoneyMinusFormat, NumberUtils.formatDouble2Scale(String.valueOf(sum - paymentAmount))));
                } else {
                    mDetailWalletView.setVisibility(View.GONE);
                }

                if(mPayTypeSelectFragment.getPayTypeSelectModel().isUsePollen) {

                    mDetialPollenView.setVisibility(View.VISIBLE);
                    mDetialPollenTv.setText(String.format(mMoneyMinusFormat, NumberUtils.formatDouble2Scale(String.valueOf(sum - paymentAmount))));
                } else {
                    mDetialPollenView.setVisibility(View.GONE);
                }
            } else {
                if(mPayTypeSelectFragment.getPayTypeSelectModel().isUseWallet) {

                    mDetailWalletView.setVisibility(View.VISIBLE);
                    mDetailWalletTv.setText(String.format(mMoneyMinusFormat, NumberUtils.formatDouble2Scale(String.valueOf(paymentAmount))));
                    mSum_TV.setText(String.format(mMoneyFormat, NumberUtils.formatDouble2Scale(String.valueOf(0))));
                } else {
                    mDetailWalletView.setVisibility(View.GONE);
                }

                if(mPayTypeSelectFragment.getPayTypeSelectModel().isUsePollen) {
                    mDetialPollenView.setVisibility(View.VISIBLE);
                    mDetialPollenTv.setText(String.format(mMoneyMinusFormat, NumberUtils.formatDouble2Scale(String.valueOf(paymentAmount))));
                    mSum_TV.setText(String.format(mMoneyFormat, NumberUtils.formatDouble2Scale(String.valueOf(0))));
                } else {
                    mDetialPollenView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shared failure state for address-list and checkout-info loads. It shows the retry panel,
     * disables submit and replaces the total with a placeholder. The sum bar stays visible only
     * while the cart timer has time left, the same rule updateMoneyDetailView uses.
     */
    private void requestCheckoutInfoFailed() {

        hideProgress(getActivity());
        mFailView.setVisibility(View.VISIBLE);
        mCheckou_sum_Layout.setVisibility(View.VISIBLE);
        mSubmit_Layout.setEnabled(false);

        if (CartCreator.getCartController().getRemainingTime() > 0) {
            mCheckou_sum_Layout.setVisibility(View.VISIBLE);
            mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
        } else {

            mCheckou_sum_Layout.setVisibility(View.GONE);
        }

        mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
        mSum_TV.setText("¥--.--");
    }

    @Override
    protected void onRequestAddressListFailed(Context context, VipAPIStatus error) {
        super.onRequestAddressListFailed(context, error);
        // Both load failures end in the same failure state after the superclass has handled the
        // error.
        requestCheckoutInfoFailed();
    }

    @Override
    protected void onRequestCheckoutInfoFailed(Context context, VipAPIStatus error) {
        super.onRequestCheckoutInfoFailed(context, error);
        requestCheckoutInfoFailed();
    }

    @Override
    protected void onRequestCheckoutInfoSuccess(Context context, Object data) {
        super.onRequestCheckoutInfoSuccess(context, data);
        mFailView.setVisibility(View.GONE);
        // Clears the failure state that requestCheckoutInfoFailed set.
        mSubmit_Layout.setEnabled(true);
    }

    @Override
    protected void onRequestAddressListSuccess(Context context, Object data) {
        super.onRequestAddressListSuccess(context, data);

        mFailView.setVisibility(View.GONE);
        mSubmit_Layout.setEnabled(true);

        final LinearLayout defaultPayListLayout = (LinearLayout)mRootView.findViewById(R.id.checkout_pay_default_layout);
        defaultPayListLayout.removeAllViews();

        // When the address list is null or empty, two fixed payment rows are shown in the default
        // layout. Any addresses hide it instead.
        if(data == null) {

            defaultPayListLayout.setVisibility(View.VISIBLE);
            addDefaultPayTypeView(defaultPayListLayout);
        } else {

            List<AddressInfo> addressList = (List<AddressInfo>)data;

            if(addressList.isEmpty()) {
                defaultPayListLayout.setVisibility(View.VISIBLE);
                addDefaultPayTypeView(defaultPayListLayout);
            } else {
                defaultPayListLayout.removeAllViews();
                defaultPayListLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean onAddressListRefreshed() {
        boolean refreshSuccess = super.onAddressListRefreshed();
        // Hides the default rows once a refresh returns addresses, as onRequestAddressListSuccess
        // does. The superclass result is returned unchanged.
        if (mAddressLocalList != null && !mAddressLocalList.isEmpty()) {
                final LinearLayout defaultPayListLayout = (LinearLayout)mRootView.findViewById(R.id.checkout_pay_default_layout);
                defaultPayListLayout.removeAllViews();
                defaultPayListLayout.setVisibility(View.GONE);
        }
        return refreshSuccess;
    }

    /**
     * Inflates two payment rows from the same item layout, each with its own title string and
     * icon, into the given container. Both callers clear the container first, so rows don't pile
     * up.
     */
    public void addDefaultPayTypeView(final LinearLayout defaultPayListLayout) {
        String paytypeTitle = getString(R.string.pay_type_alipay);

        int iconId = R.drawable.ic_pay_alipay;

        View alipayItem = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, defaultPayListLayout, false);
        setTextValue(alipayItem, R.id.paytype_title_tv, paytypeTitle);
        ImageView payTypeImg = (ImageView) alipayItem.findViewById(R.id.paytype_iv);
        payTypeImg.setImageResource(iconId);
        defaultPayListLayout.addView(alipayItem);


        paytypeTitle = getString(R.string.pay_type_weixin);
        iconId = R.drawable.ic_pay_weixin;
        View weixinItem = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, defaultPayListLayout, false);
        setTextValue(weixinItem, R.id.paytype_title_tv, paytypeTitle);
        payTypeImg = (ImageView) weixinItem.findViewById(R.id.paytype_iv);
        payTypeImg.setImageResource(iconId);
        defaultPayListLayout.addView(weixinItem);
    }

    private void setTextValue(View root, int id, String text) {

        TextView textview = (TextView) root.findViewById(id);
        // The view with this id has to be a TextView in the given root, otherwise the cast fails.
        textview.setText(text);
    }

    @Override
    public void onLoadPayTypeSuccess() {
        // Submit is enabled once the pay-type fragment has loaded its options; a failed load
        // disables it.
        mSubmit_Layout.setEnabled(true);
    }

    @Override
    public void onLoadPayTypeFail() {
        mSubmit_Layout.setEnabled(false);
    }

    @Override
    protected void onSubmitClicked(View v) {

        // With no addresses, the submit button starts the add-address flow. Otherwise the address
        // check runs before the pay-type check, and a failed address check skips the pay-type
        // check.
        if(mAddressLocalList.isEmpty()){
            requestAddAddress();
        } else {

            if (validateAddress() && validatePayType()) {
                doSubmit();
            }
        }
    }

    private boolean showAddressErrorDialog(VipAPIStatus error) {
        // Only codes 30003 and 30001 get a dialog, and its button opens the editor for the
        // selected address. Returns true when a dialog was shown, so callers skip the generic
        // error.
        boolean result = false;

        Dialog dialog = null;

        if(error.getCode() == 30003 || error.getCode() == 30001) {

            dialog = new CustomDialogBuilder(getActivity()).text(error.getMessage()).rightBtn(R.string.checkout_tip_iknow, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                    editAddressOnCheckoutError();
                }
            }).build();
        }

        if(dialog != null) {
            dialog.show();
            result = true;
        }

        return result;
    }

    private void editAddressOnCheckoutError() {
        // Passes the selected AddressInfo, while the warehouse dialog passes mAddressId to the
        // same modifyAddress call.
        AddressCreator.getAddressController().modifyAddress(getActivity(), mSelectedAddressInfo, null);
    }
}
