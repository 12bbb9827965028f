/*
 * Builds the personal-center screen: a pull-to-zoom scroll view with a header, a user name or
 * login area, a member-level badge, a coupon count, an order panel with unpaid and unreceived
 * badges, and an embedded ad fragment. The base wrapper's hooks set it up in turn: initView finds
 * the views, initListener wires clicks and registers a local broadcast receiver, and initData
 * starts the first user, member, order and ad requests. Session and order broadcasts then re-run
 * those requests so the screen follows the login state, and onDestroy unregisters the receiver.
 * Page-view statistics are sent from onResume and onHiddenChanged through one CpPage object.
 */
package com.britenix.lafaso.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.custom.AdFragmentCreator;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.advertise.ui.AdFragment;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.wallet.Wallet;
import com.britenix.lafaso.R;
import com.britenix.lafaso.acsservice.custom.PelneRiaAcsServiceCreator;
import com.britenix.lafaso.common.AdZoneConfig;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.SwitchController;
import com.britenix.lafaso.eggs.EggsActivityPelneria;
import com.britenix.lafaso.order.control.OrderUitls;
import com.britenix.lafaso.pollen.control.PollenCreator;
import com.britenix.lafaso.pollen.model.entity.MemberTotalModel;
import com.britenix.lafaso.recentview.creator.RecentViewCreator;
import com.britenix.lafaso.returngoods.ui.MyBankListActivity;
import com.britenix.lafaso.sdkwrapper.BaseFragmentWrapper;
import com.britenix.lafaso.session.control.LFSessionController;
import com.synerel.sdk.session.model.entity.UserInfo;
import com.britenix.lafaso.session.model.request.UserInfoParam;
import com.britenix.lafaso.ui.activity.FeedBackActivity;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.SettingActivity;
import com.britenix.lafaso.ui.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.britenix.lafaso.utils.StatisticsHelper;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.vippms.control.PelneRiaCouponController;

/**
 * The fragment itself is the click listener for the header and menu rows, while the order panel
 * has its own listener in OrderPanelWrapper.
 */
public class MyCenterFragment extends BaseFragmentWrapper implements View.OnClickListener {

    private ImageView mUserIconImg;
    private TextView mUserNameTv;
    private TextView mLoginTv;

    private LinearLayout mAdView;

    /**
     * Host activity, captured in initView and used for inflating, navigation and the support
     * fragment manager, so it is null until initView has run.
     */
    private FragmentActivity mContext;
    TextView mCounponNumTv;
    ImageView mMemberTv;
    OrderPanelWrapper mOrderPanelWrapper;
    /**
     * Last member summary from the member request; set back to null when logged out, and the badge
     * click only opens the member page while it is non-null.
     */
    MemberTotalModel member;

    /**
     * True while a coupon-count request is in flight so onHiddenChanged does not start a second
     * one; both callbacks reset it.
     */
    boolean mIsCouponNumLoading = false;

    private CpPage mCpPage;
    /**
     * Set in onAttach when the host is MainActivity; together with mShouldSendCp it makes the
     * first onResume skip the page event.
     */
    private boolean mIsFirstNotSend;
    private boolean mShouldSendCp;

