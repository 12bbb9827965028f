/*
 * Shows the payment methods an order supports and tracks which ones the user picks. Once
 * Session.startNormalLogin calls back, it reads the stored last-used method and asks PayController
 * for the supported methods. On success, fillPayTypeView builds the rows in an order set by that
 * last method and may put later rows behind an expand row. Wallet and pollen rows load their own
 * data asynchronously and act as add-ons to a main method. Row clicks go through
 * refreshCheckState, which keeps one main row selected in mCurrentView, writes choices to the
 * shared selection model and reports the amount still owed to OnPayTyleSelectListener.
 */
package com.britenix.lafaso.pay.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.PayController;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.SwitchController;
import com.britenix.lafaso.pollen.control.PollenCreator;
import com.britenix.lafaso.pollen.model.entity.PollenPayItem;
import com.britenix.lafaso.session.control.LFSessionFlow;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.wallet.activity.PelneriaWalletSetPasswordActivity;

/**
 * Each row is tagged with an Integer pay-type code, and the onClick fallback and refreshCheckState
 * dispatch on that tag: 1 WeChat, 4 Alipay, 6 bank card, 3 card-on-delivery, 2 cash-on-delivery, 7
 * wallet and 8 pollen.
 */
public class PelneriaPayTypeSelectFragment extends PayTypeSelectFragment implements View.OnClickListener {
    private CheckoutInfo mCheckoutInfo;
    private WalletBaseInfo mWalletBaseInfo;
    private PollenPayItem mPollenPayInfo;
    /**
     * Counts the rows placed by the Alipay, WeChat and generic builders; the wallet and pollen
     * rows are not counted. Once the count reaches 1, each further row may go to the collapsed
     * container under the placement rule in those builders.
     */
    private int mPayTypeCount;
    /**
     * Raw stored last pay type, read with default 0, so 0 means no earlier payment was recorded.
     * Unlike lastPayType it is not remapped, and it is used only to decide whether rows are
     * collapsed.
     */
    private int mLastPayTypeValue;
    private LinearLayout mPayTypeMoreContainer;
    private View mPayTypeCollapseView;
    private View mWalletView;
    private View mPollenView;

    private View mCODPosView;

    private View mCODCashView;

    /**
     * Wallet balance parsed from WalletBaseInfo.normalMoney. It is 0 until wallet data arrives,
     * and a parse failure keeps the previous value. Comparing it with the order total tells a
     * partial wallet payment (total greater than balance) from a full one.
     */
    private double walletTotal = 0;
    /**
     * Money value of the usable pollen, parsed from PollenPayItem.convertMoney; it is subtracted
     * from the order total when pollen is selected and no partial wallet deduction applies.
     */
    private double pollenTotal = 0;

    private OnPayTyleSelectListener mPayTypeSelectListener;
    private OnPayTyleLoadListener mPayTyoeLoadListener;

    private ProgressBar mProgressBar;
    private Button mRetryBtn;
    private View mRetryView;
    /**
     * True from getPayType until mGetPayTypeCallBack runs, so checkHasLoadPayTypes does not start
     * a second request while one is pending.
     */
    private boolean isLoadingPayType;
    private String areaId;
    /**
     * Copied from the pollen result's userMobile, and only when its bindMobile flag is set;
     * updatePollenUI is its only writer.
     */
    public String mobileSort;
    /**
     * Pollen count (usedToPollen) from the last pollen result; updatePollenUI checks it against
     * its 10 and 2000 thresholds.
     */
    public int pollenUsedCount;

    /**
     * Supplies the order total as amount.payTotal. Until it is set, updateWalletUI,
     * updatePollenUI, walletClickEvent and the listener call in refreshCheckState skip their
     * amount work. refreshWalletAndCodView and pollenClickEvent dereference it inside a try and
     * fall back to a total of 0.
     */
    public void setCheckoutInfo(CheckoutInfo info) {
        this.mCheckoutInfo = info;
    }

