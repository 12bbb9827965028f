/*
 * Sends the system's time-changed broadcast through the application and waits until
 * ServerTimeControl's shared instance has resynced against the stub server, checking its gap, its
 * updated flag and the SDK's ParametersUtils.time_delta.
 */
package com.britenix.lafaso.ServerTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.synerel.sdk.api.ParametersUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/** The app as the manifest declares it (LeApplication, the time-change receiver) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeChangeReceiverTest {
    /**
     * 3,600,000 ms.
     */
    private static final long AN_HOUR = 3600 * 1000L;

    @BeforeClass
    public static void startServer() {
        System.setProperty("lafaso.server", ShopServer.start());
    }

    @Test
    public void settingTheClockResyncsTheServerTime() throws Exception {
        ServerTimeControl control = ServerTimeControl.getInstance();
        // What an earlier sync left: the server an hour behind this clock.
        control.setTimeGapWithServerTime(System.currentTimeMillis() - AN_HOUR);

        // The receiver is the one the manifest declares, so delivery goes through Robolectric's
        // broadcast dispatch.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));

        // The stale hour is replaced once a resync runs, since the stub server's clock is this
        // machine's; a gap under a minute shows the new value arrived.
        waitFor(() -> Math.abs(control.getTimeGapWithServerTime()) < 60 * 1000L);
        assertTrue(control.hasUpdated());
        assertEquals(control.getTimeGapWithServerTime(), ParametersUtils.time_delta);
    }

    private static void waitFor(Check check) throws Exception {
        // Allows 10 s of real time, sleeping 50 ms and idling the main looper each round so
        // background results are delivered; past that the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A single-method interface so conditions can be passed as lambdas.
     */
    private interface Check {
        boolean ok();
    }
}
