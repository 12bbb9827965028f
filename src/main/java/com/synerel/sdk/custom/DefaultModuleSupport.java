/*
 * Base behaviour shared by the Cart, Pay, SDK and Session support objects; each facade keeps one
 * instance and forwards to it. Subclasses override single methods, and anything not overridden
 * keeps the behaviour here. The value getters read static configuration fields, so they return
 * whatever those fields hold at call time.
 */
package com.synerel.sdk.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.base.BaseAppConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 各模块 *Support 的默认实现：进度框、提示、选择框由 SDK 自己做；页面跳转（首页、商品详情、
 * 个人中心、重选城市、支付结果）要由应用覆盖，默认不做事。
 */
public class DefaultModuleSupport {

    public void showProgress(Context context) {
        SimpleProgressDialog.show(context);
    }

    /**
     * Closes through SimpleProgressDialog's static dismiss, whatever context is passed.
     */
    public void hideProgress(Context context) {
        SimpleProgressDialog.dismiss();
    }

    /**
     * Tips and errors both become the same toast; the context is not used.
     */
    public void showTip(Context context, String tip) {
        ToastUtils.showToast(tip);
    }

    public void showError(Context context, String error) {
        ToastUtils.showToast(error);
    }

    public void showSelect(Context context, CharSequence title, BaseAdapter adapter,
            final AdapterView.OnItemClickListener itemClickListener,
            DialogInterface.OnCancelListener cancelListener) {
        // Picking a row goes through the click wrapper below, while the cancel listener fires only
        // when the dialog is cancelled, not when a pick dismisses it.
        new AlertDialog.Builder(context).setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the listener runs. The listener gets null for
                        // both parent and view, and the row index as both position and id, so it
                        // can rely on position alone.
                        dialog.dismiss();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(null, null, which, which);
                        }
                    }
                }).setOnCancelListener(cancelListener).show();
    }

    /**
     * This and the navigation and payment hooks below do nothing until a subclass overrides them.
     */
    public void goHome(Context context) {
    }

    public void showProductDetail(Context context, String productId) {
    }

    public void backPersonalCenter(Context context) {
    }

    public void goResetCity(Context context) {
    }

    public void onPaySuccess(Context context) {
    }

    public void onPayFailed(Context context) {
    }

    public String getDeviceToken() {
        return CpConfig.device_token;
    }

    public String getVipChannel() {
        return CpConfig.app_source;
    }

    public String getWarehouse() {
        return BaseAppConfig.WAREHOUSE_KEY;
    }
}
