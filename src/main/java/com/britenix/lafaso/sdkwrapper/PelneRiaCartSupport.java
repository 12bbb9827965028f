/*
 * Maps the cart module's navigation events onto this app's screens: product details, home, payment
 * result, city reset and personal center. It also answers warehouse queries with the AppConfig
 * key. Each method builds an explicit Intent and starts it from the given context. Only
 * showProductDetail and goResetCity choose their flags from the context type.
 */
package com.britenix.lafaso.sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.DefaultCartSupport;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.PayStateActivity;
import com.britenix.lafaso.warehouse.PelneRiaWareActivity1;

public class PelneRiaCartSupport extends DefaultCartSupport {

    @Override
    public void showProductDetail(Context context, String productId) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("goodsId", productId);
        // NEW_TASK is needed when starting an activity from a non-Activity context. For example,
        // an application context gets NEW_TASK, while an Activity gets 0, which adds nothing.
        intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void goHome(Context context) {
        // The intent is built on the application context, not on the caller's context. It carries
        // main_activity_bar set to 0.
        Intent intent = new Intent(BaseApplication.getAppContext(), MainActivity.class);
        intent.putExtra("main_activity_bar", 0);
        // setFlags replaces any existing flags, so home always opens as a new task whatever the
        // context is.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onPaySuccess(Context context) {
        Intent intent = new Intent(context, PayStateActivity.class);
        intent.putExtra("pay_tab", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onPayFailed(Context context) {
        // Unlike goHome, this intent has no main_activity_bar extra.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void goResetCity(Context activity) {
        Intent intent = new Intent(activity, PelneRiaWareActivity1.class);
        intent.addFlags(activity instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void backPersonalCenter(Context activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared and the
        // existing instance receives the intent instead of a new one being created. No NEW_TASK
        // flag is set here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public String getWarehouse(Context context) {
        return AppConfig.WAREHOUSE_KEY;
    }
}
