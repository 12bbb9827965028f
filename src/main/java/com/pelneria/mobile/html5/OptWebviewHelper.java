/*
 * Pauses or resumes WebView timers through ActivityStack, but only while a low-power switch is on.
 * The switch counts as off until setLowPowerSwitchStatus has been called at least once, so both
 * setTimersStatus overloads do nothing before then.
 */
package com.pelneria.mobile.html5;

import com.pelneria.mobile.commons.AbstractActivity;
import com.pelneria.mobile.commons.ActivityStack;

/**
 * WebView操作辅助类
 * 
 */
public class OptWebviewHelper {

    public static final int LOWPOWER_SWITCH_ON = 0;
    private static final Object LOCK = new Object();
    private static volatile boolean haveSetLowPowerSwitch = false;
    private static volatile boolean isLowPowerSitchOn = false;

    /**
     * Besides the switch, this overload needs a non-null activity and skips the change while the
     * app is in the background.
     */
    public static void setTimersStatus(AbstractActivity context, boolean isOn) {
        if (isLowPowerSwitchOn() && context != null) {
            if (!context.isApplicationBroughtToBackground(context)) {
                ActivityStack.getInstance().setWebviewTimersStatus(isOn);
            }
        }
    }
    
    public static void setTimersStatus(boolean isOn) {
        if (isLowPowerSwitchOn()) {
            ActivityStack.getInstance().setWebviewTimersStatus(isOn);
        }
    }

    public static boolean isLowPowerSwitchOn() {
        synchronized (LOCK) {
            return haveSetLowPowerSwitch && isLowPowerSitchOn;
        }
    }

    /**
     * Any status other than LOWPOWER_SWITCH_ON turns the switch off and re-enables timers, so none
     * stay paused. For example, status 1 sets the switch off and calls
     * setWebviewTimersStatus(true).
     */
    public static void setLowPowerSwitchStatus(int status) {
        synchronized (LOCK) {
            haveSetLowPowerSwitch = true;
            if (status == LOWPOWER_SWITCH_ON) {
                isLowPowerSitchOn = true;
            } else {
                isLowPowerSitchOn = false;
                ActivityStack.getInstance().setWebviewTimersStatus(true);
            }
        }
    }
}
