/*
 * Static facade for the customer-service module that forwards each call to one shared
 * DefaultAcsServiceSupport, except getSource, which reads BaseConfig.SOURCE. The static block
 * installs a default instance before any method can run. setAcsServiceSSupport lets the app swap
 * in a subclass to change product display, navigation, progress, dialogs, payment callbacks and
 * device data.
 */
package com.synerel.sdk.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * app 支持类
 * 
 * 
 */
public class AcsServiceSupport {

    /**
     * Current delegate; it is never null once the static block has run, because the setter ignores
     * null.
     */
    private static DefaultAcsServiceSupport sAcsServiceSupport;

    static {
        setAcsServiceSSupport(new DefaultAcsServiceSupport());
    }

    public static void setAcsServiceSSupport(DefaultAcsServiceSupport iAcsServiceSupport) {
        if (iAcsServiceSupport != null) {
            synchronized (AcsServiceSupport.class) {
                sAcsServiceSupport = iAcsServiceSupport;
            }
        }
    }

    public static void showProductDetail(Context context, String productId) {
        sAcsServiceSupport.showProductDetail(context, productId);
    }

    public static void goHome(Context context) {
        sAcsServiceSupport.goHome(context);
    }

    public static void showProgress(Context context) {
        sAcsServiceSupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        sAcsServiceSupport.hideProgress(context);
    }

    public static void showTip(Context context, String tip) {
        sAcsServiceSupport.showTip(context, tip);
    }

    public static void showError(Context context, String error) {
        sAcsServiceSupport.showError(context, error);
    }

    public static void showSelect(
            Context context,
            CharSequence title,
            BaseAdapter adapter,
            AdapterView.OnItemClickListener itemClickListener,
            DialogInterface.OnCancelListener cancelListener) {
        sAcsServiceSupport.showSelect(context, title, adapter, itemClickListener, cancelListener);
    }

    public static String getDeviceToken() {
        return sAcsServiceSupport.getDeviceToken();
    }

    /**
     * The default implementation reads the warehouse from stored preferences and falls back to the
     * base value when none is saved.
     */
    public static String getWarehouse(Context context) {
        return sAcsServiceSupport.getWarehouse(context);
    }

    public static String getVipChannel() {
        return sAcsServiceSupport.getVipChannel();
    }

    /**
     * Not routed through the delegate, so replacing the delegate leaves this value unchanged.
     */
    public static String getSource() {
        return BaseConfig.SOURCE;
    }

    public static void onPaySuccess(Context context) {
        sAcsServiceSupport.onPaySuccess(context);
    }

    public static void onPayFailed(Context context) {
        sAcsServiceSupport.onPayFailed(context);
    }

    public static void goResetCity(Context context) {
        sAcsServiceSupport.goResetCity(context);
    }

    public static void backPersonalCenter(Context context) {
        sAcsServiceSupport.backPersonalCenter(context);
    }
}
