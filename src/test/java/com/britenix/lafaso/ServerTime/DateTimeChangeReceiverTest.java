package com.britenix.lafaso.ServerTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.net.ServerSocket;

import server.ShopServer;

/** The app as the manifest declares it (LeApplication, the time-change receiver) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeChangeReceiverTest {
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

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));

        waitFor(() -> Math.abs(control.getTimeGapWithServerTime()) < 60 * 1000L);
        assertTrue(control.hasUpdated());
        assertEquals(control.getTimeGapWithServerTime(), ParametersUtils.time_delta);
    }

    @Test
    public void withTheServerDownTheOldGapStays() throws Exception {
        ServerTimeControl control = ServerTimeControl.getInstance();
        control.setTimeGapWithServerTime(System.currentTimeMillis() - 2 * AN_HOUR);
        control.getServiceTime(null);
        waitFor(() -> control.hasUpdated() && Math.abs(control.getTimeGapWithServerTime()) < 60 * 1000L);
        String server = System.getProperty("lafaso.server");
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("lafaso.server", "http://127.0.0.1:" + closedPort);
        try {
            control.setTimeGapWithServerTime(System.currentTimeMillis() - AN_HOUR);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            waitFor(() -> !control.hasUpdated());
            // The failed request is retried a few times; let those fail too before the server is back.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(control.hasUpdated());
            assertTrue(Math.abs(control.getTimeGapWithServerTime() - AN_HOUR) < 60 * 1000L);
        } finally {
            System.setProperty("lafaso.server", server);
        }
    }

    private static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private interface Check {
        boolean ok();
    }
}
