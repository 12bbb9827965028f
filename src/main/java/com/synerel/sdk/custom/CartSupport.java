/*
 * Static entry point that the cart, order and address code calls for UI and app hooks. Each call
 * is forwarded to one shared DefaultCartSupport, which the app may replace with a subclass. Until
 * it is replaced, progress, tips and selection use the SDK's own dialogs and toasts, while product
 * detail, city reset and pay success do nothing.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 购物车、订单、地址等模块的支持类，应用用 setCartSupport 换成自己的实现
 */
public class CartSupport {

    /**
     * Starts as the default, so the forwarding methods have a target before any app setup.
     */
    private static DefaultCartSupport sCartSupport = new DefaultCartSupport();

    public static void setCartSupport(DefaultCartSupport support) {
        // A null argument is ignored and the current object stays in place.
        if (support != null) {
            synchronized (CartSupport.class) {
                sCartSupport = support;
            }
        }
    }

    public static void showProgress(Context context) {
        sCartSupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sCartSupport.hideProgress(context);
    }

    public static void showTip(Context context, String tip) {
        sCartSupport.showTip(context, tip);
    }

    public static void showError(Context context, String error) {
        sCartSupport.showError(context, error);
    }

    /**
     * By default this ends in BaseAppConfig.WAREHOUSE_KEY; the context is passed on, but the
     * default implementation does not use it.
     */
    public static String getWarehouse(Context context) {
        return sCartSupport.getWarehouse(context);
    }

    /**
     * Read straight from BaseConfig, so replacing the support object does not change it.
     */
    public static String getSource() {
        return BaseConfig.SOURCE;
    }

    public static String getVipChannel() {
        return sCartSupport.getVipChannel();
    }

    public static void showProductDetail(Context context, String productId) {
        sCartSupport.showProductDetail(context, productId);
    }

    public static void showSelect(Context context, CharSequence title, BaseAdapter adapter,
            AdapterView.OnItemClickListener itemClickListener, DialogInterface.OnCancelListener cancelListener) {
        sCartSupport.showSelect(context, title, adapter, itemClickListener, cancelListener);
    }

    public static void goResetCity(Context context) {
        sCartSupport.goResetCity(context);
    }

    public static void onPaySuccess(Context context) {
        sCartSupport.onPaySuccess(context);
    }
}
