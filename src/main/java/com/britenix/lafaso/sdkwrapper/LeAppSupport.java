/*
 * Adapts the SDK's default support hooks to this app. Going home runs the app's mall flow, product
 * details open through ProductDetails, and the warehouse comes from AppConfig. Every other
 * override here only calls the superclass, so its behaviour is exactly the default one.
 */
package com.britenix.lafaso.sdkwrapper;

import android.app.Activity;
import android.content.Context;

import com.synerel.sdk.custom.DefaultSDKSupport;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.search.ui.activity.SearchActivity;

public class LeAppSupport extends DefaultSDKSupport {

    @Override
    public void goHome(Context context) {
        // The search screen is closed after navigating home, so it does not stay on the back
        // stack. Any other kind of context is left open.
        MallCreator.getMallFlow().gotoHomePage(context);
        if (context instanceof SearchActivity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void showProductDetail(Context context, String productId) {
        // Only the product id is known at this point, so the four remaining arguments are passed
        // as empty strings.
        ProductDetails.enterProductDetails(context, productId, "", "", "", "");
    }

    /**
     * This override and the remaining pass-through overrides below only delegate to
     * DefaultSDKSupport.
     */
    @Override
    public void showProgress(Context context) {
        super.showProgress(context);
    }

    @Override
    public void hideProgress(Context context) {
        super.hideProgress(context);
    }

    @Override
    public void showTip(Context mContext, String message) {
        super.showTip(mContext, message);
    }

    @Override
    public void showError(Context context, String message) {
        super.showError(context, message);
    }

    @Override
    public String getDeviceToken() {
        return super.getDeviceToken();
    }

    @Override
    public String getWarehouse() {
        // Returns the app-wide constant instead of the superclass value, so every caller gets the
        // same warehouse key.
        return AppConfig.WAREHOUSE_KEY;
    }

    @Override
    public String getVipChannel() {
        return super.getVipChannel();
    }
}
