/*
 * Tracks the wallet item (coupon or gift card) currently applied to a payment, in mSelectPMSInfo
 * plus mCouponItem or mGiftCardInfo. enterSelectPMS logs in, stores the param and callback, and
 * opens the select page; that page later calls a dispatchChoosePMS variant or
 * dispatchChoosePMSUserCanceled, which report to the callback and drop both stored values.
 * checkUsablePMS looks at coupons first and at gift cards only if no coupon is usable. cancelUse
 * clears the selection and broadcasts PMS_USE_STATE_CHANGED when something was in use, and the
 * registered receiver calls it on logout.
 */
package com.synerel.sdk.vippms.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.GiftCardActionConstants;
import com.synerel.sdk.vippms.GiftCardCreator;
import com.synerel.sdk.vippms.VipPMSActionConstants;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsableCouponParam;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.control.callback.VipPMSType;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.model.GiftCardInfo;

import java.util.List;

public class VipPMSController {

    /**
     * Holds the selection type plus the couponType, favourableId and brandCoupon values set by
     * dispatchChoosePMS.
     */
    protected SelectPMSInfo mSelectPMSInfo = new SelectPMSInfo();

    protected CouponItem mCouponItem;
    protected GiftCardInfo mGiftCardInfo;

    protected UsablePMSParam mUsablePMSParam;
    protected SelectPMSCallback mSelectPMSCallback;

    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first two checks exclude the coupon and gift-card actions, so only
            // SESSION_LOGOUT reaches cancelUse; the other two registered actions arrive here but
            // are ignored.
            String action = intent.getAction();
            // 退出登录时取消当前使用的钱包
            if (!CouponActionConstants.COUPON_USE_STATE_CHANGED.equals(action)
                    && !GiftCardActionConstants.GIFTCARD_STATE_CHANGED.equals(action)
                    && SessionActionConstants.SESSION_LOGOUT.equals(action)) {
                cancelUse(context);
            }
        }
    };

    public VipPMSController() {
        // Registration happens once per instance, at construction.
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, CouponActionConstants.COUPON_USE_STATE_CHANGED,
                GiftCardActionConstants.GIFTCARD_STATE_CHANGED, SessionActionConstants.SESSION_LOGOUT);
    }

    /**
     * 进入vip钱包，不以选择支付的方式进入
     * @param context Context
     */
    public void enterPMS(final Context context) {
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                // Proceeds only if a session is actually logged in, so a failed or abandoned login
                // opens nothing.
                if (Session.isLogin()) {
                    VipPMSCreator.getVipPMSFlow().enterPMS(context);
                }
            }
        });
    }

    /**
     * 进入选择vip钱包（优惠券、唯品卡）页面，会有选择时候的回调
     * @param context Context
     * @param pmsParam 计算优惠券、唯品卡的参数
     * @param callback 选择完之后的回调
     */
    public void enterSelectPMS(final Context context, final UsablePMSParam pmsParam, final SelectPMSCallback callback) {
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    // Stored only after a successful login; getSelectPMSParam reads this pair, and
                    // each dispatch method sets both back to null.
                    mUsablePMSParam = pmsParam;
                    mSelectPMSCallback = callback;
                    VipPMSCreator.getVipPMSFlow().enterSelectPMS(context);
                }
            }
        });
    }

    /**
     * 检查vip钱包(优惠券、唯品卡)是否有可用
     * @param context Context
     * @param pmsParam 计算优惠券、唯品卡的参数
     * @param callback 检查可用性的回调
     */
    public void checkUsablePMS(final Context context, final UsablePMSParam pmsParam, final CheckUsablePMSCallback callback) {
        // If any coupon is usable, reports true with the coupon list and null gift-card data
        // without querying gift cards; otherwise defers to checkUsableGiftCard with a null coupon
        // list.
        CouponCreator.getCouponController().checkUsableCoupon(context, new UsableCouponParam(pmsParam), new CheckUsableCouponCallback() {
            @Override
            public void callback(boolean hasUsableCoupon, List<CouponItem> couponItemList) {
                if (hasUsableCoupon) {
                    callback.callback(true, couponItemList, null);
                } else {
                    checkUsableGiftCard(context, pmsParam, null, callback);
                }
            }
        });
    }

    protected void checkUsableGiftCard(Context context, UsablePMSParam pmsParam, final List<CouponItem> couponItemList,
                                       final CheckUsablePMSCallback callback) {
        GiftCardCreator.getGiftCardController().getGiftCard(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Usability is decided by the controller's isGiftCardUsable after the fetch, not
                // by the returned data; data is passed on only when usable, and a failed fetch
                // reports false.
                if (GiftCardCreator.getGiftCardController().isGiftCardUsable()) {
                    callback.callback(true, couponItemList, data);
                } else {
                    callback.callback(false, couponItemList, null);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.callback(false, couponItemList, null);
            }
        });
    }

    /**
     * 判断金额是否能用当前用的钱包进行支付
     * @param costMoney 进行支付的金额
     * @return
     */
    public boolean canUse(double costMoney) {
        boolean ret = false;
        VipPMSType type = mSelectPMSInfo.getType();
        // Only Coupon and GiftCard can yield true; any other type, including None, returns false.
        switch (type) {
            case Coupon:
                ret = CouponCreator.getCouponController().canUse(mCouponItem, costMoney);
                break;

            case GiftCard:
                ret = GiftCardCreator.getGiftCardController().canUse(costMoney);
                break;

            default:
                break;
        }
        return ret;
    }

    /**
     * 得到当前使用的钱包信息,
     *    1, 未使用（mSelectPMSInfo.type = VipPMSType.None）
     *    2, 使用优惠卷（mSelectPMSInfo.type = VipPMSType.Coupon），
     *    3, 使用唯品卡（mSelectPMSInfo.type = VipPMSType.GiftCard），
     * @return
     */
    public SelectPMSInfo getCurrentUsedSelectPMSInfo() {
        // Returns null when isValid reports false; otherwise returns the result of copyOf.
        return mSelectPMSInfo.isValid() ? mSelectPMSInfo.copyOf() : null;
    }

    /**
     * 取消当前用的钱包
     * @param context
     */
    public void cancelUse(Context context) {
        // The old type is captured before clear() so the broadcast check below still knows what
        // was in use.
        VipPMSType old = mSelectPMSInfo.getType();
        switch (old) {
            case Coupon:
                CouponCreator.getCouponController().cancelUse(context);
                break;

            case GiftCard:
                GiftCardCreator.getGiftCardController().cancelUse(context);
                break;

            default:
                break;
        }
        mCouponItem = null;
        mGiftCardInfo = null;
        mSelectPMSInfo.clear();

        // Clearing when nothing was selected (type None) sends no broadcast, so repeated cancels,
        // e.g. on logout, notify listeners only once.
        if (old != null && old != VipPMSType.None) {
            LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
        }
    }

    /**
     * 取消当前用的钱包 不触发PMS通知
     * @param context
     */
    public void cancelUseNotRefresh(Context context) {
        // Same teardown as cancelUse but never broadcasts PMS_USE_STATE_CHANGED.
        VipPMSType old = mSelectPMSInfo.getType();
        switch (old) {
            case Coupon:
                CouponCreator.getCouponController().cancelUse(context);
                break;

            case GiftCard:
                GiftCardCreator.getGiftCardController().cancelUse(context);
                break;

            default:
                break;
        }
        mCouponItem = null;
        mGiftCardInfo = null;
        mSelectPMSInfo.clear();
    }

    /**
     * 判断是否是当前使用的优惠卷
     * @param couponItem 需要判断的优惠卷
     * @return
     */
    public boolean isCurrentUsed(CouponItem couponItem) {
        // The type check matters because choosing a gift card leaves mCouponItem set; without it
        // an earlier coupon would still match.
        return mSelectPMSInfo.getType() == VipPMSType.Coupon && mCouponItem != null && ObjectUtils.equals(mCouponItem, couponItem);
    }

    /**
     * 判断是否是当前使用的唯品卡
     * @param giftCardInfo 需要判断的唯品卡
     * @return
     */
    public boolean isCurrentUsed(GiftCardInfo giftCardInfo) {
        return mSelectPMSInfo.getType() == VipPMSType.GiftCard && mGiftCardInfo != null && ObjectUtils.equals(mGiftCardInfo, giftCardInfo);
    }

    /**
     * 获取进入选择钱包页面的参数
     * @return
     */
    public UsablePMSParam getSelectPMSParam() {
        return mUsablePMSParam;
    }

    /**
     * 选择钱包之后的选择结果
     * @param context
     * @param couponItem 需要满足选择钱包的优惠卷
     */
    public void dispatchChoosePMS(Context context, CouponItem couponItem) {
        // A null coupon cancels only when a coupon is the current selection; with a gift card or
        // nothing selected, the selection is left unchanged.
        if (couponItem != null) {
            mCouponItem = couponItem;
            mSelectPMSInfo.setType(VipPMSType.Coupon);

            mSelectPMSInfo.couponType = couponItem.pmsCouponType;
            mSelectPMSInfo.favourableId = null;
            // favourableId is reset and brandCoupon taken from couponSn, so no field from an
            // earlier gift-card choice carries over.
            mSelectPMSInfo.brandCoupon = couponItem.couponSn;

            if(mSelectPMSCallback != null) {
                // The callback receives the controller's own mSelectPMSInfo object.
                mSelectPMSCallback.onSelected(mSelectPMSInfo);
            }

            LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
        } else if (mSelectPMSInfo.getType() == VipPMSType.Coupon) {
            cancelUse(context);
        }

        // Always dropped, so each selection session reports to its callback at most once.
        mUsablePMSParam = null;
        mSelectPMSCallback = null;
    }

    /**
     * 选择钱包之后的选择结果
     * @param context
     * @param giftCardInfo 需要满足选择钱包的唯品卡
     */
    public void dispatchChoosePMS(Context context, GiftCardInfo giftCardInfo) {
        // A null gift card cancels only when a gift card is the current selection.
        if (giftCardInfo != null) {
            mGiftCardInfo = giftCardInfo;
            mSelectPMSInfo.setType(VipPMSType.GiftCard);

            // brandCoupon is reset and favourableId taken from fid, so no field from an earlier
            // coupon choice carries over.
            mSelectPMSInfo.couponType = giftCardInfo.type;
            mSelectPMSInfo.favourableId = giftCardInfo.fid;
            mSelectPMSInfo.brandCoupon = null;

            if(mSelectPMSCallback != null) {
                mSelectPMSCallback.onSelected(mSelectPMSInfo);
            }

            LocalBroadcasts.sendLocalBroadcast(VipPMSActionConstants.PMS_USE_STATE_CHANGED);
        } else if (mSelectPMSInfo.getType() == VipPMSType.GiftCard) {
            cancelUse(context);
        }

        // Always dropped, so each selection session reports to its callback at most once.
        mUsablePMSParam = null;
        mSelectPMSCallback = null;
    }

    /**
     * 选择钱包之后的取消结果
     */
    public void dispatchChoosePMSUserCanceled() {
        // Leaves the current selection as it was; only the callback is told and the stored param
        // and callback are dropped.
        if(mSelectPMSCallback != null) {
            mSelectPMSCallback.onUserCancel();
        }
        mUsablePMSParam = null;
        mSelectPMSCallback = null;
    }
}