    /**
     * Badge icons ordered by member level; requestMemberBaseInfo picks the index from
     * member.total.
     */
    int[] degreeDrawables = new int[] { R.drawable.icon_member_v1,
            R.drawable.icon_member_v2, R.drawable.icon_member_v3,
            R.drawable.icon_member_v4, R.drawable.icon_member_v5 };

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_my_center;
    }

    @Override
    protected void initView(View rootView) {
        // Captured before loadViewForCode, which needs it for LayoutInflater.
        mContext = getActivity();
        //重写初始化view
        loadViewForCode(rootView);
        mUserNameTv = (TextView) rootView.findViewById(R.id.user_name_textView);
        mMemberTv = (ImageView) rootView.findViewById(R.id.user_member_imageView);
        mLoginTv = (TextView) rootView.findViewById(R.id.btn_login);
        mUserIconImg = (ImageView) rootView.findViewById(R.id.img_user_icon);
        mAdView = (LinearLayout) rootView.findViewById(R.id.advert_view);
        mCounponNumTv = (TextView) rootView.findViewById(R.id.coupon_num_tv);
        // The wrapper binds its own click handlers and badge views inside the order layout.
        mOrderPanelWrapper = new OrderPanelWrapper(mRootView.findViewById(R.id.layout_account_order));
    }

    private void loadViewForCode(View v)
    {
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) v.findViewById(R.id.scroll_view);
        // The header, zoom and content layouts are inflated with no parent, so the header's size
        // is set explicitly at the end of this method.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.my_center_head, null, false);
        // Header taps feed the easter-egg counter, not the fragment's onClick.
        headView.setOnClickListener(mDoubleClickListener);
        View zoomView = LayoutInflater.from(mContext).inflate(R.layout.my_center_zoom_view, null, false);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.my_center_content, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        int screentWith= AndroidUtils.getDisplayWidth();
        // Height is a fixed 388:640 share of screen width, multiplied before dividing so integer
        // division does not round the ratio to 0; e.g. width 1080 gives 1080 * 388 / 640 = 654
        // (654.75 truncated).
        int mScreenHeight= screentWith * 388 / 640;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screentWith, mScreenHeight);
        scrollView.setHeaderLayoutParams(layoutParams);
    }

    @Override
    protected void initListener() {
        // Every menu row shares this fragment's onClick, which switches on the view id.
        mMemberTv.setOnClickListener(this);
        mRootView.findViewById(R.id.btn_login).setOnClickListener(this);
        mRootView.findViewById(R.id.img_user_icon).setOnClickListener(this);
        mRootView.findViewById(R.id.setting_icon).setOnClickListener(this);
        mRootView.findViewById(R.id.walle_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.huafen_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.bank_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.coupons_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.feedback_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.customservice_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.about_layout).setOnClickListener(this);
        mRootView.findViewById(R.id.recent_view_layout).setOnClickListener(this);
        //注册一些广播
        LocalBroadcasts.registerLocalReceiver(mReceiver, SessionActionConstants.SESSION_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_LOGOUT, SessionActionConstants.SESSION_REGISTER_SUCCESS,
                OrderActionConstants.ORDER_CREATE_ACTION, OrderActionConstants.ORDERS_REFRESH_ACTION);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Initial loads run in this order: user info, member badge, order badges, ad fragment,
        // then the statistics page object that onResume and onHiddenChanged pass to CpPage.enter.
        requestUserInfo();
        requestMemberBaseInfo();
        mOrderPanelWrapper.requestAndRefreshOrderStatus();
        initAdData();
        mCpPage = new CpPage(Cp.page.MYCENTER_PAGE);
    }

    final void requestMemberBaseInfo() {
        // Logged out: clearing member makes a badge tap do nothing, and the badge is hidden.
        if (!Session.isLogin()) {
            member = null;
            mMemberTv.setVisibility(View.GONE);
            return;
        }
        // The request is only made when the switch controller's isShowMark returns true; otherwise
        // the badge keeps its current visibility.
        if (SwitchController.getInstance().isShowMark()) {
            PollenCreator.getPollenController().requestMemberBaseInfo(new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    // A null result leaves the badge as it was.
                    if (data != null) {
                        mMemberTv.setVisibility(View.VISIBLE);
                        member = (MemberTotalModel) data;
                        // Thresholds map total to a level: below 200 gives index 0, 200 to 499
                        // index 1, 500 to 1499 index 2, 1500 to 2999 index 3, and 3000 or more
                        // index 4; e.g. a total of 1200 shows icon_member_v3.
                        if (member.total < 200) {
                            mMemberTv.setImageResource(degreeDrawables[0]);
                        } else if (member.total < 500) {
                            mMemberTv.setImageResource(degreeDrawables[1]);
                        } else if (member.total < 1500) {
                            mMemberTv.setImageResource(degreeDrawables[2]);
                        } else if (member.total < 3000) {
                            mMemberTv.setImageResource(degreeDrawables[3]);
                        } else if (member.total >= 3000) {
                            mMemberTv.setImageResource(degreeDrawables[4]);
                        } else {
                            mMemberTv.setVisibility(View.GONE);

                        }
                    }
                }
            });
        }
    }

    final void requestUserInfo() {
        // Only logged-in users are queried; the logged-out display comes from
        // refreshUserStatus(null) in the receiver.
        if (Session.isLogin()) {
            UserInfoParam param = new UserInfoParam();
            // Token and secret are read from the current session's user entity.
            param.userToken = Session.getUserEntity().userToken;
            param.setUserSecret(Session.getUserEntity().getUserSecret());
            param.setMobileFormat("2");
            ((LFSessionController) SessionCreator.getSessionController()).getUserInfoByMobileFormat(param,
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            UserInfo userInfo = (UserInfo) data;
                            // The result goes to refreshUserStatus, which prefers the bound mobile
                            // number over the session user name.
                            refreshUserStatus(userInfo);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        // Failure only defers to the base callback, so the name shown stays
                        // whatever refreshUserStatus last set.
                        super.onFailed(status);
                    }
                });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_user_icon:
        // Icon and login button share one branch: they start login only when logged out and are
        // ignored otherwise.
        case R.id.btn_login:
            if (!Session.isLogin()) {
                SessionCreator.getSessionFlow().enterNormalLogin(mContext);

            }
            break;
        case R.id.user_member_imageView:
            // The badge opens the member page only after member info has loaded.
            if (member != null)
                PollenCreator.getPollenFlow().enterMemberActivity(mContext,
                    member);
            break;
        case R.id.setting_icon:
            Intent intent = new Intent(mContext, SettingActivity.class);
            startActivity(intent);
            break;
        case R.id.coupons_layout:
            VipPMSCreator.getVipPMSController().enterPMS(mContext);
            break;
        case R.id.huafen_layout:
            // Login-gated entries pass a callback to Session.startNormalLogin and re-check
            // Session.isLogin() inside it, so if the flow ends without a session nothing opens.
            Session.startNormalLogin(mContext, new SessionCallback() {

                @Override
                public void callback(UserEntity data) {
                    if (Session.isLogin()) {
                        PollenCreator.getPollenFlow().enterPollenActivity(
                            mContext);

                    }

                }
            });
            break;
        case R.id.walle_layout:
            Session.startNormalLogin(mContext, new SessionCallback() {

                @Override
                public void callback(UserEntity data) {
                    if (Session.isLogin()) {
                        Wallet.enterWallet(mContext);
                    }
                }
            });
            break;
        case R.id.bank_layout:
            Session.startNormalLogin(mContext, new SessionCallback() {

                @Override
                public void callback(UserEntity data) {
                    if (Session.isLogin()) {
                        MyBankListActivity.startMe(mContext);
                    }

                }
            });
            break;
        case R.id.recent_view_layout:
            Session.startNormalLogin(getActivity(), new SessionCallback() {

                @Override
                public void callback(UserEntity data) {
                    if (Session.isLogin()) {
                        RecentViewCreator.getRecentViewFlow().enterRecentViewList(getActivity());
                    }
                }
            });
            break;

        case R.id.feedback_layout:
            Session.startNormalLogin(getActivity(), new SessionCallback() {

                @Override
                public void callback(UserEntity data) {
                    if (Session.isLogin()) {
                        Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                        startActivity(intent);
                    }
                }
            });
            break;
        case R.id.customservice_layout:
            // Customer service opens without a login gate.
            PelneRiaAcsServiceCreator.getPelneRiaAcsServiceFlow().enterAcsService(mContext);
            break;
        case R.id.about_layout:
            // Opens a fixed about page in the common web activity, titled with the account_about
            // string.
            Cordova.startCommonWebActivity(mContext,
                    "http://static.example/apps/about/about.html",
                    getString(R.string.account_about));
            break;
        default:
            break;
        }
    }

    private void initAdData() {
        // The ad fragment goes through the activity's support fragment manager into the
        // advert_view container.
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        AdFragment adFragment = getAdFragment();
        // When no fragment is available the transaction is still committed, just with nothing
        // added.
        if (adFragment != null) {
            transaction.add(R.id.advert_view, adFragment);
        }
        try {
            // commitAllowingStateLoss lets the commit proceed even after the activity has saved
            // its state, and any exception is only printed so the screen still loads without the
            // ad.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdFragment getAdFragment()
    {
        // The creator returns the ad fragment by type and may return null, in which case null is
        // passed back.
        AdFragment adFragment = (AdFragment) (AdFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_AD_AdFragment));
        if (adFragment == null)
        {
            adFragment = null;
        } else
        {
            // Size comes from the user-center constants in AdZoneConfig.
            adFragment.setWidth(AdZoneConfig.USERCENTER_AD_WIDTH);
            adFragment.setHeight(AdZoneConfig.USERCENTER_AD_HEIGHT);

            adFragment.setRequestAdCallback(new AdFragment.RequestAdCallback()
            {
                @Override
                public void onEmptyAdReceived()
                {
                    // An empty or failed ad hides the whole ad container so no blank gap remains.
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onGetAdFailed(VipAPIStatus vipAPIStatus)
                {
                    mAdView.setVisibility(View.GONE);
                }
            });
            // Request parameters are fixed strings plus the warehouse key and a resolution of the
            // form width x height, e.g. "1080x1920".
            GetAdvertiseParam param = new GetAdvertiseParam();
            param.setAppName("pelneria_android");
            param.setWarehouse(AppConfig.WAREHOUSE_KEY);
            param.setResolution(AndroidUtils.getDisplayWidth() + "x" + AndroidUtils.getDisplayHeight());
            param.setZoneId("305");
            param.setVersion("4.6.0");
            adFragment.setGetAdParameter(param);
        }

        return adFragment;
    }

    protected void refreshUserStatus(UserInfo userinfo)
    {
        // The shown state follows Session.isLogin() at call time, not the userinfo argument.
        if (Session.isLogin())
        {
            mUserNameTv.setVisibility(View.VISIBLE);
            mLoginTv.setVisibility(View.GONE);
            // A null userinfo, as the receiver passes, or a blank bound mobile falls back to the
            // session user name.
            if ((userinfo != null) && (StringUtils.isNotBlank(userinfo.getBindMobile())))
            {
                mUserNameTv.setText(userinfo.getBindMobile());
            } else
            {
                mUserNameTv.setText(Session.getUserEntity().getUserName());
            }
            mUserIconImg.setImageResource(R.drawable.pelneria_head_default);
        } else
        {
            mUserNameTv.setVisibility(View.GONE);
            mLoginTv.setVisibility(View.VISIBLE);

            // When showing the logged-out state the order module is also reset.
            Order.resetOrder();

            // Logged out, the icon shows a translucent colour resource instead of the head image.
            mUserIconImg.setImageResource(R.color.alpha_40_black);
        }
    }

    public void requestCouponUsableNum()
    {
        // Logged out: the count text is cleared and no request is made.
        if (!Session.isLogin())
        {
            mCounponNumTv.setText("");
        } else
        {
            mIsCouponNumLoading = true;
            ((PelneRiaCouponController) CouponCreator.getCouponController()).requestCouponUsableNum(new VipAPICallback()
            {
                @Override
                public void onFailed(VipAPIStatus status)
                {
                    mIsCouponNumLoading = false;
                }

                @Override
                public void onSuccess(Object data)
                {
                    mIsCouponNumLoading = false;
                    // The result is unboxed as an Integer; e.g. 3 shows coupon_num_tip formatted
                    // with 3, while 0 or less clears the text.
                    int couponNum = (Integer) data;
                    if (couponNum > 0)
                    {
                        MyCenterFragment.this.mCounponNumTv.setText(getResources().getString(R.string.coupon_num_tip, couponNum));
                    } else
                    {
                        MyCenterFragment.this.mCounponNumTv.setText("");
                    }
                }
            });
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The actions handled here are exactly those registered in initListener.
            String action = intent.getAction();
            if (action.equals(SessionActionConstants.SESSION_LOGIN_SUCCESS)
                    || action.equals(SessionActionConstants.SESSION_LOGOUT)
                    || action.equals(SessionActionConstants.SESSION_REGISTER_SUCCESS)) {
                // After login, logout or register the view is redrawn at once from session state
                // with null info, then the statistics user is updated and user info, order badges,
                // coupon count and member badge are all requested again.
                refreshUserStatus(null);
                // update user info for logs
                StatisticsHelper.getInstance().updateUserInfo(Session.getUserEntity());

                // 登录，注册， 退出成功后，重新请求用户信息
                requestUserInfo();
                mOrderPanelWrapper.requestAndRefreshOrderStatus();
                requestCouponUsableNum();
                requestMemberBaseInfo();
            } else if (action.equals(OrderActionConstants.ORDER_CREATE_ACTION)
                    || action.equals(OrderActionConstants.ORDERS_REFRESH_ACTION)) {
                // Order events only redraw the badges from counts Order already holds, with no new
                // request.
                mOrderPanelWrapper.refreshOrderStatus();
            }
        }
    };

    /**
     * Inner, non-static class that reaches the fragment's mContext and owns the two order badges.
     */
    class OrderPanelWrapper implements View.OnClickListener
    {

        TextView mPrePayTipView;
        TextView mPreRecTipView;

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {

            case R.id.order_panel_unreceive:

                Session.startNormalLogin(MyCenterFragment.this.mContext, new SessionCallback() {

                    @Override
                    public void callback(UserEntity data) {
                        if (!Session.isLogin()) {
                            return;
                        }
                        // The order data is refreshed before the unreceived list is shown.
                        Order.refreshOrder(MyCenterFragment.this.mContext);

                        Order.showUnReceiveOrder(MyCenterFragment.this.mContext);
                    }
                });

                break;

            case R.id.order_panel_all:
                Session.startNormalLogin(MyCenterFragment.this.mContext, new SessionCallback() {

                    @Override
                    public void callback(UserEntity data) {

                        if (!Session.isLogin()) {
                            return;
                        }

                        Order.refreshOrder(MyCenterFragment.this.mContext);
                        Order.showOrderAll(MyCenterFragment.this.mContext);
                    }
                });
                break;
            case R.id.order_panel_unpaid:
                // The unpaid entry goes straight to the OrderUitls helper, with no login gate
                // here.
                OrderUitls.refrshAndEnterOrderUnPaidList(mContext);

                break;
            }

        }

        private OrderPanelWrapper(View view)
        {
            // Binds the three order entries to this wrapper's onClick and keeps the two badge
            // views for setupOrderTip.
            view.findViewById(R.id.order_panel_unpaid).setOnClickListener(this);
            view.findViewById(R.id.order_panel_unreceive).setOnClickListener(this);
            view.findViewById(R.id.order_panel_all).setOnClickListener(this);
            mPrePayTipView = (TextView) view.findViewById(R.id.order_panel_pre_pay_tip);
            mPreRecTipView = (TextView) view.findViewById(R.id.order_panel_pre_receive_tip);
        }

        public void refreshOrderStatus() {
            // Logged out, both badges are hidden; logged in, they are redrawn from current counts
            // without a request.
            if (!Session.isLogin()) {
                mPrePayTipView.setVisibility(View.GONE);
                mPreRecTipView.setVisibility(View.GONE);
            } else {
                setupOrderTip();
            }
        }

        /**
         * Unlike refreshOrderStatus, this fetches orders first and redraws the badges only on
         * success.
         */
        public void requestAndRefreshOrderStatus() {
            if (!Session.isLogin()) {
                mPrePayTipView.setVisibility(View.GONE);
                mPreRecTipView.setVisibility(View.GONE);
            } else {
                Order.requestOrders(mContext, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        setupOrderTip();
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        // Failure shows the status message as a toast and leaves the badges
                        // unchanged.
                        ToastUtils.showToast(status.getMessage());
                    }
                });
            }
        }

        final void setupOrderTip() {
            // A count of 2 shows the badge with text "2"; 0 hides it, and visibility is only
            // changed when it differs from the wanted state.
            int unPaidNumber = Order.getUnPaidNumber();
            if (unPaidNumber != 0) {
                if (mPrePayTipView.getVisibility() != View.VISIBLE) {
                    mPrePayTipView.setVisibility(View.VISIBLE);
                }
                mPrePayTipView.setText(String.valueOf(unPaidNumber));
            } else if (mPrePayTipView.getVisibility() == View.VISIBLE) {
                mPrePayTipView.setVisibility(View.GONE);
            }

            int unReceiverNumber = Order.getUnReceiverNumber();
            if (unReceiverNumber != 0) {
                if (mPreRecTipView.getVisibility() != View.VISIBLE) {
                    mPreRecTipView.setVisibility(View.VISIBLE);
                }
                mPreRecTipView.setText(String.valueOf(unReceiverNumber));
            } else if (mPreRecTipView.getVisibility() == View.VISIBLE) {
                mPreRecTipView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MainActivity host delays the first page event.
        mIsFirstNotSend = activity instanceof MainActivity;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Under MainActivity the first resume only sets mShouldSendCp and sends nothing, and later
        // resumes send when the fragment is not hidden; with any other host every resume while not
        // hidden sends.
        if (mIsFirstNotSend && !mShouldSendCp) {
            mShouldSendCp = true;
        } else if (!isHidden()) {
            CpPage.enter(mCpPage);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible the page event is sent and the coupon count is refreshed unless a
        // request is still loading.
        if (!hidden) {
            CpPage.enter(mCpPage);
            if (!mIsCouponNumLoading) {
                requestCouponUsableNum();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initListener.
        LocalBroadcasts.unregisterLocalReceiver(mReceiver);
    }

    private int mEggCount = 0;
    // five taps on the header within five seconds open the easter egg page
    View.OnClickListener mDoubleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The first tap schedules a reset after 5000 ms on the application handler; e.g. taps
            // at 0, 1, 2, 3 and 4 seconds reach 5 and open the page, while a fifth tap after the
            // reset counts as 1 and starts a new window.
            mEggCount ++;
            if(mEggCount == 1)
            {
                BaseApplication.getHandler().postDelayed(new Runnable()
                {

                    @Override
                    public void run() {
                        mEggCount = 0;
                    }
                }, 5000);
            }
            if(mEggCount >= 5)
            {
                Intent intent = new Intent(getContext(), EggsActivityPelneria.class);
                startActivity(intent);
                // The count is reset after opening so the next tap starts over.
                mEggCount = 0;
            }
        }
    };
}
