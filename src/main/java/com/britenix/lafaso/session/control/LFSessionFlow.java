/*
 * Turns session entry points into screens. Normal login, register and find password open
 * activities, and third-party logins go to the singleton controller. The two bind flows first
 * register a callback under code 2000 on the shared LFSessionController, then open
 * ThirdBindActivity with fragment extra 10. Because of that registration, a later
 * sessionCallback(2000) reaches the bind callback together with any normal-login callbacks waiting
 * under the same code.
 */
package com.britenix.lafaso.session.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.control.flow.SessionFlow;
import com.britenix.lafaso.session.otherplatform.PelneRiaThirdPartSessionController;
import com.britenix.lafaso.session.ui.activity.FindPwdActivity;
import com.britenix.lafaso.session.ui.activity.LoginActivity;
import com.britenix.lafaso.session.ui.activity.ThirdBindActivity;

/**
 * 会话流程管理类
 */
public class LFSessionFlow extends SessionFlow {
    /**
     * 构造
     */
    public LFSessionFlow() {
    }


    @Override
    public void enterNormalLogin(Context context) {

        Intent intent = new Intent(context, LoginActivity.class);
        // 确认是否启动新任务栈
        int flag = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    @Override
    public void enterRegister(Context context) {
        // Fragment extra 1 selects the register page. No new-task flag is added, so this expects
        // an Activity context.
        Intent it = new Intent(context, LoginActivity.class);
        it.putExtra("cur_fregment", 1);
        context.startActivity(it);
    }

    @Override
    public void enterFindPassword(Context context) {
        context.startActivity(new Intent(context,FindPwdActivity.class));

    }

    @Override
    public void enterWeiXinLogin(Context context) {
        PelneRiaThirdPartSessionController.getInstance().startWeiXinLogin(context);
    }

    @Override
    public void enterWeiBoLogin(Context context) {
        PelneRiaThirdPartSessionController.getInstance().startWeiBoLogin(context);
    }

    @Override
    public void enterAlipayLogin(Activity context) {
        PelneRiaThirdPartSessionController.getInstance().startAlipayLogin(context);
    }


    @Override
    public void enterQQLogin(Context context) {
        PelneRiaThirdPartSessionController.getInstance().startQQLogin(context);
    }

    /**
     * The cast assumes the controller from SessionCreator is an LFSessionController; any other
     * type throws ClassCastException.
     */
    public void enterThirdLoginBind(Context context, SessionCallback callback) {
        ((LFSessionController) SessionCreator.getSessionController()).addCallBack(2000, callback);
        Intent intent = new Intent(context, ThirdBindActivity.class);
        intent.putExtra("cur_fregment", 10);
        // 确认是否启动新任务栈
        int flag = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    /**
     * 绑定手机流程
     */
    public void enterBindMobile(Context context, String ssid, SessionCallback callback) {
        ((LFSessionController) SessionCreator.getSessionController()).addCallBack(2000, callback);
        // Same as enterThirdLoginBind plus the ssid extra, and the callback is again registered
        // under 2000 before the screen opens.
        Intent intent = new Intent(context, ThirdBindActivity.class);
        // 绑定流程
        intent.putExtra("cur_fregment", 10);
        // ssid
        intent.putExtra("ssid", ssid);
        // 确认是否启动新任务栈
        int flag = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.addFlags(flag);
        context.startActivity(intent);
    }

}
