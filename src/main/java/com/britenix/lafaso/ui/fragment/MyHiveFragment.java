/*
 * Builds the account screen: a fragment that shows the user's name and avatar, a member-level
 * badge, a coupon count, order status and two ad images, and sends taps on its entries to other
 * screens, many of them behind a login step. initView binds the views, initListener makes this
 * fragment the single click handler, and initData starts the asynchronous requests whose callbacks
 * fill in those views. Login, logout, register, order and profile-change broadcasts re-run the
 * same requests, so the screen follows session state. Showing the fragment again re-sends the page
 * statistic and refreshes the coupon count and orders. Shared state is the last member model, a
 * coupon-loading flag and two flags that decide when the page statistic is sent.
 */
package com.britenix.lafaso.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.utils.AdImageUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.glide.GlideCircleTransform;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.entity.UserInfo;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.utils.GrowingIoUtils;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.wallet.Wallet;
import com.jalsalia.sdk.push.NotificationManage;
import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.acsservice.custom.PelneRiaAcsServiceCreator;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.common.PelneRiaActionConstants;
import com.britenix.lafaso.control.SwitchController;
import com.britenix.lafaso.favorite.ui.FavActivity;
import com.britenix.lafaso.pollen.control.PollenCreator;
import com.britenix.lafaso.pollen.model.entity.MemberTotalModel;
import com.britenix.lafaso.recentview.ui.RecentViewActivity;
import com.britenix.lafaso.returngoods.ui.MyBankListActivity;
import com.britenix.lafaso.sdkwrapper.BaseFragmentWrapper;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.ui.activity.FeedBackActivity;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.SettingActivity;
import com.britenix.lafaso.ui.activity.UserInfoActivity;
import com.britenix.lafaso.ui.view.OrderContainerView;
import com.britenix.lafaso.ui.widget.HiveCustomView;
import com.britenix.lafaso.utils.SharedPreferenceUtil;
import com.britenix.lafaso.utils.StatisticsHelper;
import com.britenix.lafaso.utils.StringHelper;
import com.britenix.lafaso.vippms.control.PelneRiaCouponController;

import java.util.List;
import java.util.Map;

public class MyHiveFragment extends BaseFragmentWrapper implements View.OnClickListener {
    /**
     * Preference key for a flag that starts false; the favorites tap sets it to true and clears
     * the favorites badge, so the badge is cleared only on the first such tap.
     */
    private static final String SP_SHOW_NEW_MYFAV = "SP_SHOW_NEW_MYFAV";
    private static final String SP_SHOW_CASE_AVATAR = "SHOW_CASE_AVATAR";
    private FragmentActivity mContext;
    private OrderContainerView mOrderContainerView;
    private ImageView mMemberIv;
    private ImageView mUserAvatar;
    private TextView mUserNameTv;
    private TextView mLoginTv;

