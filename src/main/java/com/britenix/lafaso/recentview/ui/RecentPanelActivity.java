/*
 * Shows RecentViewPanelFragment as a panel that slides in from the right over a dimmed window. It
 * closes through onBackPressed, either on a back press or when a swipe reports direction false.
 */
package com.britenix.lafaso.recentview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;

/**
 * 显示侧滑页面,背后有蒙层,反方向滑动关闭.
 */

public class RecentPanelActivity extends FragmentActivity implements RecentFrameLayout.OnSwipeListener {
    public static void startMe(Context context) {
        if (context == null) {
            // A null context falls back to the application context, which then needs
            // FLAG_ACTIVITY_NEW_TASK below.
            context = LeApplication.getAppContext();
        }
        Intent intent = new Intent(context, RecentPanelActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
        // After recreation the fragment manager restores the tagged fragment, so adding it only
        // when missing avoids a second panel.
        if (getSupportFragmentManager().findFragmentByTag("panel") == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, RecentViewPanelFragment.newInstance(), "panel").commitAllowingStateLoss();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.5f);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // do nothing
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dim is cleared and the exit animation is set after super.onBackPressed, which
        // finishes the activity when no fragment back stack remains.
        getWindow().setDimAmount(0);
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_left);
    }

    @Override
    public boolean onSwipe(boolean direction) {
        if (direction == false) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
