/*
 * Customises the cart manager in two ways. Adding to the cart posts to the add-product endpoint
 * and parses the response as AddToCartResultCustom. Clearing the cart also empties the history
 * size list.
 */
package com.britenix.lafaso.cart.custom;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.control.CartManager;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.britenix.lafaso.cart.model.result.AddToCartResultCustom;

/**
 * 购物车相关业务<br>
 */
public class CartManagerCustom extends CartManager {

    @Override
    public void addToCart(final AddToCartParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.CART_ADD_PRODUCT, param, AddToCartResultCustom.class,
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        // A successful add is handled as a cart-products result, with null as the
                        // first argument. Failures go to onAddToCartFailed with the original
                        // param.
                        onRequestCartProductSuccess(null, callback, data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        onAddToCartFailed(param, callback, status);
                    }

                });
    }

    @Override
    public void clearCart() {
        super.clearCart();
        // The history list is emptied in place after the parent clear. The null check skips it
        // when the list does not exist.
        if (mHistorySizeInfoList != null) {
            mHistorySizeInfoList.clear();
        }
    }

}
