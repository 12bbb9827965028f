/*
 * Test callback that captures the single reply of an asynchronous request: onSuccess or onFailed
 * stores the result and sets done, await waits for it while running the main looper, and ok
 * asserts there was no failure before returning the data.
 */
package com.synerel.sdk.api;

import android.os.Looper;

import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** For tests: what a request ended with, data on success, status on failure. */
public class Outcome extends VipAPICallback {
    public boolean done;
    public Object data;
    public VipAPIStatus failure;

    @Override
    public void onSuccess(Object data) {
        this.data = data;
        done = true;
    }

    @Override
    public void onFailed(VipAPIStatus status) {
        failure = status;
        done = true;
    }

    public Outcome await() throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus 10 ms of looper time, about five seconds of wall
        // time, before the assertion below fails. Idling the main looper lets callbacks posted
        // there reach onSuccess or onFailed.
        for (int i = 0; i < 500 && !done; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("no answer", done);
        return this;
    }

    public Object ok() {
        // Comparing the failure text with null puts the server's code and message into the
        // assertion message when a request failed.
        assertEquals(null, failure == null ? null : failure.getCode() + " " + failure.getMessage());
        return data;
    }
}
