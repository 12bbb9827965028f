/*
 * Starts the two screens reachable from the recent-view feature: the recent-view list and the main
 * activity.
 */
package com.britenix.lafaso.recentview.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.BaseApplication;
import com.britenix.lafaso.recentview.ui.RecentViewActivity;
import com.britenix.lafaso.ui.activity.MainActivity;

public class RecentViewFlow {

    /**
     * enterRecentViewList
     *
     * @param context
     */
    public void enterRecentViewList(Context context) {
        Intent it = new Intent(context, RecentViewActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * gotoHomePage
     *
     * @param context
     */
    public void gotoHomePage(Context context) {
        Intent it = new Intent(BaseApplication.getAppContext(), MainActivity.class);
        it.putExtra("main_activity_bar", 0);
        // NEW_TASK is set whatever the context type; setFlags replaces any flags already on the
        // intent.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
