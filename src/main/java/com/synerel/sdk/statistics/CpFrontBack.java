/*
 * Tracks whether the app is in the foreground and records a wake or switch-to-background event on
 * each change. There are two independent schemes: wake and back with an Activity use a counter of
 * visible screens, while wake and back with a Context step a four-state machine held in the
 * singleton.
 */
package com.synerel.sdk.statistics;

import android.app.Activity;
import android.content.Context;

import com.synerel.sdk.statistics.config.CpConfig;

public class CpFrontBack {
    private static CpFrontBack self;

    private static String current_page;

    private static int num = 0;
    private static boolean isWake = false;
    private FBstatus last_status = null;

    private enum FBstatus {
        fakeFront, // 非唤醒状态
        fakeBack, // 非后台状态
        realFront, // 唤醒状态
        realBack // 后台状态
    }

    private CpFrontBack() {}

    public static CpFrontBack self() {
        if (self == null) {
            self = new CpFrontBack();
        }
        return self;
    }

    /**
     * Only calls with a null parent are counted.
     */
    public static void wake(Activity parent, Context c) {
        if (parent == null) wake();
    }

    public static void back(Activity parent, Context c) {
        if (parent == null) back();
    }

    public static boolean isAwake() {
        return isWake;
    }

    /**
     * For example, wake, wake, back leaves num at 1 and the app stays awake; a second back reaches
     * 0 and triggers the background event. If num drops below zero, a wake that brings it back to
     * 0 triggers nothing.
     */
    private static void wake() {
        num++;
        if (!isWake && num > 0) {
            isWake = true;
            CpEvent.trig(CpConfig.active_backstage_wake);
        }
    }

    private static void back() {
        num--;
        if (isWake && num == 0) {
            isWake = false;
            CpEvent.trig(CpConfig.active_switching_back);
        }
    }

    /**
     * No state yet, or realBack, triggers the wake event. realFront and fakeBack become fakeFront
     * without an event, so wake, wake, back, back records one wake and one background event.
     */
    public static void wake(Context c) {
        FBstatus status = self().last_status;
        if (status != null) {
            switch (status) {
            case realBack:
                CpEvent.trig(CpConfig.active_backstage_wake);
                status = FBstatus.realFront;
                break;

            case fakeBack:
            case realFront:
                status = FBstatus.fakeFront;
                break;

            default:
                break;
            }
        } else {
            CpEvent.trig(CpConfig.active_backstage_wake);
            status = FBstatus.realFront;
        }
        self().last_status = status;
    }

    /**
     * With no earlier wake, the state stays null and nothing is recorded.
     */
    public static void back(Context c) {
        FBstatus status = self().last_status;
        if (status != null) {
            switch (status) {
            case fakeBack:
            case realFront:
                CpEvent.trig(CpConfig.active_switching_back);
                status = FBstatus.realBack;
                break;
            case fakeFront:
                status = FBstatus.fakeBack;
                break;
            default:
                break;
            }
        }
        self().last_status = status;
    }

}
