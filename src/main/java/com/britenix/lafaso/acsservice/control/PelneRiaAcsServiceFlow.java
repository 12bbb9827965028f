/*
 * Routes customer-service navigation to this app's own screens, opening its activities for a
 * question's details and for the service main page. enterAcsService first starts the normal login
 * flow. In the login callback it enters the service only if a user is then logged in, so nothing
 * opens otherwise.
 */
package com.britenix.lafaso.acsservice.control;

import android.content.Context;

import com.synerel.sdk.acs.AcsService;
import com.synerel.sdk.acs.control.AcsServiceFlow;
import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.britenix.lafaso.acsservice.ui.activity.PelneRiaAcsQuestionDetailActivity;
import com.britenix.lafaso.acsservice.ui.activity.PelneRiaAcsServiceMainActivity;

public class PelneRiaAcsServiceFlow extends AcsServiceFlow {

    @Override
    public void enterAcsQuestionDetail(Context context, AcsQuestionInfo info) {
        PelneRiaAcsQuestionDetailActivity.startMe(context, info);
    }

    @Override
    public void enterAcsServiceMain(Context context) {
        PelneRiaAcsServiceMainActivity.startMe(context);
    }

    /**
     * 先判断登录的问题
     *
     * @param context
     */
    public void enterAcsService(final Context context) {
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity entity) {
                if (Session.isLogin()) {
                    AcsService.enterAcsService(context);
                }
            }
        });
    }
}
