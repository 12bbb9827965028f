/*
 * Routes mall navigation for the flash-sale variant. Home and mall go to tabs 0 and 2 of
 * MainActivity, and product lists open ProductListActivity. The tab switch happens in place only
 * after setMainActivity has supplied an activity that is still alive. Before that, or once the
 * activity is collected, a new MainActivity is started with the tab index as an extra.
 */
package com.britenix.lafaso.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.BaseApplication;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;

import java.lang.ref.WeakReference;

public class FlashSaleFlow implements IMallFlow {
    @Override
    public void gotoHomePage(Context context) {
        MainActivity activity = null;
        if(mWeakReference != null) {
            activity = mWeakReference.get();
        }
        // A live activity switches tabs directly. Otherwise the main_activity_bar extra carries
        // the same index into a fresh MainActivity.
        if(activity != null) {
            activity.selectFragment(0);
        } else {
            Intent intent = new Intent(BaseApplication.getAppContext(),MainActivity.class);
            intent.putExtra("main_activity_bar",0);
            // The intent is built on the application context, and the caller's context may not be
            // an Activity, so NEW_TASK is set.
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
    public void gotoProductList(Context context, String brandId,String brandName,String moduleId, String itemId, String position) {
        Intent intent = new Intent(BaseApplication.getAppContext(), ProductListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("brand_id", brandId);
        // The extra keys differ from the parameter names: moduleId goes under origin_id and itemId
        // under module_id.
        intent.putExtra("origin_id", moduleId);
        intent.putExtra("module_id", itemId);
        intent.putExtra("brand_rank", position);
        intent.putExtra("brand_name", brandName);
        context.startActivity(intent);
    }


    public void setMainActivity(MainActivity activity) {
        mWeakReference = new WeakReference<>(activity);
    }

    private WeakReference<MainActivity> mWeakReference;

}
