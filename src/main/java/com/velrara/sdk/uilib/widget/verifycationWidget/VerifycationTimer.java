package com.velrara.sdk.uilib.widget.verifycationWidget;

import android.os.CountDownTimer;

/**
 * Countdown of a verification code that hands each tick and the finish to its callback.
 * onDestroy only detaches the callback: the countdown goes on, so the controller keeps saving the
 * remaining time for a widget that resumes it later.
 */
public class VerifycationTimer extends CountDownTimer {

    private VerifycationTimerCallback mCallback;

    public VerifycationTimer(VerifycationTimerCallback callback, long millisInFuture, int countDownInterval) {
        super(millisInFuture, countDownInterval);
        mCallback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mCallback != null) {
            mCallback.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mCallback != null) {
            mCallback.onFinish();
        }
    }

    public void onDestroy() {
        mCallback = null;
    }
}
