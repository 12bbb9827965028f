/*
 * Caches the question categories after the first successful load and answers later requests from
 * that cache. Each request reports success or failure to its callback. A refresh-success or
 * refresh-fail local broadcast goes out only when refreshAcsQuestion started the request, and the
 * flag is cleared after one such broadcast, so plain requests stay silent.
 */
package com.britenix.lafaso.acsservice.control;

import android.content.Context;
import android.support.annotation.Nullable;

import com.synerel.sdk.acs.control.AcsServiceController;
import com.synerel.sdk.acs.model.entity.AcsQuestionCateInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.britenix.lafaso.acsservice.config.PelneRiaAcsBroadCastEvent;

import java.util.List;

public class PelneRiaAcsServiceController extends AcsServiceController {

    protected List<AcsQuestionCateInfo> mQuestionCates;

    /**
     * Static, so the flag is shared by every controller instance rather than kept per object.
     */
    private static boolean isReFreshCall = false;

    @Override
    public synchronized void requestAcsQuestionCates(@Nullable Context context, @Nullable final VipAPICallback callback) {

        // Once a cache exists, success is reported at once without calling the server, so a
        // refresh never reloads categories already held.
        if (mQuestionCates != null) {
            sendSuccessEvent();
            if (callback != null) {
                callback.onSuccess(mQuestionCates);
            }
        } else {
            super.requestAcsQuestionCates(context, new VipAPICallback() {
                @Override
                public void onSuccess(Object returnObject) {
                    saveQuestionCates(returnObject);

                    sendSuccessEvent();
                    if (callback != null) {
                        callback.onSuccess(returnObject);
                    }
                }

                @Override
                public void onFailed(VipAPIStatus apiStatus) {
                    sendFailEvent();

                    if (callback != null) {
                        callback.onFailed(apiStatus);
                    }
                }
            });

        }

    }


    protected void sendFailEvent() {
        if (isReFreshCall) {
            LocalBroadcasts.sendLocalBroadcast(PelneRiaAcsBroadCastEvent.QUESTION_REFRESH_FAIL);
            isReFreshCall = false;
        }
    }

    protected void sendSuccessEvent() {
        if (isReFreshCall) {
            LocalBroadcasts.sendLocalBroadcast(PelneRiaAcsBroadCastEvent.QUESTION_REFRESH_SUCCESS);
            isReFreshCall = false;
        }
    }

    /**
     * 主动刷新Q & A
     */
    public void refreshAcsQuestion() {
        isReFreshCall = true;
        requestAcsQuestionCates(null, null);
    }

    protected void saveQuestionCates(Object data) {
        // A null reply leaves the cache unset, so the next request goes to the server again.
        if (data != null) {
            mQuestionCates = (List<AcsQuestionCateInfo>) data;
        }
    }

    public List<AcsQuestionCateInfo> getQuestionCates() {
        return mQuestionCates;
    }

}
