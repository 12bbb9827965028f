/*
 * Builds request objects for the pollen and member endpoints and passes each to AQueryCallbackUtil
 * with the result class for the reply, so callers get results only through the VipAPICallback they
 * supply. Every request copies userToken and userSecret from Session.getUserEntity() when it is
 * made, so it uses whichever user is current at that moment. requestPollenBaseInfo also gathers
 * the warehouse, the source, the selected coupon from VipPMSCreator and either HaiTaoUtils goods
 * data or the cart pass code, then picks one of two amount URLs. The only state kept is a user
 * avatar string with a plain getter and setter.
 */
package com.britenix.lafaso.pollen.control;

import android.content.Context;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.DeviceUuidFactory;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.britenix.lafaso.chectout.model.request.PelneRiaCheckoutInfoParam;
import com.britenix.lafaso.model.request.VeriyCodeParam;
import com.britenix.lafaso.model.result.VerifyCodeResult;
import com.britenix.lafaso.pollen.model.request.PollenInOrderParam;
import com.britenix.lafaso.pollen.model.request.PollenItemParam;
import com.britenix.lafaso.pollen.model.request.PollenTotalParam;
import com.britenix.lafaso.pollen.model.result.MemberItemResult;
import com.britenix.lafaso.pollen.model.result.MemberTotalResult;
import com.britenix.lafaso.pollen.model.result.PollenInOrderResult;
import com.britenix.lafaso.pollen.model.result.PollenItemResult;
import com.britenix.lafaso.pollen.model.result.PollenPayResult;
import com.britenix.lafaso.pollen.model.result.PollenTotalResult;

public class PollenController {

    /**
     * Each URL is built once, when the class loads, from APIConfig.URL_PREFIX plus a versioned
     * path.
     */
    public static final String URL_POLLEN_SUMMARY = APIConfig.URL_PREFIX + "pollen/summary/v1";
    public static final String URL_POLLEN_LIST = APIConfig.URL_PREFIX + "pollen/list/v1";
    public static final String URL_POLLEN_IN_ORDER = APIConfig.URL_PREFIX + "pollen/get_order_pollen/v1";
    public static final String URL_POLLEN_AMOUNT_HAITAO = APIConfig.URL_PREFIX + "pollen/calc_haitao_pollen_amount/v1";
    public static final String URL_POLLEN_AMOUNT = APIConfig.URL_PREFIX + "pollen/calc_pollen_amount/v1";
    public static final String GET_MOBILE_POLLEN_CAPTCHA = APIConfig.URL_PREFIX + "pollen/get_mobile_captcha/v1";
    public static final String GET_MEMBER_BASEINFO = APIConfig.URL_PREFIX + "mark/detail/v1";
    public static final String GET_MEMBER_LIST = APIConfig.URL_PREFIX + "mark/list/v1";
    /**
     * This is not a URL and is never requested; getVerifyCode sends it as the verificationType
     * value.
     */
    public static final String GET_MOBILE_CAPTCHA_POLLEN_PAY = "VERIFY_PELNERIA_APP_POLLEN";

