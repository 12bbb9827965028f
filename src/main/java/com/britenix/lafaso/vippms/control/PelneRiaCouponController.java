/*
 * Fills coupon request params from the logged-in session's token and secret, adding per-call
 * fields such as the warehouse key, paging values or Haitao size data. It then calls the matching
 * PelneRiaCouponManager method through a cast of getCouponManager(), so that manager must be a
 * PelneRiaCouponManager. The cart usable count is kept in static state shared by all instances: a
 * cached number plus an in-flight flag that drops overlapping requests.
 */
package com.britenix.lafaso.vippms.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.control.CouponController;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.model.request.BrandInfoParam;
import com.britenix.lafaso.push.PushUtils;
import com.britenix.lafaso.vippms.model.request.CouponActivateParam;
import com.britenix.lafaso.vippms.model.request.CouponCartUsableNumParam;
import com.britenix.lafaso.vippms.model.request.CouponListParam;
import com.britenix.lafaso.vippms.model.request.CouponUsableListHaitaoParam;
import com.britenix.lafaso.vippms.model.request.CouponUsableListParam;
import com.britenix.lafaso.vippms.model.request.CouponUsableNumHaitaoParam;
import com.britenix.lafaso.vippms.model.request.CouponUsableNumParam;

/**
 * Builds request params from the current session and forwards each call to PelneRiaCouponManager,
 * passing the result unchanged to the caller. The callback must not be null here, because it is
 * called without a check.
 */
public class PelneRiaCouponController extends CouponController {

    /**
     * -1 means no known count: at start, after a failed request, and after resetCartCanUseNum.
     */
    private static int sCartCanUseNum = -1;

    /**
     * This is true only while a cart count request is in flight. Because it is static, it blocks
     * requests from every instance.
     */
    private static boolean isRequestCartCanUseNum = false;

    public void requestCouponActivate(Context context, String couponSn, final VipAPICallback callback) {
        CouponActivateParam param = new CouponActivateParam();
        param.couponSn = couponSn;
        // The session user entity is read again for each field, so it must be present at call
        // time.
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        ((PelneRiaCouponManager) getCouponManager()).requestCouponActivate(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    public void requestCouponListData(final int useStatus, int offset, final VipAPICallback callback) {
        CouponListParam param = new CouponListParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.status = useStatus;
        param.offset = offset;
        // The page size is fixed at 10. The caller advances offset to page through results; range
        // is sent as a fixed 12.
        param.size = 10;
        param.range = 12;
        ((PelneRiaCouponManager) getCouponManager()).requestCouponListData(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    public void requestCouponUsableList(String coupons, final VipAPICallback callback) {
        // The Haitao flag is read at call time and picks both the param type and the endpoint.
        if (HaiTaoUtils.getInstance().getIsHaitao()) {
            CouponUsableListHaitaoParam param = new CouponUsableListHaitaoParam();
            param.userToken = Session.getUserEntity().getUserToken();
            param.userSecret = Session.getUserEntity().getUserSecret();
            param.warehouse = AppConfig.WAREHOUSE_KEY;
            // The same coupons string goes into brandCoupon here but into coupons in the other
            // branch.
            param.brandCoupon = coupons;
            // Goods count and size id come from the HaiTaoUtils singleton, unlike
            // requestCouponHaitaoUsableNum, which takes them as arguments.
            param.goodsNum = HaiTaoUtils.getInstance().getSizeNum();
            param.sizeId = HaiTaoUtils.getInstance().getSizeId();
            param.marsCid = PushUtils.getMid(BaseApplication.getAppContext());
            ((PelneRiaCouponManager) getCouponManager()).requestHaitaoCouponUsableList(param, new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    callback.onFailed(status);
                }
            });
        } else {
            CouponUsableListParam param = new CouponUsableListParam();
            param.userToken = Session.getUserEntity().getUserToken();
            param.userSecret = Session.getUserEntity().getUserSecret();
            param.warehouse = AppConfig.WAREHOUSE_KEY;
            param.coupons = coupons;
            ((PelneRiaCouponManager) getCouponManager()).requestCouponUsableList(param, new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    callback.onFailed(status);
                }
            });
        }
    }

    public void requestCouponUsableNum(final VipAPICallback callback) {
        CouponUsableNumParam param = new CouponUsableNumParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        // Status is fixed at 1 here and in the Haitao count request.
        param.status = 1;
        ((PelneRiaCouponManager) getCouponManager()).requestCouponUsableNum(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    public void requestCouponHaitaoUsableNum(String sizeId, String goodsNum, final VipAPICallback callback) {
        CouponUsableNumHaitaoParam param = new CouponUsableNumHaitaoParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.sizeId = sizeId;
        param.goodsNum = goodsNum;
        param.status = 1;
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.marsCid = PushUtils.getMid(BaseApplication.getAppContext());
        ((PelneRiaCouponManager) getCouponManager()).requestCouponUsableNumHaitao(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * Despite its name, this changes nothing. It only reports whether the coupon manager holds a
     * currently used coupon.
     */
    public boolean cancelUseNotRefresh() {
        return getCouponManager().getCurrentUsedCoupon() != null;
    }

    public void requestCouponCartUsableNum(final VipAPICallback callback) {
        // If a request is already in flight, the call returns at once and this callback is never
        // invoked.
        if (!isRequestCartCanUseNum) {
            isRequestCartCanUseNum = true;
            CouponCartUsableNumParam param = new CouponCartUsableNumParam();
            param.userToken = Session.getUserEntity().getUserToken();
            param.userSecret = Session.getUserEntity().getUserSecret();
            param.warehouse = AppConfig.WAREHOUSE_KEY;
            ((PelneRiaCouponManager) getCouponManager()).requestCouponCartUsableNum(param, new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    // The success payload must be an Integer. The count and flag are set before
                    // notifying the caller, so the callback already sees the new value through
                    // getCartCanUseNum.
                    sCartCanUseNum = (Integer) data;
                    isRequestCartCanUseNum = false;
                    callback.onSuccess(data);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    // On failure the count goes back to -1, so no earlier count is reported as
                    // current.
                    sCartCanUseNum = -1;
                    isRequestCartCanUseNum = false;
                    callback.onFailed(status);
                }
            });
        }
    }

    /**
     * This returns -1 until a cart count request succeeds, and again after a failure or a reset.
     */
    public static int getCartCanUseNum() {
        return sCartCanUseNum;
    }

    /**
     * This does not touch the in-flight flag, so a request already running will still overwrite
     * the value when it finishes.
     */
    public static void resetCartCanUseNum() {
        sCartCanUseNum = -1;
    }
    
    /**
     * Unlike the other requests, this sends no session token or secret, only the brand id and the
     * warehouse key.
     */
    public void requestCouponBrand(String brandId,final VipAPICallback callback){
    	BrandInfoParam param = new BrandInfoParam();
        param.brandId = brandId;
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        ((PelneRiaCouponManager) getCouponManager()).requestCouponBrand(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

}
