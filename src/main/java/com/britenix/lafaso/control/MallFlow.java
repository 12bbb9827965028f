/*
 * Mall variant of IMallFlow. Home and mall switch MainActivity to tabs 0 and 2 when
 * setMainActivity has supplied an activity that is still alive. Otherwise they start MainActivity
 * with that index in the main_activity_bar extra. The activity is held only weakly, so this flow
 * never keeps it alive.
 */
package com.britenix.lafaso.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.BaseApplication;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;

import java.lang.ref.WeakReference;

public class MallFlow implements IMallFlow {

    /**
     * Null until setMainActivity is called, and get() returns null once the activity is collected.
     * Both cases fall back to starting MainActivity with an intent.
     */
    private WeakReference<MainActivity> mWeakReference;

    public MallFlow(){}

    public void setMainActivity(MainActivity activity){
        mWeakReference = new WeakReference<MainActivity>(activity);
    }
    @Override
    public void gotoHomePage(Context context) {
        MainActivity activity = null;
        if(mWeakReference != null) {
            activity = mWeakReference.get();
        }
        if(activity != null) {
            activity.selectFragment(0);
        } else {
            Intent intent = new Intent(BaseApplication.getAppContext(),MainActivity.class);
            intent.putExtra("main_activity_bar",0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void gotoMallPage(Context context) {
        MainActivity activity = null;
        if(mWeakReference != null) {
            activity = mWeakReference.get();
        }
        if(activity != null) {
            activity.selectFragment(2);
        } else {
            Intent intent = new Intent(BaseApplication.getAppContext(),MainActivity.class);
            intent.putExtra("main_activity_bar",2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void gotoProductList(Context context, String brandId, String brandName,String moduleId, String itemId, String position) {
        // Unlike FlashSaleFlow, the intent is built on the caller's context with no NEW_TASK flag,
        // so the list opens in the caller's task. moduleId again goes under origin_id and itemId
        // under module_id.
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("origin_id", moduleId);
        intent.putExtra("module_id", itemId);
        intent.putExtra("brand_rank", position);
        intent.putExtra("brand_id", brandId);
        intent.putExtra("brand_name", brandName);
        context.startActivity(intent);
    }
}