    /**
     * Only the getter and setter touch this field; no request in this class reads it.
     */
    private String mUserAvatar;

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        mUserAvatar = userAvatar;
    }

    /**
     * Asks for one page of pollen history; page and pageSize go into PollenItemParam unchanged,
     * and the reply is typed as PollenItemResult.
     */
    public void fetchPollenList(int page, int pageSize, VipAPICallback callback) {
        PollenItemParam pollenItemParam = new PollenItemParam();
        pollenItemParam.page = page;
        pollenItemParam.pageSize = pageSize;
        pollenItemParam.userToken = Session.getUserEntity().userToken;
        pollenItemParam.userSecret = Session.getUserEntity().userSecret;
        AQueryCallbackUtil.get(URL_POLLEN_LIST, pollenItemParam, PollenItemResult.class,
                callback);
    }

    /**
     * Reuses PollenItemParam, so paging works as in fetchPollenList, but it targets the member
     * list and types the reply as MemberItemResult, a list of MemberItemModel.
     */
    public void fetchMemberList(int page, int pageSize, VipAPICallback callback) {
        PollenItemParam pollenItemParam = new PollenItemParam();
        pollenItemParam.page = page;
        pollenItemParam.pageSize = pageSize;
        pollenItemParam.userToken = Session.getUserEntity().userToken;
        pollenItemParam.userSecret = Session.getUserEntity().userSecret;
        AQueryCallbackUtil.get(GET_MEMBER_LIST, pollenItemParam, MemberItemResult.class,
                callback);

    }

    /**
     * Asks for the pollen tied to one order; orderSnBit is sent under the name orderSn, and the
     * reply carries a single Integer.
     */
    public void fetchPollenInOrder(String orderSnBit, VipAPICallback callback) {
        PollenInOrderParam pollenInOrderParam = new PollenInOrderParam();
        pollenInOrderParam.orderSn = orderSnBit;
        pollenInOrderParam.userToken = Session.getUserEntity().userToken;
        pollenInOrderParam.userSecret = Session.getUserEntity().userSecret;
        AQueryCallbackUtil.get(URL_POLLEN_IN_ORDER, pollenInOrderParam, PollenInOrderResult.class,
                callback);
    }

    /**
     * Only the user credentials are sent, because PollenTotalParam adds no fields of its own.
     */
    public void fetchPollenTotal(VipAPICallback callback) {
        PollenTotalParam pollenTotalParam = new PollenTotalParam();
        pollenTotalParam.userToken = Session.getUserEntity().userToken;
        pollenTotalParam.userSecret = Session.getUserEntity().userSecret;
        AQueryCallbackUtil.get(URL_POLLEN_SUMMARY, pollenTotalParam, PollenTotalResult.class,
                callback);
    }

    /**
     * Fills one checkout param with credentials, warehouse, source and addressId (sent as areaId),
     * then sends it to one of two amount URLs; either way apiCallback receives a PollenPayResult.
     */
    public void requestPollenBaseInfo(Context context, String addressId, final VipAPICallback apiCallback) {
        PelneRiaCheckoutInfoParam pelneRiaCheckoutInfoParam = new PelneRiaCheckoutInfoParam();
        pelneRiaCheckoutInfoParam.userToken = Session.getUserEntity().getUserToken();
        pelneRiaCheckoutInfoParam.userSecret = Session.getUserEntity().getUserSecret();
        pelneRiaCheckoutInfoParam.warehouse = CartSupport.getWarehouse(context);
        pelneRiaCheckoutInfoParam.areaId = addressId;
        pelneRiaCheckoutInfoParam.source = CartSupport.getSource();

        // With no current selection, all three coupon fields below stay null; otherwise they copy
        // couponType, favourableId and brandCoupon from it.
        SelectPMSInfo select = VipPMSCreator.getVipPMSController()
                .getCurrentUsedSelectPMSInfo();

        pelneRiaCheckoutInfoParam.couponType = select != null ? select.couponType
                : null;
        pelneRiaCheckoutInfoParam.favourableId = select != null ? select.favourableId
                : null;
        pelneRiaCheckoutInfoParam.brandCoupon = select != null ? select.brandCoupon
                : null;

        HaiTaoUtils haiTaoUtils = HaiTaoUtils.getInstance();
        // In HaiTao mode, goods and goodsNum come from HaiTaoUtils and the request goes to the
        // haitao amount URL; passCode is never set.
        if (haiTaoUtils.getIsHaitao()) {
            pelneRiaCheckoutInfoParam.goods = haiTaoUtils.getSizeId();
            pelneRiaCheckoutInfoParam.goodsNum = haiTaoUtils.getSizeNum();
            AQueryCallbackUtil.get(URL_POLLEN_AMOUNT_HAITAO,
                    pelneRiaCheckoutInfoParam, PollenPayResult.class, apiCallback);
        } else {
            // Outside HaiTao mode, the cart controller's checkout pass code is sent instead, and
            // goods and goodsNum stay unset.
            pelneRiaCheckoutInfoParam.passCode = CartCreator.getCartController()
                    .getCheckoutPassCode();
            AQueryCallbackUtil.get(URL_POLLEN_AMOUNT,
                    pelneRiaCheckoutInfoParam, PollenPayResult.class, apiCallback);
        }

    }

    /**
     * Requests a mobile captcha; unlike the other calls in this class, it uses post rather than
     * get.
     */
    public void getVerifyCode(VipAPICallback apiCallback) {
        final VeriyCodeParam verifyCodeParam = new VeriyCodeParam();
        verifyCodeParam.userToken = Session.getUserEntity().getUserToken();
        verifyCodeParam.userSecret = Session.getUserEntity().getUserSecret();
        verifyCodeParam.verificationType = GET_MOBILE_CAPTCHA_POLLEN_PAY;
        // mid is taken from DeviceUuidFactory using the application context, so callers do not
        // need to pass a Context.
        verifyCodeParam.mid = DeviceUuidFactory.getMid(BaseApplication.getAppContext());

        AQueryCallbackUtil.post(GET_MOBILE_POLLEN_CAPTCHA, verifyCodeParam,
                VerifyCodeResult.class, apiCallback);
    }

    /**
     * Reuses VeriyCodeParam only for its credentials; verificationType and mid are left unset
     * here.
     */
    public void requestMemberBaseInfo(final VipAPICallback apiCallback) {
        VeriyCodeParam verifyCodeParam = new VeriyCodeParam();
        verifyCodeParam.userToken = Session.getUserEntity().getUserToken();
        verifyCodeParam.userSecret = Session.getUserEntity().getUserSecret();

        AQueryCallbackUtil.get(GET_MEMBER_BASEINFO, verifyCodeParam,
                MemberTotalResult.class, apiCallback);
    }

}
