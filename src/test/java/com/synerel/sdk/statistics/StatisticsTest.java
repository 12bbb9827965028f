/*
 * Sends page views and events through CpPage and CpEvent. The tests then look for them, by one
 * field's value, among the records that ShopServer's StatsApi has collected. The third test points
 * the server property at a closed local port so that sending fails, and checks that the record is
 * kept in Statistics. It then restores the server and triggers another event, after which both the
 * kept record and the new one arrive.
 */
package com.synerel.sdk.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Map;

import server.ShopServer;
import server.StatsApi;

/**
 * Page views and events go through Statistics to the statistics endpoint of the stub server; a
 * record that could not be sent stays and goes with the next sending.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Kept so the offline test can restore the working address after pointing at a dead port.
     */
    private static String serverUrl;

    @BeforeClass
    public static void startServer() {
        serverUrl = ShopServer.start();
        System.setProperty("lafaso.server", serverUrl);
    }

    @AfterClass
    public static void clearServer() {
        System.clearProperty("lafaso.server");
    }

    /**
     * Polls StatsApi.records every 50 ms until a record maps key to value or timeoutMs has passed.
     * The do-while checks at least once even with a tiny timeout; null means nothing matched.
     */
    private static Map<String, String> received(String key, String value, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            for (Map<String, String> record : StatsApi.records()) {
                if (value.equals(record.get(key))) {
                    return record;
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    @Test
    public void pageViewReachesStatisticsEndpoint() throws Exception {
        CpPage.enter(new CpPage("page_te_coupon_add"));

        Map<String, String> record = received("page", "page_te_coupon_add", 10000);
        assertNotNull(record);
        assertEquals("mobile.page.logger", record.get("service"));
        assertNotNull(record.get("page_id"));
        // the version the app's requests send
        assertEquals(com.britenix.lafaso.BuildConfig.VERSION_NAME, record.get("app_version"));
    }

    @Test
    public void eventWithNumberPropertyIsRecorded() throws Exception {
        CpEvent.trig("active_te_number", 5);

        Map<String, String> record = received("activity", "active_te_number", 10000);
        assertNotNull(record);
        assertEquals("5", record.get("activity_propety"));
    }

    @Test
    public void recordKeptWhileServerUnreachableGoesWithNextSending() throws Exception {
        // Binding port 0 takes a free local port; closing it at once leaves an address with no
        // listener, so sends to it fail.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int deadPort = closed.getLocalPort();
        closed.close();
        System.setProperty("lafaso.server", "http://127.0.0.1:" + deadPort);
        try {
            CpEvent.trig("active_te_offline", "x");
            // Gives the send attempt time to fail. The record must then still be held by
            // Statistics and must not have reached the server.
            Thread.sleep(500);
            assertFalse(Statistics.getInstance().empty());
            assertNull(received("activity", "active_te_offline", 100));
        } finally {
            // Restored in finally so that a failing assertion cannot leave later tests sending to
            // the dead port.
            System.setProperty("lafaso.server", serverUrl);
        }

        // This event starts a new sending, which carries the kept offline record along with it.
        CpEvent.trig("active_te_online", "y");

        Map<String, String> offline = received("activity", "active_te_offline", 10000);
        assertNotNull(offline);
        assertEquals("mobile.activityinfo.logger", offline.get("service"));
        assertNotNull(received("activity", "active_te_online", 10000));
    }
}
