/*
 * Static entry points for the cart that forward each call unchanged to the controller from
 * CartCreator.getCartController(), adding no logic of their own. Operations taking a
 * VipAPICallback report their result through it, while getters return the controller's current
 * values directly. Every call asks CartCreator for the controller afresh, so all of them share
 * whatever instance it returns.
 */
package com.synerel.sdk.cart;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;

import java.util.List;

/**
 * 购物车主类，对外方法都写在这里。
 */
public class Cart {

    public static void enterCart(Context context) {
        CartCreator.getCartController().enterCart(context);
    }

    public static boolean isCartEmpty() {
        return CartCreator.getCartController().isCartEmpty();
    }

    /**
     * Returns the controller's own object; no copy is made here.
     */
    public static CartDetail getCartDetail() {
        return CartCreator.getCartController().getCartDetail();
    }

    public static String getCartId() {
        return CartCreator.getCartController().getCartId();
    }

    public static List<SupplierInfo> getSuppliers() {
        return CartCreator.getCartController().getSuppliers();
    }

    public static long getRemainingTime() {
        return CartCreator.getCartController().getRemainingTime();
    }

    public static void requestCartProducts(Context context, VipAPICallback callback) {
        CartCreator.getCartController().requestCartProducts(context, callback);
    }

    /**
     * captcha and captchaInputCount are passed as strings exactly as given.
     */
    public static void addToCart(Context context, String skuId, String number, String captcha, String captchaInputCount, VipAPICallback callback) {
        CartCreator.getCartController().addToCart(context, skuId, number, captcha, captchaInputCount, callback);
    }

    /**
     * 添加商品到购物车，不带验证码参数。
     * 
     * @param context
     * @param skuId
     * @param number
     *            购买数量
     * @param callback
     */
    public static void addToCard(Context context, String skuId, String number, VipAPICallback callback) {

        // Same as addToCart with null captcha and captchaInputCount.
        CartCreator.getCartController().addToCart(context, skuId, number, null, null, callback);
    }

    public static void requestCaptcha(Context context, VipAPICallback callback) {
        CartCreator.getCartController().requestCaptcha(context, callback);
    }

    /**
     * number is a string, passed through without parsing or range checks.
     */
    public static void updateProductNumber(Context context, String skuId, String number, VipAPICallback callback) {
        CartCreator.getCartController().updateProductNumber(context, skuId, number, callback);
    }

    public static void deleteProduct(Context context, String skuId, VipAPICallback callback) {
        CartCreator.getCartController().deleteProduct(context, skuId, callback);
    }

    public static void extendCartTime(Context context, VipAPICallback callback) {
        CartCreator.getCartController().extendCartTime(context, callback);
    }

    public static List<SizeInfo> getHistorySizeInfoList() {
        return CartCreator.getCartController().getHistorySizeInfoList();
    }

    public static void getCartHistory(Context context, VipAPICallback callback) {
        CartCreator.getCartController().getCartHistory(context, callback);
    }

    /**
     * skuIds is one string passed through unchanged; any separator format is up to the controller.
     */
    public static void deleteCartHistory(Context context, String skuIds, VipAPICallback callback) {
        CartCreator.getCartController().deleteCartHistory(context, skuIds, callback);
    }

    /**
     * Unlike the other mutators, this takes no Context or callback, so there is no result to
     * observe.
     */
    public static void clearCart() {
        CartCreator.getCartController().clearCart();
    }
}
