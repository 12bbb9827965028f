/*
 * Shows payment tips and errors as AppMsg banners. Each banner uses a style built from 2000 and
 * the alpha_75_black colour. showTip and showError run the same steps and differ only in the text
 * they pass. Each call creates and shows a new message.
 */
package com.britenix.lafaso.pay.custom;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.synerel.sdk.custom.DefaultPaySupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.velrara.sdk.uilib.ui.utils.AppMsg;
import com.britenix.lafaso.R;

/**
 * 支付框架支持类，用业务接入提示显示
 * 
 */
public class PelneriaPaySupport extends DefaultPaySupport {

    @Override
    public void showTip(Context context, String text) {
        // makeText receives the context cast to Activity, so callers must pass an Activity.
        AppMsg.Style style = new AppMsg.Style(2000, R.color.alpha_75_black);
        AppMsg msg = AppMsg.makeText((Activity) context, text, style);
        // Only a BaseActivity gets top placement. With an SDK title bar, the message is placed at
        // the top with the bar's measured height as offset, which is 0 if the bar has not been
        // measured yet. Without a bar, it is placed at the top with no offset. Other activities
        // keep AppMsg's default placement.
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).getSDKTitleBar() != null) {
                msg.setLayoutGravity(Gravity.TOP,
                        ((BaseActivity) context).getSDKTitleBar()
                                .getMeasuredHeight());
            } else {
                msg.setLayoutGravity(Gravity.TOP);
            }
        }
        msg.show();
    }

    @Override
    public void showError(Context context, String error) {
        AppMsg.Style style = new AppMsg.Style(2000, R.color.alpha_75_black);
        AppMsg msg = AppMsg.makeText((Activity) context, error, style);
        // Same placement rule as showTip: BaseActivity with a title bar gets the bar's measured
        // height as offset, BaseActivity without one gets plain top gravity, and other contexts
        // keep the default.
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).getSDKTitleBar() != null) {
                msg.setLayoutGravity(Gravity.TOP,
                        ((BaseActivity) context).getSDKTitleBar()
                                .getMeasuredHeight());
            } else {
                msg.setLayoutGravity(Gravity.TOP);
            }
        }
        msg.show();
    }

}
