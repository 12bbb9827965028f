/*
 * Opens the module's pages by starting an intent for each action, limited to the app's own
 * package.
 */
package com.synerel.sdk.vippms.control;

import android.content.Context;
import android.content.Intent;

/**
 * 钱包页面的跳转。应用给出自己的页面（VipPMSCreator.setVipPMSFlow）；默认没有页面时发出
 * 打开钱包的 Intent，由声明了该 action 的页面接收。
 */
public class VipPMSFlow {

    public static final String ACTION_ENTER_PMS = "com.synerel.sdk.vippms.ENTER_PMS";

    public static final String ACTION_ENTER_SELECT_PMS = "com.synerel.sdk.vippms.ENTER_SELECT_PMS";

    public void enterPMS(Context context) {
        start(context, ACTION_ENTER_PMS);
    }

    public void enterSelectPMS(Context context) {
        start(context, ACTION_ENTER_SELECT_PMS);
    }

    protected void start(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it, Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no page declares the action, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }
}
