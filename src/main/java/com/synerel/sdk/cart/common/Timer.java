/*
 * Counts down from a number of seconds on the monotonic elapsedRealtime clock, so changes to the
 * wall clock do not affect it.
 */
package com.synerel.sdk.cart.common;

import android.os.SystemClock;

/**
 * 沙漏计时：记下剩余秒数及记下的时刻，取值时减去已过去的秒数（不小于 0）
 */
public class Timer {

    private long mHourglass;

    private long mSetAtMillis = SystemClock.elapsedRealtime();

    public void setHourglass(long hourglass) {
        mHourglass = hourglass;
        mSetAtMillis = SystemClock.elapsedRealtime();
    }

    public long getHourglass() {
        // Only whole seconds count: 600 set 125.9 s ago gives 600 - 125 = 475. The max keeps an
        // expired timer at 0, and before any setHourglass the result is also 0.
        long passed = (SystemClock.elapsedRealtime() - mSetAtMillis) / 1000;
        return Math.max(0, mHourglass - passed);
    }
}