    /**
     * Badge images ordered from lowest to highest tier; requestMemberInfo picks index 0 to 4 by
     * the member total, so the order of this array must match those thresholds.
     */
    private int[] mDegreeDrawables = { R.drawable.icon_member_v1, R.drawable.icon_member_v2,
            R.drawable.icon_member_v3, R.drawable.icon_member_v4, R.drawable.icon_member_v5 };
    /**
     * Null while logged out or until the member request succeeds; the badge click does nothing
     * while it is null.
     */
    private MemberTotalModel mMemberInfo;
    private HiveCustomView mCouponView;
    /**
     * Set on the first resume inside MainActivity; that resume sends no page statistic, and later
     * resumes send it while the fragment is visible.
     */
    private boolean mShouldSendCp;
    /**
     * True when the host is MainActivity; together with mShouldSendCp it skips the page statistic
     * only on the first resume there.
     */
    private boolean mIsFirstNotSend;
    /**
     * Created in initData and passed to CpPage.enter from onResume and onHiddenChanged.
     */
    private CpPage mCpPage;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_home_myhive;
    }

    @Override
    protected void initView(View rootView) {
        // The host activity, captured here and used later by click handlers and request callbacks
        // to start screens.
        mContext = getActivity();
        mMemberIv = (ImageView) rootView.findViewById(R.id.myhive_member_iv);
        mUserAvatar = (ImageView) rootView.findViewById(R.id.myhive_avatar_iv);
        mUserNameTv = (TextView) rootView.findViewById(R.id.myhive_username_tv);
        mLoginTv = (TextView) rootView.findViewById(R.id.myhive_login_tv);
        mCouponView = (HiveCustomView) rootView.findViewById(R.id.myhive_mycoupon_view);
        mOrderContainerView = (OrderContainerView) rootView.findViewById(R.id.order_view);
        // The recommend entry gets a click handler only when the switch flag is on; otherwise it
        // is removed from the layout.
        View recommendView = mRootView.findViewById(R.id.myhive_recommend_view);
        if (SwitchController.getInstance().isRecommendFlag()) {
            recommendView.setOnClickListener(this);
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // Every entry routes to onClick; the recommend entry was already wired in initView, so it
        // is not listed here.
        mRootView.findViewById(R.id.myhive_setting_ib).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_member_iv).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_mywallet_view).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_mypollen_view).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_mybank_view).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_mycoupon_view).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_myfavirate_view).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_myrecent_view).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_myfeedback_view).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_myacs_view).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_myabout_view).setOnClickListener(this);
        mRootView.findViewById(R.id.myhive_avatar_iv).setOnClickListener(this);
        // The login text and the user name lead to enterUserInfo, just like the avatar.
        mLoginTv.setOnClickListener(this);
        mUserNameTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cases that call Session.startNormalLogin open their target only inside the callback and
        // only if the user is logged in by then, so closing the login screen leaves the user here.
        switch (v.getId()) {
            case R.id.myhive_avatar_iv:
            case R.id.myhive_username_tv:
            case R.id.myhive_login_tv:
                enterUserInfo();
                break;
            case R.id.myhive_member_iv: {
                // Opens the member screen only once requestMemberInfo has stored a model.
                if (mMemberInfo != null) {
                    PollenCreator.getPollenFlow().enterMemberActivity(mContext, mMemberInfo);
                }
            }
                break;
            case R.id.myhive_setting_ib: {
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.myhive_mycoupon_view:
                // Coupons open with no login check here.
                VipPMSCreator.getVipPMSController().enterPMS(mContext);
                break;
            case R.id.myhive_mypollen_view:
                Session.startNormalLogin(mContext, new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            PollenCreator.getPollenFlow().enterPollenActivity(mContext);
                        }
                    }
                });
                break;
            case R.id.myhive_mywallet_view:
                Session.startNormalLogin(mContext, new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            Wallet.enterWallet(mContext);
                        }
                    }
                });
                break;
            case R.id.myhive_mybank_view:
                Session.startNormalLogin(mContext, new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            MyBankListActivity.startMe(mContext);
                        }
                    }
                });
                break;
            case R.id.myhive_myfavirate_view: {
                Session.startNormalLogin(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            // Reads the stored flag with false as the default, so the first tap
                            // after install clears the badge and later taps skip that step.
                            boolean hasOldNotifaction = (Boolean) SharedPreferenceUtil.get(
                                    LeApplication.getAppContext(), SP_SHOW_NEW_MYFAV, false);
                            if (!hasOldNotifaction) {
                                SharedPreferenceUtil.put(LeApplication.getAppContext(), SP_SHOW_NEW_MYFAV,
                                        true);
                                // Looks the view up again at callback time; the null check covers
                                // a callback that returns after the view tree is gone.
                                HiveCustomView customView = (HiveCustomView) mRootView
                                        .findViewById(R.id.myhive_myfavirate_view);
                                if (customView != null) {
                                    customView.setNotifactionValue("");
                                    customView.getNotifactionView().setVisibility(View.INVISIBLE);
                                }
                            }

                            // Favorites open whether or not the badge was cleared.
                            FavActivity.startMe(mContext);
                        }
                    }

                });
            }
                break;
            case R.id.myhive_myrecent_view:
                // Recently viewed items open with no login step.
                RecentViewActivity.startMe(mContext);
                break;
            case R.id.myhive_recommend_view:
                String url = "http://promo.example/b/3e9298b988eb80f0";
                // A fixed web page opens with a null title.
                Cordova.startCommonWebActivity(mContext, url, null);
                break;
            case R.id.myhive_myfeedback_view: {
                Session.startNormalLogin(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
                break;
            case R.id.myhive_myacs_view:
                // After-sales service opens with no login check here.
                PelneRiaAcsServiceCreator.getPelneRiaAcsServiceFlow().enterAcsService(mContext);
                break;
            case R.id.myhive_myabout_view:
                // The about page opens with its title taken from account_about.
                Cordova.startCommonWebActivity(
                                mContext,
                                "http://static.example/pea-apps/apps/about/about.html",
                                getString(R.string.account_about));
                break;
            default:
                break;
        }
    }


    /**
     * When logged out, this only starts the login flow and opens nothing afterward; user info
     * opens only for a user who is already logged in.
     */
    private void enterUserInfo() {
        if (!Session.isLogin()) {
            SessionCreator.getSessionFlow().enterNormalLogin(mContext);
        } else {
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // mCpPage is built before the requests start. The coupon count is not asked for here; it
        // loads when the fragment is shown or on a session broadcast.
        mCpPage = new CpPage(Cp.page.MYCENTER_PAGE);
        requestUserInfo();
        requestMemberInfo();
        mOrderContainerView.requestAndRefreshOrderStatus();
        requestAdList();
        guideMyFavirate();
        guideAvatar();
    }

    private void requestAdList() {
        // Both ad zones are asked for in one batch; the result is a map keyed by each zone id as a
        // string.
        String adZoneconfig = "305,985";
        AdvertiseCreator.getAdevertiseController().reqeustBatchAdvertise(adZoneconfig,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Null data leaves both ad areas as the layout defines them.
                        if (data != null) {
                            @SuppressWarnings("unchecked")
                            Map<String, List<AdvertisementItem>> adMap = (Map<String, List<AdvertisementItem>>) data;
                            // Only the first item of this zone is used; it fills the banner and
                            // makes its layout visible, while a missing or empty list leaves the
                            // layout untouched.
                            List<AdvertisementItem> orderList = adMap.get("305");
                            if (orderList != null && !orderList.isEmpty()) {
                                AdvertisementItem orderAdItem = orderList.get(0);
                                mRootView.findViewById(R.id.myhive_ad_layout).setVisibility(
                                        View.VISIBLE);
                                ImageView imgView = (ImageView) mRootView
                                        .findViewById(R.id.myhive_ad_riv);
                                if (imgView != null) {
                                    AdImageUtils.setAdImageAndClcick(mContext, imgView, orderAdItem, 22);
                                }
                            }

                            // The first item of this zone becomes the header background image; its
                            // visibility is not changed.
                            List<AdvertisementItem> hiveBgList = adMap.get("985");
                            if (hiveBgList != null && !hiveBgList.isEmpty()) {
                                AdvertisementItem hiveAdItem = hiveBgList.get(0);
                                ImageView imgView = (ImageView) mRootView
                                        .findViewById(R.id.myhive_userbg_iv);
                                if (imgView != null) {
                                    AdImageUtils.setAdImageAndClcick(mContext, imgView, hiveAdItem, 22);
                                }
                            }
                        }
                    }
                });

    }

    private void requestMemberInfo() {
        // Logged out: the model is cleared and the badge hidden. Logged in with the switch off:
        // nothing runs, so the badge keeps its earlier state.
        if (!Session.isLogin()) {
            mMemberInfo = null;
            mMemberIv.setVisibility(View.GONE);
        } else if (SwitchController.getInstance().isShowMark()) {
            PollenCreator.getPollenController().requestMemberBaseInfo(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        mMemberIv.setVisibility(View.VISIBLE);
                        mMemberInfo = (MemberTotalModel) data;
                        // Thresholds map total to a tier; for example 450 is not below 200 but is
                        // below 500, so index 1 is shown, and 3000 fails every check below 3000,
                        // so index 4 is shown.
                        if (mMemberInfo.total < 200) {
                            mMemberIv.setImageResource(mDegreeDrawables[0]);
                        } else if (mMemberInfo.total < 500) {
                            mMemberIv.setImageResource(mDegreeDrawables[1]);
                        } else if (mMemberInfo.total < 1500) {
                            mMemberIv.setImageResource(mDegreeDrawables[2]);
                        } else if (mMemberInfo.total < 3000) {
                            mMemberIv.setImageResource(mDegreeDrawables[3]);
                        } else if (mMemberInfo.total >= 3000) {
                            mMemberIv.setImageResource(mDegreeDrawables[4]);
                        } else {
                            mMemberIv.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void requestUserInfo() {
        // On success the user info is stored in the session controller and then shown; on failure
        // or when logged out the screen is refreshed with null, which falls back to the session's
        // user name.
        if (Session.isLogin()) {
            ((LFSessionController) SessionCreator.getSessionController())
                    .getUserInfoWithNickName(new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            if (data != null) {
                                UserInfo userInfo = (UserInfo) data;
                                SessionCreator.getSessionController().setUserInfo(userInfo);
                                refreshUserStatus(userInfo);
                            }
                        }

                        public void onFailed(VipAPIStatus status) {
                            super.onFailed(status);
                            refreshUserStatus(null);
                        }
                    });
        } else {
            refreshUserStatus(null);
        }
    }

    /**
     * Switches between the name view and the login prompt, then picks the avatar source; the
     * logged-out branch also clears order state.
     */
    protected void refreshUserStatus(UserInfo userinfo) {
        if (Session.isLogin()) {
            mUserNameTv.setVisibility(View.VISIBLE);
            mLoginTv.setVisibility(View.GONE);
            mUserNameTv.setText(getNameToShow(userinfo));
            if (userinfo != null && !TextUtils.isEmpty(userinfo.getAvatar())) {
                // The avatar URL is passed on before the activity check, so it is kept even when
                // the image cannot load.
                PollenCreator.getPollenController().setUserAvatar(userinfo.getAvatar());
                // Glide.with needs a live activity; when the fragment is detached, the image load
                // is skipped.
                if (getActivity() == null) {
                    return;
                }
                Glide.with(getActivity())
                        .load(userinfo.getAvatar())
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(R.drawable.icon_my_avatar_login)
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .dontAnimate().into(mUserAvatar);

            } else {
                // Logged in but with no avatar URL, or with no info at all: the local default
                // avatar is used.
                mUserAvatar.setImageResource(R.drawable.icon_my_avatar_login);
            }
        } else {
            mUserNameTv.setVisibility(View.GONE);
            mLoginTv.setVisibility(View.VISIBLE);
            GlideUtils.loadLocalCircleImage(getActivity(),
                    R.drawable.icon_my_avatar,
                    mUserAvatar);
            Order.resetOrder();
        }
    }

    /**
     * True while a coupon-count request is in progress, so onHiddenChanged does not start a second
     * one; it is cleared on success and on failure.
     */
    boolean mIsCouponNumLoading = false;

    public void requestCouponUsableNum() {
        // Logged out: the badge text is cleared and no request is sent.
        if (!Session.isLogin()) {
            mCouponView.setNotifactionValue("");
        } else {
            mIsCouponNumLoading = true;
            ((PelneRiaCouponController) CouponCreator.getCouponController())
                    .requestCouponUsableNum(new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            mIsCouponNumLoading = false;
                            // The result is cast to Integer; for example 3 fills coupon_num_tip
                            // with 3, while 0 clears the badge text.
                            int couponNum = (Integer) data;
                            if (couponNum > 0) {
                                mCouponView.setNotifactionValue(getResources().getString(
                                        R.string.coupon_num_tip, couponNum));
                            } else {
                                mCouponView.setNotifactionValue("");
                            }
                        }

                        @Override
                        public void onFailed(VipAPIStatus status) {
                            mIsCouponNumLoading = false;
                        }
                    });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked on every attach, so moving the fragment to another host resets this flag.
        mIsFirstNotSend = activity instanceof MainActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // First resume in MainActivity: the flag is set and nothing is sent. After that, or with
        // any other host, the page statistic is sent only while the fragment is not hidden.
        if (mIsFirstNotSend && !mShouldSendCp) {
            mShouldSendCp = true;
        } else if (!isHidden()) {
            CpPage.enter(mCpPage);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each show sends the page statistic, asks for the coupon count unless a request is
        // already in progress, and refreshes order status.
        if (!hidden) {
            CpPage.enter(mCpPage);
            if (!mIsCouponNumLoading) {
                requestCouponUsableNum();
            }
            mOrderContainerView.requestAndRefreshOrderStatus();
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // These are the broadcasts this fragment receives, and onReceiveBroadcast handles each of
        // them.
        return new String[] { SessionActionConstants.SESSION_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_LOGOUT,
                SessionActionConstants.SESSION_REGISTER_SUCCESS,
                OrderActionConstants.ORDER_CREATE_ACTION_HAITAO,
                OrderActionConstants.ORDER_CREATE_ACTION,
                OrderActionConstants.ORDERS_REFRESH_ACTION,
                PelneRiaActionConstants.USERINFO_AVARTA_CHANGED,
                PelneRiaActionConstants.USER_INFO_NICKNAME_CHANGED };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Any session change: when now logged out, the analytics user id is cleared, the login
        // prompt is shown and orders are reset at once; then all data requests run again for the
        // new state and notifications are registered again.
        if (action.equals(SessionActionConstants.SESSION_LOGIN_SUCCESS)
                || action.equals(SessionActionConstants.SESSION_LOGOUT)
                || action.equals(SessionActionConstants.SESSION_REGISTER_SUCCESS)) {
            if (!Session.isLogin()) {
                GrowingIoUtils.cleanGrowingUserId();
                mUserNameTv.setVisibility(View.GONE);
                mLoginTv.setVisibility(View.VISIBLE);
                Order.resetOrder();
            }
            // The statistics helper gets the current session user after both login and logout.
            StatisticsHelper.getInstance().updateUserInfo(Session.getUserEntity());

            requestUserInfo();
            requestCouponUsableNum();
            requestMemberInfo();
            mOrderContainerView.requestAndRefreshOrderStatus();
            NotificationManage.register(BaseApplication.getAppContext());
        } else if (action.equals(OrderActionConstants.ORDER_CREATE_ACTION_HAITAO)
                || action.equals(OrderActionConstants.ORDER_CREATE_ACTION)
                || action.equals(OrderActionConstants.ORDERS_REFRESH_ACTION)) {
            // 订单有更新
            mOrderContainerView.requestAndRefreshOrderStatus();
            if (!action.equals(OrderActionConstants.ORDERS_REFRESH_ACTION)) {
                // a new order: the orders load as the unpaid-order reminder reads them; the refresh
                // broadcast after the load comes back here for the counts only, so it loads once
                Order.requestOrders(mContext, new VipAPICallback());
            }
        }
        else if (PelneRiaActionConstants.USERINFO_AVARTA_CHANGED.equals(action)) {
            // An avatar change reloads the full user info to get the new URL, and the time-based
            // signature makes the image reload.
            requestUserInfo();
        }
        else if (PelneRiaActionConstants.USER_INFO_NICKNAME_CHANGED.equals(action)) {
            // A nickname change updates the name from the nick_name extra with no request; an
            // empty or missing extra keeps the old name.
            String nickName = intent.getStringExtra("nick_name");
            if(!TextUtils.isEmpty(nickName)) {
                mUserNameTv.setText(nickName);
            }
        }
    }

    private void guideMyFavirate() {
    }

    private void guideAvatar() {
    }

    /**
     * 获取用户名(优先用nickname)，其次依次用bindMobile、userinfo的username、session的username
     */
    public static String getNameToShow(UserInfo userInfo) {
        // A nickname is returned as is; otherwise the first non-empty value of bound mobile, info
        // user name and session user name is masked. For example, an empty nickname with a bound
        // mobile returns the masked mobile.
        String nameToShow = "";
        if (userInfo != null) {
            nameToShow = userInfo.getNickName();
            if (TextUtils.isEmpty(nameToShow)) {
                nameToShow = userInfo.getBindMobile();
                if (TextUtils.isEmpty(nameToShow)) {
                    nameToShow = userInfo.getUserName();
                }
                if (TextUtils.isEmpty(nameToShow)) {
                    nameToShow = Session.getUserEntity().getUserName();
                }
                nameToShow = addNameMask(nameToShow);
            }
        } else {
            // With no user info, the session's user name is used and masked.
            nameToShow = Session.getUserEntity().getUserName();
            nameToShow = addNameMask(nameToShow);
        }
        return nameToShow;
    }

    private static String addNameMask(String name) {
        // A name that StringHelper.isPhone accepts keeps its first three and last three characters
        // with five asterisks between them; an 11-character number stays 11 characters long. Other
        // names are returned unchanged.
        if (!TextUtils.isEmpty(name) && StringHelper.isPhone(name)) {
            return name.substring(0, 3) + "*****"
                    + name.substring(name.length() - 3, name.length());
        }
        return name;
    }
}
