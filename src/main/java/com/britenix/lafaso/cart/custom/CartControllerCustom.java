/*
 * Extends the cart controller so that adding requires a logged-in session, and successful add,
 * modify and delete fire analytics events carrying the current cart id. When extending cart time
 * fails with the empty-cart code, local cart state is cleared and the products are requested
 * again. Clearing the cart also calls cancelUseNotRefresh on the app's PMS controller before the
 * parent clear runs. Two lookups walk the cached supplier list, one to find an activity by its
 * number and one to find a supplier's shipping-fee tip.
 */
package com.britenix.lafaso.cart.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.control.CartManager;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.PmsListItemInfo;
import com.synerel.sdk.cart.model.entity.cart.ShippingFeeTipInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.cart.model.request.DeleteProductParam;
import com.synerel.sdk.cart.model.request.ExtendCartTimeParam;
import com.synerel.sdk.cart.model.request.ModifyCartParam;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.vippms.control.PelneRiaVipPMSController;

import java.util.List;

/**
 * 购物车相关业务<br>
 */
public class CartControllerCustom extends CartController {

    @Override
    public void addToCart(final Context context, final String sizeId, final String sizeNum,
                          final String captcha, final String uuid, final VipAPICallback callback) {
        // The add request is made only from inside the login callback, and only if the session
        // reports logged in at that point. A login that does not end logged in never reaches the
        // parent add.
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity entity) {
                if (Session.isLogin()) {
                    CartControllerCustom.super.addToCart(context, sizeId, sizeNum, captcha, uuid, callback);
                } else {
                    // On the not-logged-in path, neither callback method is invoked. Only the
                    // progress indicator is hidden, and only for Activity contexts.
                    if (context instanceof Activity) {
                        SDKSupport.getSDKSupport().hideProgress(context);
                    }
                }
            }
        });
    }

    @Override
    protected void onAddToCardSuccess(Context context, AddToCartParam param, VipAPICallback callback, Object result) {
        // Unlike the modify and delete hooks, this one does not call super. It passes the raw
        // result straight to the callback and then fires the add-to-cart event.
        callback.onSuccess(result);
        // The payload is a hand-built JSON object of the form {"cart_sequence_id":"<id>"}. The id
        // is read after the callback has run.
        CpEvent.trig(Cp.event.ADD_CART_EVENT, "{\"cart_sequence_id\":\"" + Cart.getCartId() + "\"}");
    }

    @Override
    protected void onUpdateProductNumberSuccess(Context context, ModifyCartParam param, VipAPICallback callback,
                                                Object result) {
        // The parent's success handling runs first, so the event fires only after it returns.
        super.onUpdateProductNumberSuccess(context, param, callback, result);
        CpEvent.trig(Cp.event.MODIFY_PRODUCT_EVENT, "{\"cart_sequence_id\":\"" + Cart.getCartId() + "\"}");
    }

    @Override
    protected void onDeleteProductSuccess(Context context, DeleteProductParam param, VipAPICallback callback,
                                          Object result) {
        super.onDeleteProductSuccess(context, param, callback, result);
        CpEvent.trig(Cp.event.DEL_PRODUCT_EVENT, "{\"cart_sequence_id\":\"" + Cart.getCartId() + "\"}");
    }

    @Override
    protected void onExtendCartTimeFailed(Context context, ExtendCartTimeParam param, VipAPICallback callback,
                                          VipAPIStatus status) {
        // The failure always reaches the callback first. Only the empty-cart code additionally
        // clears the cart and re-requests its products.
        callback.onFailed(status);
        if (status.getCode() == CartManager.CODE_EMPTY_CARD) {
            clearCartAndRefresh(context);
        }
    }

    /**
     * The PMS controller is cast to PelneRiaVipPMSController and told to cancel use without
     * refresh, using the application context, before the parent clear. The cast throws
     * ClassCastException if a different controller type is registered.
     */
    @Override
    public void clearCart() {
        ((PelneRiaVipPMSController) VipPMSCreator.getVipPMSController()).cancelUseNotRefresh(LeApplication.getAppContext());
        super.clearCart();
    }

    /**
     * The refresh uses the shared dummy callback rather than a caller's callback, so this method
     * reports no result to its caller.
     */
    public void clearCartAndRefresh(Context context) {
        clearCart();
        requestCartProducts(context, DummyVipAPICallback.INSTANCE);
    }

    /**
     * 获取优选活动状态
     */
    public ActiveInfo getActivieInfo(String activeNo) {
        // Returns the first ActiveInfo whose activeNo matches, scanning suppliers and then their
        // PMS items in list order. It returns null for an empty id, for no suppliers, or when
        // nothing matches. Null suppliers and items without activeInfo are skipped.
        ActiveInfo result = null;
        if (!TextUtils.isEmpty(activeNo)) {
            List<SupplierInfo> supplierInfoList = getSuppliers();
            if (supplierInfoList != null && supplierInfoList.size() > 0) {
                for (SupplierInfo supplierInfo : supplierInfoList) {
                    if (supplierInfo != null) {
                        List<PmsListItemInfo> pmsListItemInfoList = supplierInfo.getPmsList();
                        if (pmsListItemInfoList != null && pmsListItemInfoList.size() > 0) {
                            for (PmsListItemInfo pmsListItemInfo : pmsListItemInfoList) {
                                if (pmsListItemInfo.activeInfo != null) {
                                    // activeNo is the receiver of equals, so an activeInfo whose
                                    // own activeNo is null simply does not match.
                                    if (activeNo.equals(pmsListItemInfo.activeInfo.activeNo)) {
                                        return pmsListItemInfo.activeInfo;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取供应商运费提示信息
     */
    public ShippingFeeTipInfo getShippingFeeTipInfo(String supplierId) {
        // The break stops at the first supplier whose id matches, so later entries with a
        // duplicate id are ignored. The result is null for an empty id, for no match, or when the
        // matching supplier has no tip.
        ShippingFeeTipInfo shippingFeeTipInfo = null;
        if (!TextUtils.isEmpty(supplierId)) {
            List<SupplierInfo> supplierInfoList = getSuppliers();
            if (supplierInfoList != null && supplierInfoList.size() > 0) {
                for (SupplierInfo supplierInfo : supplierInfoList) {
                    if (supplierInfo != null) {
                        if (supplierId.equals(supplierInfo.getSupplierId())) {
                            shippingFeeTipInfo = supplierInfo.getShippingFeeTipInfo();
                            break;
                        }
                    }
                }
            }
        }
        return shippingFeeTipInfo;
    }
}
