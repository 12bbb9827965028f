/*
 * Sends each coupon request to a fixed endpoint through AQueryCallbackUtil, passing the result
 * class the response is parsed into. The outcome then goes to the caller's callback.
 * requestCouponActivate is the one method that uses post; the others use get. Three list endpoints
 * share CouponListResult and three count endpoints share CouponNumResult, so callers handle their
 * data alike. Every wrapper checks the callback for null before forwarding, so a null callback
 * still sends the request and drops its outcome.
 */
package com.britenix.lafaso.vippms.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.vippms.control.CouponManager;
import com.britenix.lafaso.model.request.BrandInfoParam;
import com.britenix.lafaso.vippms.model.request.CouponActivateParam;
import com.britenix.lafaso.vippms.model.request.CouponCartUsableNumParam;
import com.britenix.lafaso.vippms.model.request.CouponListParam;
import com.britenix.lafaso.vippms.model.request.CouponUsableListHaitaoParam;
import com.britenix.lafaso.vippms.model.request.CouponUsableListParam;
import com.britenix.lafaso.vippms.model.request.CouponUsableNumHaitaoParam;
import com.britenix.lafaso.vippms.model.request.CouponUsableNumParam;
import com.britenix.lafaso.vippms.model.result.CouponActivateResult;
import com.britenix.lafaso.vippms.model.result.CouponBrandResult;
import com.britenix.lafaso.vippms.model.result.CouponListResult;
import com.britenix.lafaso.vippms.model.result.CouponNumResult;

public class PelneRiaCouponManager extends CouponManager {

    /**
     * Each URL is APIConfig.URL_PREFIX plus a path, fixed once when the class is initialized.
     */
    public static final String COUPON_ACTIVATE_URL = APIConfig.URL_PREFIX + "coupon/activate/v1";

    public static final String COUPON_LIST_URL = APIConfig.URL_PREFIX + "coupon/get_list/v1";

    public static final String COUPON_USABLE_LIST_URL = APIConfig.URL_PREFIX + "coupon/get_usable_list/v1";

    public static final String COUPON_USABLE_NUM_URL = APIConfig.URL_PREFIX + "coupon/get_num/v1";

    public static final String COUPON_CART_USABLE_NUM_URL = APIConfig.URL_PREFIX + "coupon/get_usable_num/v1";

    public static final String COUPON_HAITAO_USABLE_NUM_URL = APIConfig.URL_PREFIX + "coupon/haitao_usable_count/v1";

    public static final String COUPON_HAITAO_USABLE_LIST_URL = APIConfig.URL_PREFIX + "coupon/get_haitao_list/v1";

    /**
     * This endpoint sits under the brand path rather than coupon and is parsed into
     * CouponBrandResult.
     */
    public static final String COUPON_BRAND_URL = APIConfig.URL_PREFIX + "brand/virtual/v1";

    public void requestCouponActivate(CouponActivateParam param, final VipAPICallback callback) {
        // Activation sends its param by post, while every other request here uses get.
        AQueryCallbackUtil.post(COUPON_ACTIVATE_URL, param, CouponActivateResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // The wrapper adds nothing but this null check. Data and status pass through
                // untouched.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    public void requestCouponListData(CouponListParam param, final VipAPICallback callback) {
        // The coupon list response is parsed into CouponListResult, the same type the two
        // usable-list endpoints use.
        AQueryCallbackUtil.get(COUPON_LIST_URL, param, CouponListResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });

    }

    public void requestCouponUsableList(CouponUsableListParam param, final VipAPICallback callback) {
        // The non-Haitao usable list shares CouponListResult with the Haitao list below, so the
        // controller's two branches return the same shape.
        AQueryCallbackUtil.get(COUPON_USABLE_LIST_URL, param, CouponListResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    public void requestHaitaoCouponUsableList(CouponUsableListHaitaoParam param, final VipAPICallback callback) {
        // The Haitao list differs from the plain usable list only in its URL and param type.
        AQueryCallbackUtil.get(COUPON_HAITAO_USABLE_LIST_URL, param, CouponListResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    public void requestCouponUsableNum(CouponUsableNumParam param, final VipAPICallback callback) {

        // This count response is parsed into CouponNumResult, like the Haitao and cart counts.
        AQueryCallbackUtil.get(COUPON_USABLE_NUM_URL, param, CouponNumResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    public void requestCouponUsableNumHaitao(CouponUsableNumHaitaoParam param, final VipAPICallback callback) {

        // The Haitao count uses its own endpoint but the same CouponNumResult parsing as the plain
        // count.
        AQueryCallbackUtil.get(COUPON_HAITAO_USABLE_NUM_URL, param, CouponNumResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    public void requestCouponCartUsableNum(CouponCartUsableNumParam param, final VipAPICallback callback) {

        // This is the cart count whose success data PelneRiaCouponController stores as an Integer.
        AQueryCallbackUtil.get(COUPON_CART_USABLE_NUM_URL, param, CouponNumResult.class, new VipAPICallback() {

            // The data is passed on unchanged, so any conversion to the Integer the controller
            // casts to must happen in the shared parsing.
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });

    }
    
    public void requestCouponBrand(BrandInfoParam param,final VipAPICallback callback){
    	   // The brand request goes to COUPON_BRAND_URL, with the response parsed into
    	   // CouponBrandResult.
    	   AQueryCallbackUtil.get(COUPON_BRAND_URL, param, CouponBrandResult.class, new VipAPICallback() {

               @Override
               public void onSuccess(Object data) {
                   if (callback != null) {
                       callback.onSuccess(data);
                   }
               }

               @Override
               public void onFailed(VipAPIStatus status) {
                   if (callback != null) {
                       callback.onFailed(status);
                   }
               }
           });
    }

}