    /**
     * Area id sent with each pollen info request. Set it before fillPayTypeView adds the pollen
     * row, or before refreshPollenBaseInfo runs, for the value to be used.
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public interface OnPayTyleSelectListener {
        /**
         * needpay is what the main method must still cover after any wallet or pollen deduction.
         * For example, a total of 120 with a wallet balance of 50 in use is reported as 70.
         */
        public void onSelected(double needpay);
    }

    /**
     * Reports the outcome of the supported-methods request: success is reported after the rows are
     * built, failure after the retry view is shown.
     */
    public interface OnPayTyleLoadListener {
        public void onLoadPayTypeSuccess();

        public void onLoadPayTypeFail();
    }

    /**
     * Handles the PayController.getPayTypes result. The code comes in the pay_result_code extra,
     * and a missing extra counts as failure. Any other code builds the rows from the model held by
     * PayTypeSelectCacheBean, not from data carried in the intent.
     */
    private PayController.getPayTypeCallBack mGetPayTypeCallBack = new PayController.getPayTypeCallBack() {

        @Override
        public void onPayTypeResult(Intent intent) {
            // Cleared first, so a retry or checkHasLoadPayTypes can start a new request even when
            // the result is dropped below.
            isLoadingPayType = false;
            // The result can arrive after the fragment has detached; fillPayTypeView inflates
            // through getActivity() and needs an attached activity.
            if (getActivity() == null) {
                return;
            }
            // Intents with any other action are ignored, but isLoadingPayType has already been
            // cleared.
            if (intent.getAction().equals("action_get_paytype_result")) {
                // 300 表示加载支付方式失败
                int resultCode = intent.getIntExtra("pay_result_code", 300);
                if (resultCode == 300) {
                    // Keeps the not-loaded state, so a later checkHasLoadPayTypes returns false
                    // and starts another load.
                    hasLoadPayTypes = false;
                    mRetryView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    if (mPayTyoeLoadListener != null) {
                        mPayTyoeLoadListener.onLoadPayTypeFail();
                    }
                } else {
                    mLoadingLayout.setVisibility(View.GONE);
                    hasLoadPayTypes = true;
                    // The rows are built from the model cached in the PayTypeSelectCacheBean
                    // singleton, not from extras in the intent.
                    fillPayTypeView(PayTypeSelectCacheBean.getInstance().payTypeSupportModel);
                    if (mPayTyoeLoadListener != null) {
                        mPayTyoeLoadListener.onLoadPayTypeSuccess();
                    }
                }

            }
        }
    };

    /**
     * Callers use this to ask whether the methods are ready. It returns true only after a
     * successful load. Otherwise it shows the loading layout, starts a load unless one is pending,
     * and returns false, so the caller has to ask again later.
     */
    @Override
    public boolean checkHasLoadPayTypes() {
        boolean res = false;
        if (hasLoadPayTypes) {
            res = true;
        } else {
            mLoadingLayout.setVisibility(View.VISIBLE);
            if (!isLoadingPayType) getPayType();
        }

        return res;
    }

    /**
     * Sets order_info.hitao when hasHaitaoGoods() is true, so the flag goes out with the order in
     * the request. When order_info is null, no request is sent.
     */
    private void getPayType() {
        isLoadingPayType = true;
        // 订单中存在海淘商品时，将订单标记为海淘订单
        if (order_info != null ) {
            if(hasHaitaoGoods()){
                order_info.hitao =true;
            }
            // The answer comes back asynchronously through mGetPayTypeCallBack.
            PayCreator.getPayController().getPayTypes(getActivity(), order_info, mGetPayTypeCallBack);
        }
    }

    /**
     * Returns the inflated container at once and defers loading until Session.startNormalLogin
     * calls back. Rows appear only after both the session callback and the pay-type request have
     * finished.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.paytype_container_layout, null);
        mLoadingLayout = (FrameLayout) rootview.findViewById(R.id.loading_layout);
        mPayTypeContainer = (LinearLayout) rootview.findViewById(R.id.pay_type_container);
        mRetryView = rootview.findViewById(R.id.pay_retry_layout);
        mRetryBtn = (Button) rootview.findViewById(R.id.pay_retry_button);
        mRetryBtn.setOnClickListener(this);
        mProgressBar = (ProgressBar) rootview.findViewById(R.id.pay_loading_pb);
        Bundle bun = getArguments();
        // Without arguments, order_info keeps its current value; getPayType sends nothing if it is
        // null.
        if (bun != null) {
            order_info = (OrderModelForPay) bun.getSerializable("order_info");
        }
        Session.startNormalLogin(getActivity(), new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                // mSelectModel points to the instance held by the PayTypeSelectCacheBean
                // singleton, so choices written here stay on that shared object.
                mSelectModel = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
                // -1 means no main method is chosen. A row builder sets a value only when its row
                // matches lastPayType, and a click on a main row sets it too.
                mSelectModel.selectPayType = -1;
                // 0表示从未支付过订单
                mLastPayTypeValue = PreferenceUtils.getValue(getActivity(), PayConstants.PAY_SHARE_KEY,
                        "pay_type", 0);
                // The same key is read twice with different defaults. mLastPayTypeValue keeps 0
                // for a user with no recorded payment, while lastPayType defaults to 4, so a
                // first-time user gets the Alipay-first order and, if the client supports it, a
                // preselected Alipay row.
                lastPayType = PreferenceUtils.getValue(getActivity(), PayConstants.PAY_SHARE_KEY,
                        "pay_type", 4);

                // 上次为货到付款时，默认使用支付宝
                if (lastPayType == 3 || lastPayType == 2) {
                    lastPayType = 4;
                }
                // Loading waits for this callback because fillPayTypeView's ordering and
                // preselection depend on lastPayType, which is set just above.
                getPayType();
            }
        });
        return rootview;
    }

    /**
     * One click handler for every control this fragment registers. Known ids are matched first;
     * any other view is treated as a pay row and dispatched by its tag.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paytyp_wallet_bt) {
            // Setting a wallet password needs a bound mobile. An account without one goes through
            // the bind flow first, and the password screen opens only from that flow's callback.
            if (!LFUserEntityKeeper.readAccessToken().isHasBoundMobile()) {
                ((LFSessionFlow) SessionCreator.getSessionFlow()).enterThirdLoginBind(getActivity(),
                        new SessionCallback() {

                            @Override
                            public void callback(UserEntity userEntity) {
                                startActivity(new Intent(getActivity(), PelneriaWalletSetPasswordActivity.class).putExtra(
                                        "password_type",
                                        getString(R.string.wallet_set_password)));
                            }
                        });
            } else {
                startActivity(new Intent(getActivity(), PelneriaWalletSetPasswordActivity.class).putExtra(
                        "password_type", getString(R.string.wallet_set_password)));
            }
        } else if (v.getId() == R.id.paytype_bind_bt) {
            ((LFSessionFlow) SessionCreator.getSessionFlow()).enterThirdLoginBind(getActivity(),
                    new SessionCallback() {

                        @Override
                        public void callback(UserEntity userEntity) {

                            // The bind flow can return without binding, so pollen data is reloaded
                            // only when the account now reports a bound mobile.
                            if (LFUserEntityKeeper.readAccessToken().isHasBoundMobile()) {
                                refreshPollenBaseInfo();
                            }
                        }
                    });
        } else if (v.getId() == R.id.paytype_help_iv) {
            CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());

            builder.setCancelable(true);
            builder.title(R.string.pollen_use_rule).text(R.string.pollen_use_tips)
                    .rightBtn(R.string.i_know, new CustomDialogOnClickListener() {

                        @Override
                        public boolean triggerDismiss(DialogInterface dialog) {
                            return true;
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build().show();
        } else if (v.getId() == R.id.paytype_consignee_collapse_list_layout) {
            // Shows the rows the placement rule moved into mPayTypeMoreContainer and hides the
            // expand row. The container is null until fillPayTypeView has run.
            if (mPayTypeMoreContainer != null) {
                mPayTypeMoreContainer.setVisibility(View.VISIBLE);
                mPayTypeCollapseView.setVisibility(View.GONE);
            }
            CpEvent.trig(Cp.event.OTHER);
        } else if (v.getId() == R.id.paytyp_bt) {
            startBankCardSelectForResult(getActivity());

        } else if (v.getId() == R.id.pay_retry_button) {
            // Puts the loading UI back to its in-progress state before asking again; if the
            // request fails again, mGetPayTypeCallBack shows the retry view.
            mLoadingLayout.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mRetryView.setVisibility(View.GONE);
            getPayType();
        } else {
            // Precondition: any view reaching this branch carries the Integer pay-type tag its row
            // builder set.
            Integer i = (Integer) v.getTag();

            // 钱包(7)和花粉(8)不作为主支付方式
            if (i.intValue() != 7 && i.intValue() != 8) mSelectModel.selectPayType = i;
            // Called for every pay row, including 7 and 8, so the add-on toggles and the
            // wallet/COD exclusion are handled in one place.
            refreshCheckState(v, i);
        }

    }

    /**
     * Amounts are reported from updateWalletUI, refreshCheckState, walletClickEvent and
     * pollenClickEvent; with no listener set they are not passed on.
     */
    public void setPayTypeSelectListener(OnPayTyleSelectListener listener) {
        mPayTypeSelectListener = listener;
    }

    /**
     * Only results that arrive after this call reach the listener; an earlier outcome is not
     * delivered again.
     */
    public void setPayTyoeLoadListener(OnPayTyleLoadListener listener) {
        mPayTyoeLoadListener = listener;
    }

    /**
     * Adds the wallet row to the main container, disabled with its progress bar showing until
     * requestWalletBaseInfo answers. Success passes the data to updateWalletUI; failure hides the
     * whole row. The row is not counted in mPayTypeCount and is not placed in the collapsed
     * container.
     */
    @Override
    protected void addWalletPayTypeView(boolean isVipWalletBind) {
        mWalletView = getActivity().getLayoutInflater().inflate(R.layout.paytype_wallet_item_layout, mPayTypeContainer,
                false);
        mWalletView.setEnabled(false);
        final ProgressBar loadingPb = (ProgressBar) mWalletView.findViewById(R.id.paytype_loading_pb);
        TextView bindBtn = (TextView) mWalletView.findViewById(R.id.paytyp_wallet_bt);
        bindBtn.setOnClickListener(this);
        // Tag 7 sends clicks on this row through refreshCheckState to walletClickEvent.
        mWalletView.setTag(Integer.valueOf(7));
        mPayTypeContainer.addView(mWalletView);
        mWalletView.setOnClickListener(this);
        WalletCreator.getWalletController().requestWalletBaseInfo(getActivity(), new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // A null result leaves the row disabled with its progress bar still visible.
                if (data != null) {
                    mWalletBaseInfo = (WalletBaseInfo) data;
                    updateWalletUI();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                loadingPb.setVisibility(View.GONE);
                mWalletView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds the pollen row (tag 8) to the main container, disabled until requestPollenBaseInfo
     * answers for areaId. When this first request fails, the row stays visible but greyed;
     * refreshPollenBaseInfo hides it on failure instead.
     */
    protected void addPollenPayTypeView() {
        mPollenView = getActivity().getLayoutInflater().inflate(R.layout.paytype_pollen_item_layout, mPayTypeContainer,
                false);
        mPollenView.setEnabled(false);

        final ProgressBar loadingPb = (ProgressBar) mPollenView.findViewById(R.id.paytype_loading_pb);
        TextView bindBtn = (TextView) mPollenView.findViewById(R.id.paytype_bind_bt);
        final TextView titleView = (TextView) mPollenView.findViewById(R.id.paytype_title_tv);
        bindBtn.setOnClickListener(this);
        mPollenView.setTag(Integer.valueOf(8));
        mPayTypeContainer.addView(mPollenView);
        mPollenView.setOnClickListener(this);
        ImageView helpIv = (ImageView) mPollenView.findViewById(R.id.paytype_help_iv);
        helpIv.setOnClickListener(this);
        PollenCreator.getPollenController().requestPollenBaseInfo(getActivity(), areaId, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    mPollenPayInfo = (PollenPayItem) data;
                    updatePollenUI();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                loadingPb.setVisibility(View.GONE);
                mPollenView.setEnabled(false);
                titleView.setTextColor(getResources().getColor(R.color.gray));
            }

        });
    }

    /**
     * viewid must name a TextView inside root; the callers here pass paytype_title_tv of a
     * paytype_item_layout row.
     */
    private void setTextValue(View root, int viewid, String value) {
        TextView textview = (TextView) root.findViewById(viewid);
        textview.setText(value);
    }

    /**
     * Builds the Alipay row (tag 4). Unlike the WeChat row, it is placed and counted even when the
     * client check does not return 2; it is then shown disabled with no click listener.
     */
    @Override
    protected View addAliPayTypeView() {
        final int payType = 4;

        String payTypeName = getString(R.string.pay_type_alipay);
        int payTypeResource = R.drawable.ic_pay_alipay;

        // 判断客户端是否支持此支付方式，2 表示支持
        int clientState = PayUtils.checkAliPayClientState(getActivity());
        boolean clientSupport = (clientState == 2);
        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);
        view.setTag(payType);

        // Placement rule shared by the row builders: the first counted row goes to the main
        // container. A later row goes to mPayTypeMoreContainer only when a payment was recorded
        // before and this is not a repeat payment. For example, with 4 stored, Alipay (count 0)
        // stays visible and WeChat (count 1) is collapsed; for a first-time user every row stays
        // visible.
        if (mPayTypeCount >= 1 && mLastPayTypeValue != 0 && !order_info.isPayAgain) {
            mPayTypeMoreContainer.addView(view);
        } else {
            mPayTypeContainer.addView(view);
        }
        mPayTypeCount++;

        if (clientSupport) {
            view.setEnabled(true);
            view.setOnClickListener(this);
            // Preselects the row only when the client check passed and the stored method is
            // Alipay. Because onCreateView remaps 3 and 2 to 4, a last cash-on-delivery payment
            // also preselects Alipay.
            if (lastPayType == payType) {
                mSelectModel.selectPayType = payType;
                mCurrentView = view;
                view.setSelected(true);
            }

            // 设置支付宝支付方式的说明
            PayTypeSupportModel payTypeSupportModel = PayTypeSelectCacheBean.getInstance().payTypeSupportModel;
            if (payTypeSupportModel != null) {
                if (StringUtils.isNotBlank(payTypeSupportModel.alipayDescription)) {
                    TextView stateText = (TextView) view.findViewById(R.id.paytype_discribe_tv);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(payTypeSupportModel.alipayDescription);
                }
            }
        } else {
            TextView stateText = (TextView) view.findViewById(R.id.paytype_discribe_tv);
            // Only state 0 shows a note; any other unsupported state leaves the description
            // hidden.
            if (clientState == 0) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pay_alipay_client_unexist_label);
            }
            view.setEnabled(false);
            view.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Builds the WeChat row (tag 1). The row is placed in a container and counted only when the
     * client check returns 2. Otherwise the configured view is returned without being attached to
     * any container, so it does not appear in the list.
     */
    @Override
    protected View addWeiXinPayTypeView() {
        final int payType = 1;

        final String payTypeName = getString(R.string.pay_type_weixin);
        int payTypeResource = R.drawable.ic_pay_weixin;
        int clientState = PayUtils.checkWeixinPayClientState(getActivity());
        boolean clientSupport = false;
        if (clientState == 2) {
            clientSupport = true;
        }

        final View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer,
                false);
        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);
        view.setTag(payType);

        if (clientSupport) {
            view.setEnabled(true);
            view.setOnClickListener(this);
            if (lastPayType == payType) {
                mSelectModel.selectPayType = payType;
                mCurrentView = view;
                view.setSelected(true);
            }

            // 设置微信支付方式的说明
            PayTypeSupportModel payTypeSupportModel = PayTypeSelectCacheBean.getInstance().payTypeSupportModel;
            if (payTypeSupportModel != null) {
                if (StringUtils.isNotBlank(payTypeSupportModel.weixinPayDescription)) {
                    TextView stateText = (TextView) view.findViewById(R.id.paytype_discribe_tv);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(payTypeSupportModel.weixinPayDescription);
                }
            }

            // Placement happens inside the supported branch, so an unsupported WeChat row neither
            // takes the first visible slot nor raises mPayTypeCount.
            if (mPayTypeCount >= 1 && mLastPayTypeValue != 0 && !order_info.isPayAgain) {
                mPayTypeMoreContainer.addView(view);
            } else {
                mPayTypeContainer.addView(view);
            }
            mPayTypeCount++;
        } else {
            TextView stateText = (TextView) view.findViewById(R.id.paytype_discribe_tv);
            if (clientState == 0) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pay_wx_pay_client_unexist_label);
            } else if (clientState == 1) {
                // State 1 sets the unsupported text but leaves it hidden.
                stateText.setVisibility(View.GONE);
                stateText.setText(R.string.pay_wx_pay_client_unsupport_label);
            }
            view.setEnabled(false);
            view.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Generic builder used for the two cash-on-delivery rows (3 and 2) and the card row (6). It
     * adds a click listener with no client check, places the row by the shared rule and preselects
     * it when lastPayType matches. Since 3 and 2 are remapped to 4, only the card row can be
     * preselected this way.
     */
    @Override
    protected View addOnePayTypeView(int payType, String payTypeName, int payTypeResource) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer,
                false);
        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);
        view.setTag(payType);
        // 设置银行卡支付方式的说明
        PayTypeSupportModel payTypeSupportModel = PayTypeSelectCacheBean.getInstance().payTypeSupportModel;
        // The card description comes from the cached support model and is shown only on the
        // payType 6 row.
        if (StringUtils.isNotBlank(payTypeSupportModel.cardDesctiption) && payType == 6) {
            TextView stateText = (TextView) view.findViewById(R.id.paytype_discribe_tv);
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(payTypeSupportModel.cardDesctiption);
        }

        if (mPayTypeCount >= 1 && mLastPayTypeValue != 0 && !order_info.isPayAgain) {
            mPayTypeMoreContainer.addView(view);
        } else {
            mPayTypeContainer.addView(view);
        }
        mPayTypeCount++;
        view.setOnClickListener(this);
        if (lastPayType == payType) {
            mSelectModel.selectPayType = payType;
            mCurrentView = view;
            view.setSelected(true);
        }
        return view;
    }

    @Override
    protected void addBankPayTypeView(int payType, String payTypeName, int payTypeResource) {
        // Goes through the generic builder, so the card row follows the same placement and
        // preselection rules as the cash-on-delivery rows.
        bankPayView = addOnePayTypeView(payType, payTypeName, payTypeResource);
        mBankNameText = (TextView) bankPayView.findViewById(R.id.paytype_discribe_tv);
    }

    /**
     * Check before paying with the wallet: returns true only when the account has a bound mobile
     * and the wallet has a pay password. Otherwise it shows a dialog offering to bind or to set
     * the password, and returns false right away without waiting for the user. When the mobile is
     * bound it reads mWalletBaseInfo, so wallet data must have loaded by then.
     */
    public boolean validateWalletHasBind() {
        boolean canPay = false;
        if (!LFUserEntityKeeper.readAccessToken().isHasBoundMobile()) {
            CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
            dialog.title(getString(R.string.wallet_pay_validate_title));
            dialog.text(getString(R.string.wallet_pay_validate_bind_phone_tips));
            dialog.leftBtn(R.string.wallet_pay_not_bind_tips, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).rightBtn(R.string.wallet_pay_go_bind_tips, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses first, then starts the bind flow; the password screen opens only
                    // from the bind callback.
                    dialog.dismiss();
                    ((LFSessionFlow) SessionCreator.getSessionFlow()).enterThirdLoginBind(getActivity(),
                            new SessionCallback() {

                                @Override
                                public void callback(UserEntity userEntity) {
                                    startActivity(new Intent(getActivity(), PelneriaWalletSetPasswordActivity.class).putExtra(
                                            "password_type",
                                            getString(R.string.wallet_set_password)));
                                }
                            });
                }
            }).build().show();

        } else if (!mWalletBaseInfo.isPayPasswdSet()) {
            CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
            dialog.title(getString(R.string.wallet_pay_validate_title));
            dialog.text(getString(R.string.wallet_pay_validate_bind_password_tips));
            dialog.leftBtn(R.string.wallet_pay_not_bind_tips, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).rightBtn(R.string.wallet_pay_go_bind_tips, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                   // The mobile is already bound in this branch, so the button goes straight to
                   // the password screen.
                   startActivity(new Intent(getActivity(), PelneriaWalletSetPasswordActivity.class).putExtra(
                           "password_type",
                           getString(R.string.wallet_set_password)));
                }
            }).build().show();

        } else {
            canPay = true;
        }
        return canPay;
    }

    /**
     * Applies mPollenPayInfo to the pollen row and decides whether the row can be selected. Past
     * the description text, it runs only when checkout info with a non-empty payTotal is set. When
     * usePollen is true, the count picks the state: below 10 disabled; bound mobile enabled;
     * unbound and over 2000 disabled with a bind prompt; unbound from 10 to 2000 enabled. For
     * example, 2500 unbound returns early with the bind button showing.
     */
    private void updatePollenUI() {
        if (mPollenView != null) {
            final ProgressBar loadingPb = (ProgressBar) mPollenView.findViewById(R.id.paytype_loading_pb);
            TextView payTotalTv = (TextView) mPollenView.findViewById(R.id.paytype_discribe_tv);;
            TextView bindBtn = (TextView) mPollenView.findViewById(R.id.paytype_bind_bt);
            TextView bindTips = (TextView) mPollenView.findViewById(R.id.paytype_bind_tips);
            final TextView titleView = (TextView) mPollenView.findViewById(R.id.paytype_title_tv);
            ImageView helpIv = (ImageView) mPollenView.findViewById(R.id.paytype_help_iv);
            final ImageView paytypeCb = (ImageView) mPollenView.findViewById(R.id.paytype_cb);
            mPollenView.findViewById(R.id.paytype_needpay_layout).setOnClickListener(null);
            final TextView needPayTv = (TextView) mPollenView.findViewById(R.id.paytype_needpay_tv);

            loadingPb.setVisibility(View.GONE);
            pollenUsedCount = mPollenPayInfo.usedToPollen;
            try {
                // A parse failure keeps pollenTotal at its previous value, 0 on the first load.
                pollenTotal = Double.parseDouble(mPollenPayInfo.convertMoney);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The description is formatted from the pollen count and the converted money amount.
            payTotalTv.setText(getString(R.string.pollen_pay_title, pollenUsedCount,
                    NumberUtils.formatDouble2Scale(mPollenPayInfo.convertMoney)));

            if (mCheckoutInfo != null && !TextUtils.isEmpty(mCheckoutInfo.amount.payTotal)) {
                double payTotal = 0;
                try {
                    payTotal = Double.parseDouble(mCheckoutInfo.amount.payTotal);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Until pollen is selected, the need-pay text shows the full order total;
                // pollenClickEvent replaces it with the reduced amount.
                needPayTv.setText("\u00a5 " + NumberUtils.formatDouble2Scale(String.valueOf(payTotal)));
                // When usePollen is false, the result's remark replaces the amount text and the
                // row stays disabled.
                if (!mPollenPayInfo.usePollen) {
                    payTotalTv.setVisibility(View.VISIBLE);
                    payTotalTv.setText(mPollenPayInfo.remark);
                    mPollenView.setEnabled(false);
                    helpIv.setVisibility(View.VISIBLE);
                    titleView.setTextColor(getResources().getColor(R.color.check_box_disable));
                    paytypeCb.setImageResource(R.drawable.checkout_address_radiobutton_enable);
                } else {
                    if (pollenUsedCount >= 10) {
                        if (mPollenPayInfo.bindMobile) {
                            bindBtn.setVisibility(View.GONE);
                            bindTips.setVisibility(View.GONE);
                            mobileSort = mPollenPayInfo.userMobile;
                            titleView.setTextColor(getResources().getColor(R.color.black));
                            payTotalTv.setVisibility(View.VISIBLE);
                        } else if (pollenUsedCount > 2000) {
                            helpIv.setVisibility(View.GONE);
                            payTotalTv.setVisibility(View.GONE);
                            bindBtn.setVisibility(View.VISIBLE);
                            bindTips.setVisibility(View.VISIBLE);
                            titleView.setTextColor(getResources().getColor(R.color.check_box_disable));
                            paytypeCb.setImageResource(R.drawable.checkout_address_radiobutton_enable);
                            mPollenView.setEnabled(false);
                            return;
                        }

                        // Both the bound case and unbound counts from 10 to 2000 arrive here, so
                        // the row becomes selectable.
                        mPollenView.setEnabled(true);
                        helpIv.setVisibility(View.VISIBLE);
                    } else {
                        mPollenView.setEnabled(false);
                        helpIv.setVisibility(View.GONE);
                        payTotalTv.setVisibility(View.GONE);
                        bindBtn.setVisibility(View.GONE);
                        titleView.setTextColor(getResources().getColor(R.color.check_box_disable));
                        payTotalTv.setTextColor(getResources().getColor(R.color.check_box_disable));
                        paytypeCb.setImageResource(R.drawable.checkout_address_radiobutton_enable);
                    }
                }
            }
        }
    }

    /**
     * Applies mWalletBaseInfo to the wallet row. A positive balance selects the wallet on its own
     * and runs the wallet/COD exclusion. With a known payTotal it then either shows the shortfall
     * (partial) or makes the wallet the main method (full): total 120 with balance 50 reports 70,
     * total 30 with balance 50 sets selectPayType to 7 and reports 30. A zero balance leaves the
     * row unselected and greyed.
     */
    private void updateWalletUI() {
        if (mWalletView != null) {
            ProgressBar loadingPb = (ProgressBar) mWalletView.findViewById(R.id.paytype_loading_pb);
            TextView payTotalTv = (TextView) mWalletView.findViewById(R.id.paytype_wallet_title_tv);
            TextView bindBtn = (TextView) mWalletView.findViewById(R.id.paytyp_wallet_bt);
            ImageView paytypeIv = (ImageView) mWalletView.findViewById(R.id.paytype_iv);
            final ImageView paytypeSelectIv = (ImageView) mWalletView.findViewById(R.id.paytype_cb);
            final View needPayView = mWalletView.findViewById(R.id.paytype_needpay_layout);
            final TextView needPayTv = (TextView) mWalletView.findViewById(R.id.paytype_needpay_tv);
            loadingPb.setVisibility(View.GONE);
            // An empty balance string keeps the previous walletTotal, which is 0 before any load.
            if(!TextUtils.isEmpty(mWalletBaseInfo.normalMoney)){
                try{
                    walletTotal = Double.parseDouble(mWalletBaseInfo.normalMoney);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            payTotalTv.setText("\u94b1\u5305\u4f59\u989d \uffe5" + NumberUtils.formatDouble2Scale(mWalletBaseInfo.normalMoney));
            payTotalTv.setVisibility(View.VISIBLE);

            // The set-password button is shown only while the wallet has no pay password.
            if (mWalletBaseInfo.isPayPasswdSet()) {
                bindBtn.setVisibility(View.GONE);
            } else {
                bindBtn.setVisibility(View.VISIBLE);
            }

            if (walletTotal > 0) {
                mWalletView.setSelected(true);
                mSelectModel.isUseWallet = true;
                mWalletView.setEnabled(true);
                // Called with 7 after the row is marked selected, so the cash-on-delivery rows are
                // disabled when the balance covers only part of the total.
                refreshWalletAndCodView(7);
                if (mCheckoutInfo != null && !TextUtils.isEmpty(mCheckoutInfo.amount.payTotal)) {
                    double payTotal = 0;

                    try {
                        payTotal = Double.parseDouble(mCheckoutInfo.amount.payTotal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Partial case: the main method still has to cover the difference, so
                    // selectPayType is left unchanged.
                    if (payTotal > walletTotal) {
                        needPayView.setVisibility(View.VISIBLE);
                        needPayTv.setText(NumberUtils.formatDouble2Scale(String.valueOf(payTotal - walletTotal)));
                        mWalletView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
                        paytypeSelectIv.setImageResource(R.drawable.sdk_common_checkbox);

                        if (mPayTypeSelectListener != null) {
                            mPayTypeSelectListener.onSelected(payTotal - walletTotal);
                        }

                    } else {
                        // Full case: the wallet replaces any preselected main row and becomes
                        // mCurrentView, so a later row click deselects it.
                        mSelectModel.selectPayType = 7;
                        if (mCurrentView != null) {
                            mCurrentView.setSelected(false);
                        }
                        mCurrentView = mWalletView;

                        mWalletView.setSelected(true);

                        if (mPayTypeSelectListener != null) {
                            mPayTypeSelectListener.onSelected(payTotal);
                        }
                    }

                }

            } else {
                mWalletView.setSelected(false);
                paytypeIv.setImageResource(R.drawable.icon_wallet_unselected);
                payTotalTv.setTextColor(getResources().getColor(R.color.gray));
                bindBtn.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Applies a row click. Tags 7 and 8 toggle the wallet or pollen add-on. Any other tag becomes
     * the only selected main row, drops the wallet when the balance alone would cover the total,
     * and reports the amount due. A partial wallet deduction wins over pollen when both are on:
     * total 100, balance 30 and pollen 10 reports 70. refreshWalletAndCodView runs last for every
     * tag.
     */
    @Override
    protected void refreshCheckState(View view, Integer i) {
        if (i.intValue() == 7) {
            walletClickEvent(view);
        } else if (i.intValue() == 8) {
            pollenClickEvent(view);
        } else {
            // Clicking the row that is already selected keeps it selected; no main row can be
            // cleared by clicking it.
            if (!view.isSelected()) {
                if (mCurrentView != null) {
                    mCurrentView.setSelected(false);
                }
                view.setSelected(true);
                mCurrentView = view;
            }

            if (mCheckoutInfo != null && !TextUtils.isEmpty(mCheckoutInfo.amount.payTotal)) {
                double payTotal = 0;
                try {
                    payTotal = Double.parseDouble(mCheckoutInfo.amount.payTotal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the balance alone covers the total, choosing another main method means
                // paying without the wallet, so isUseWallet is cleared.
                if (payTotal <= walletTotal) {
                    mSelectModel.isUseWallet = false;
                }
            }

            // This second parse has no empty check; an empty or unparsable payTotal is caught and
            // becomes 0.
            if (mPayTypeSelectListener != null && mCheckoutInfo != null) {
                double payTotal = 0;
                try {
                    payTotal = Double.parseDouble(mCheckoutInfo.amount.payTotal);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mSelectModel.isUseWallet && payTotal > walletTotal) {
                    mPayTypeSelectListener.onSelected(payTotal - walletTotal);
                } else if (mSelectModel.isUsePollen) {
                    mPayTypeSelectListener.onSelected(payTotal - pollenTotal);
                } else {
                    mPayTypeSelectListener.onSelected(payTotal);
                }
            }

        }
        refreshWalletAndCodView(i);
    }

    // 根据选中的支付方式刷新钱包及货到付款视图
    private void refreshWalletAndCodView(int selectViewTag) {
        // Without a wallet row there is nothing to reconcile, even for cash-on-delivery clicks.
        if (mWalletView == null) {
            return;
        }
        // A wallet that covers only part of the total and cash on delivery exclude each other.
        // While the wallet row is selected with 0 < balance < total, both cash-on-delivery rows
        // are disabled and show a tip; for example, total 100 with balance 40. Once the wallet row
        // is deselected, they are re-enabled and restored.
        if (selectViewTag == 7) {

            // Missing checkout info or an unparsable payTotal is treated as 0.
            double payTotal = 0;
            try {
                payTotal = Double.parseDouble(mCheckoutInfo.amount.payTotal);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mWalletView.isSelected()) {
                if (payTotal > walletTotal && walletTotal > 0) {
                    View needPayView = mWalletView.findViewById(R.id.paytype_needpay_layout);
                    needPayView.setVisibility(View.VISIBLE);
                    mWalletView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);

                    if (mCODPosView != null) {
                        mCODPosView.setEnabled(false);
                        TextView posdiscribeView = (TextView) mCODPosView.findViewById(R.id.paytype_discribe_tv);
                        posdiscribeView.setText(getString(R.string.paytype_onepay_whithwallet_tips));
                        posdiscribeView.setVisibility(View.VISIBLE);
                        TextView posTitleView = (TextView) mCODPosView.findViewById(R.id.paytype_title_tv);
                        posTitleView.setTextColor(getResources().getColor(R.color.gray));
                        ImageView posIv = (ImageView) mCODPosView.findViewById(R.id.paytype_iv);
                        posIv.setImageResource(R.drawable.paytype_cos_unselected);

                    }

                    if (mCODCashView != null) {
                        mCODCashView.setEnabled(false);
                        TextView cashdiscribeView = (TextView) mCODCashView.findViewById(R.id.paytype_discribe_tv);
                        cashdiscribeView.setText(getString(R.string.paytype_onepay_whithwallet_tips));
                        cashdiscribeView.setVisibility(View.VISIBLE);
                        TextView cashTitleView = (TextView) mCODCashView.findViewById(R.id.paytype_title_tv);
                        cashTitleView.setTextColor(getResources().getColor(R.color.gray));
                        ImageView cashIv = (ImageView) mCODCashView.findViewById(R.id.paytype_iv);
                        cashIv.setImageResource(R.drawable.paytype_cos_unselected);
                    }
                }
            } else {
                // The need-pay line is hidden only in the partial case, the only case in which it
                // was shown.
                if (payTotal > walletTotal && walletTotal > 0) {
                    View needPayView = mWalletView.findViewById(R.id.paytype_needpay_layout);
                    needPayView.setVisibility(View.GONE);
                    mWalletView.findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
                }

                // Deselecting the wallet re-enables the cash-on-delivery rows without checking the
                // balance.
                if (mCODPosView != null) {
                    mCODPosView.setEnabled(true);
                    TextView posTitleView = (TextView) mCODPosView.findViewById(R.id.paytype_title_tv);
                    posTitleView.setTextColor(getResources().getColor(R.color.black));
                    TextView posdiscribeView = (TextView) mCODPosView.findViewById(R.id.paytype_discribe_tv);
                    posdiscribeView.setVisibility(View.GONE);
                    ImageView posIv = (ImageView) mCODPosView.findViewById(R.id.paytype_iv);
                    posIv.setImageResource(R.drawable.icon_pay_cod_card);
                }

                if (mCODCashView != null) {
                    mCODCashView.setEnabled(true);
                    TextView cashTitleView = (TextView) mCODCashView.findViewById(R.id.paytype_title_tv);
                    cashTitleView.setTextColor(getResources().getColor(R.color.black));
                    TextView cashdiscribeView = (TextView) mCODCashView.findViewById(R.id.paytype_discribe_tv);
                    cashdiscribeView.setVisibility(View.GONE);
                    ImageView cashIv = (ImageView) mCODCashView.findViewById(R.id.paytype_iv);
                    cashIv.setImageResource(R.drawable.icon_pay_cod_cash);
                }


            }

        } else if (selectViewTag != 3 && selectViewTag != 2) {
            // Any tag except 7, 3 and 2, pollen's 8 included, lands here and re-enables a wallet
            // row that has a positive balance, clearing its tip.
            if (walletTotal > 0) {
                mWalletView.setEnabled(true);
                TextView walletTitleView = (TextView) mWalletView.findViewById(R.id.paytype_wallet_title_tv);
                walletTitleView.setTextColor(getResources().getColor(R.color.black));
                ImageView paytypeIv = (ImageView) mWalletView.findViewById(R.id.paytype_iv);
                paytypeIv.setImageResource(R.drawable.icon_wallet_normal);
                TextView walletdiscribeView = (TextView) mWalletView.findViewById(R.id.paytype_discribe_tv);
                walletdiscribeView.setVisibility(View.GONE);
            }
        } else {
            // Cash-on-delivery rows 3 and 2: with a partially covering balance, the wallet row is
            // disabled with a tip and its set-password button hidden. A balance that covers the
            // total leaves the row as it is.
            double payTotal = 0;
            try {
                payTotal = Double.parseDouble(mCheckoutInfo.amount.payTotal);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (payTotal > walletTotal && walletTotal > 0) {
                mWalletView.setEnabled(false);
                TextView walletdiscribeView = (TextView) mWalletView.findViewById(R.id.paytype_discribe_tv);
                walletdiscribeView.setText(getString(R.string.paytype_wallet_whithwonepay_tips));
                walletdiscribeView.setVisibility(View.VISIBLE);
                TextView walletTitleView = (TextView) mWalletView.findViewById(R.id.paytype_wallet_title_tv);
                walletTitleView.setTextColor(getResources().getColor(R.color.gray));
                ImageView paytypeIv = (ImageView) mWalletView.findViewById(R.id.paytype_iv);
                paytypeIv.setImageResource(R.drawable.icon_wallet_unselected);
                TextView bindBtn = (TextView) mWalletView.findViewById(R.id.paytyp_wallet_bt);
                bindBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the wallet; does nothing unless checkout info with a non-empty payTotal is set. When
     * the total exceeds the balance, the wallet is an add-on that switches on and off and reports
     * the shortfall or the full total. Otherwise it becomes the selected main method, and clicking
     * it again keeps it selected.
     */
    private void walletClickEvent(View view) {
        if (mCheckoutInfo != null && !TextUtils.isEmpty(mCheckoutInfo.amount.payTotal)) {
            double payTotal = 0;
            try {
                payTotal = Double.parseDouble(mCheckoutInfo.amount.payTotal);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (payTotal > walletTotal) {

                if (!view.isSelected()) {
                    view.setSelected(true);
                    mSelectModel.isUseWallet = true;

                    if (mPayTypeSelectListener != null) {
                        mPayTypeSelectListener.onSelected(payTotal - walletTotal);
                    }

                    // Selecting the wallet without a pay password shows the set-password button,
                    // matching the check validateWalletHasBind makes before paying.
                    if(!mWalletBaseInfo.isPayPasswdSet()){
                        mWalletView.findViewById(R.id.paytyp_wallet_bt).setVisibility(View.VISIBLE);
                    }

                } else {
                    view.setSelected(false);
                    mWalletView.findViewById(R.id.paytyp_wallet_bt).setVisibility(View.GONE);
                    mSelectModel.isUseWallet = false;
                    if (mPayTypeSelectListener != null) {
                        mPayTypeSelectListener.onSelected(payTotal);
                    }
                }
            } else {

                // A wallet that covers the total acts like a main row: it takes over mCurrentView
                // and deselects the previous row.
                if (!view.isSelected()) {
                    if (mCurrentView != null) {
                        mCurrentView.setSelected(false);
                    }
                    view.setSelected(true);
                    mSelectModel.isUseWallet = true;
                    mSelectModel.selectPayType = 7;
                    mCurrentView = view;
                }
                if (mPayTypeSelectListener != null) {
                    mPayTypeSelectListener.onSelected(payTotal);
                }

            }
        }
    }

    /**
     * Toggles the pollen add-on and reports the total minus pollenTotal (for example 100 - 12.5 =
     * 87.5), or the full total when switched off; a wallet deduction is not taken into account.
     * The total falls back to 0 when checkout info is missing, because it is dereferenced inside
     * the try.
     */
    private void pollenClickEvent(View view) {
        double payTotal = 0;
        try {
            payTotal = Double.parseDouble(mCheckoutInfo.amount.payTotal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView needPayTv = (TextView) mPollenView.findViewById(R.id.paytype_needpay_tv);

        if (!view.isSelected()) {
            view.setSelected(true);
            mSelectModel.isUsePollen = true;

            // The need-pay text is updated only when a select listener is set, because the update
            // sits inside this check.
            if (mPayTypeSelectListener != null) {
                mPayTypeSelectListener.onSelected(payTotal - pollenTotal);

                needPayTv.setText(NumberUtils.formatDouble2Scale(String.valueOf(payTotal - pollenTotal)));
            }
            // An unbound account sees the bind button and its tips once pollen is selected.
            if (!LFUserEntityKeeper.readAccessToken().isHasBoundMobile()) {
                mPollenView.findViewById(R.id.paytype_bind_bt).setVisibility(View.VISIBLE);
                mPollenView.findViewById(R.id.paytype_bind_tips).setVisibility(View.VISIBLE);
            }

        } else {
            view.setSelected(false);
            mPollenView.findViewById(R.id.paytype_bind_bt).setVisibility(View.GONE);
            mPollenView.findViewById(R.id.paytype_bind_tips).setVisibility(View.GONE);
            needPayTv.setText(NumberUtils.formatDouble2Scale(String.valueOf(payTotal)));
            mSelectModel.isUsePollen = false;
            if (mPayTypeSelectListener != null) {
                mPayTypeSelectListener.onSelected(payTotal);
            }
        }
    }

    /**
     * 判断支付订单是否存在海淘商品
     *
     * @return true   存在海淘商品
     *         false  不存在海淘商品
     */
    protected boolean hasHaitaoGoods(){
        // Returns false when checkout info or its amount is missing, for example before
        // setCheckoutInfo has been called.
        return (mCheckoutInfo!=null && mCheckoutInfo.amount!=null && mCheckoutInfo.amount.hasHaitaoGoods);
    }

    /**
     * Rebuilds the list from the supported-methods model. It clears the add-on flags and the main
     * container, adds the wallet and pollen rows first, then the main methods in an order set by
     * lastPayType, shows the expand row when rows were collapsed, and sends a local broadcast. The
     * order is WeChat, Alipay, COD, card for 1; Alipay, WeChat, COD, card for 4; card, WeChat,
     * Alipay, COD for 6.
     */
    @Override
    protected void fillPayTypeView(PayTypeSupportModel payModel) {
        // Reset because the wallet and pollen rows are rebuilt and reload their data;
        // updateWalletUI sets isUseWallet again when the balance is positive.
        mSelectModel.isUseWallet = false;
        mSelectModel.isUsePollen = false;
        // Only the main container is cleared here.
        mPayTypeContainer.removeAllViews();
        mPayTypeMoreContainer = (LinearLayout) rootview.findViewById(R.id.pay_type_more_container);
        mPayTypeCollapseView = rootview.findViewById(R.id.paytype_consignee_collapse_list_layout);
        mPayTypeCollapseView.setOnClickListener(this);
        // The wallet row is left out when the order has filterCashOnDelivery set.
        if (payModel.isVipWalletEnable && !order_info.filterCashOnDelivery) {
            addWalletPayTypeView(payModel.isVipWalletBind);
        }

        // Pollen is skipped for repeat payments and whenever the SwitchController flag is off.
        if (SwitchController.getInstance().isUsePollen() && order_info != null && !order_info.isPayAgain) {
            addPollenPayTypeView();
        }

        // 上次使用的支付方式排在前面：1 微信，4 支付宝，6 银行卡
        if (lastPayType == 1) {
            if (payModel.isWeiXinEnable) {
                addWeiXinPayTypeView();
            }
            if (payModel.isAliPayEnable) {
                addAliPayTypeView();
            }

            if (payModel.isCODEnable) {
                if (payModel.isCODPosEnable) {
                    mCODPosView = addOnePayTypeView(3, getString(R.string.pay_type_cod_card),
                            R.drawable.ic_pay_cos);
                }
                if (payModel.isCODCashEnable) {
                    mCODCashView = addOnePayTypeView(2, getString(R.string.pay_type_cod_cash),
                            R.drawable.ic_pay_cos);
                }
            }
            if (payModel.isCardEnable) {
                addBankPayTypeView(6, getString(R.string.pay_type_card), R.drawable.ic_pay_card);
            }
        } else if (lastPayType == 4) {

            if (payModel.isAliPayEnable) {
                addAliPayTypeView();
            }
            if (payModel.isWeiXinEnable) {
                addWeiXinPayTypeView();
            }
            if (payModel.isCODEnable) {
                if (payModel.isCODPosEnable) {
                    mCODPosView = addOnePayTypeView(3, getString(R.string.pay_type_cod_card),
                            R.drawable.ic_pay_cos);
                }
                if (payModel.isCODCashEnable) {
                    mCODCashView = addOnePayTypeView(2, getString(R.string.pay_type_cod_cash),
                            R.drawable.ic_pay_cos);
                }
            }

            if (payModel.isCardEnable) {
                addBankPayTypeView(6, getString(R.string.pay_type_card), R.drawable.ic_pay_card);
            }
        } else if (lastPayType == 6) {
            // Card comes first in this branch and is not added again after the cash-on-delivery
            // rows.
            if (payModel.isCardEnable) {
                addBankPayTypeView(6, getString(R.string.pay_type_card), R.drawable.ic_pay_card);
            }
            if (payModel.isWeiXinEnable) {
                addWeiXinPayTypeView();
            }
            if (payModel.isAliPayEnable) {
                addAliPayTypeView();
            }
            if (payModel.isCODEnable) {
                if (payModel.isCODPosEnable) {
                    mCODPosView = addOnePayTypeView(3, getString(R.string.pay_type_cod_card),
                            R.drawable.ic_pay_cos);
                }
                if (payModel.isCODCashEnable) {
                    mCODCashView = addOnePayTypeView(2, getString(R.string.pay_type_cod_cash),
                            R.drawable.ic_pay_cos);
                }
            }

        } else {
            // Default order for any lastPayType other than 1, 4 or 6; it is the same as for 1.
            if (payModel.isWeiXinEnable) {
                addWeiXinPayTypeView();
            }
            if (payModel.isAliPayEnable) {
                addAliPayTypeView();
            }
            if (payModel.isCODEnable) {
                if (payModel.isCODPosEnable) {
                    mCODPosView = addOnePayTypeView(3, getString(R.string.pay_type_cod_card),
                            R.drawable.ic_pay_cos);
                }
                if (payModel.isCODCashEnable) {
                    mCODCashView = addOnePayTypeView(2, getString(R.string.pay_type_cod_cash),
                            R.drawable.ic_pay_cos);
                }
            }
            if (payModel.isCardEnable) {
                addBankPayTypeView(6, getString(R.string.pay_type_card), R.drawable.ic_pay_card);
            }
        }


        // Like the row builders' condition, but requiring a second row, so the expand row appears
        // only when rows may have been collapsed.
        if (mPayTypeCount >= 2 && mLastPayTypeValue != 0 && !order_info.isPayAgain) {
            mPayTypeCollapseView.setVisibility(View.VISIBLE);
        }

        // Sent once the rows are built; the wallet and pollen rows may still be waiting for their
        // data.
        Intent it = new Intent("action_paytype_load_complete");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
    }

    /**
     * Reloads wallet data and first resets the wallet row, if it exists, to a loading look. The
     * request is sent even when there is no wallet row. Success goes through updateWalletUI, which
     * again applies the automatic selection and the listener call for a positive balance.
     */
    public void refreshWalletBaseInfo() {

        if (mWalletView != null) {
            final ProgressBar loadingPb = (ProgressBar) mWalletView.findViewById(R.id.paytype_loading_pb);
            loadingPb.setVisibility(View.VISIBLE);
            mWalletView.findViewById(R.id.paytyp_wallet_bt).setVisibility(View.GONE);
            final View needPayView = mWalletView.findViewById(R.id.paytype_needpay_layout);
            needPayView.setVisibility(View.GONE);
            mWalletView.findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
            mWalletView.findViewById(R.id.paytype_wallet_title_tv).setVisibility(View.GONE);
        }

        WalletCreator.getWalletController().requestWalletBaseInfo(getActivity(), new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    mWalletBaseInfo = (WalletBaseInfo) data;
                    updateWalletUI();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // Failure shows the balance label again but keeps the last wallet data and
                // walletTotal.
                if (mWalletView != null) {
                    mWalletView.findViewById(R.id.paytype_loading_pb).setVisibility(View.GONE);
                    mWalletView.findViewById(R.id.paytype_wallet_title_tv).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reloads pollen data, for example after a successful bind, and runs only when the pollen row
     * exists. Unlike the first load, a failure here hides the whole row.
     */
    private void refreshPollenBaseInfo() {
        if (mPollenView != null) {
            final ProgressBar loadingPb = (ProgressBar) mPollenView.findViewById(R.id.paytype_loading_pb);
            loadingPb.setVisibility(View.VISIBLE);
            mPollenView.findViewById(R.id.paytype_bind_bt).setVisibility(View.GONE);
            mPollenView.findViewById(R.id.paytype_bind_bt).setVisibility(View.GONE);
            mPollenView.findViewById(R.id.paytype_bind_tips).setVisibility(View.GONE);
            mPollenView.findViewById(R.id.paytype_title_tv).setVisibility(View.GONE);
            mPollenView.findViewById(R.id.paytype_discribe_tv).setVisibility(View.GONE);

            PollenCreator.getPollenController().requestPollenBaseInfo(getActivity(), areaId, new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    // The title was hidden for the reload, so both outcomes show it again.
                    mPollenView.findViewById(R.id.paytype_title_tv).setVisibility(View.VISIBLE);
                    if (data != null) {
                        mPollenPayInfo = (PollenPayItem) data;
                        updatePollenUI();
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    mPollenView.findViewById(R.id.paytype_title_tv).setVisibility(View.VISIBLE);
                    loadingPb.setVisibility(View.GONE);
                    mPollenView.setVisibility(View.GONE);
                }

            });
        }
    }
}
