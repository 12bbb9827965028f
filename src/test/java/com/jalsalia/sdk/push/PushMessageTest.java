/*
 * Tests push delivery through NotificationManage. The first test registers a device with the shop
 * server, runs MqttService against a local PushServer broker, and checks that a published JSON
 * message reaches the PushCallback as a parsed HttpPushMessage. The second feeds messages straight
 * to messageArrived before any callback is set, then replays them with readStore. Recorder is that
 * callback: it supplies the device fields sent at registration and collects what arrives. The
 * broker and server start once per class, and forgetCallback clears the callback after each test
 * so one test's Recorder does not receive another's messages.
 */
package com.jalsalia.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import push.PushServer;
import server.PushApi;
import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageTest {
    /**
     * The url in specialData stays percent-encoded; the first test expects it unchanged after
     * parsing.
     */
    private static final String MESSAGE = "{\"push_id\":\"p-1\",\"custom_property\":\"1\",\"type\":13,\"value\":\"\","
            + "\"msg_type\":7,\"title\":\"限时特卖\",\"content\":\"今晚八点开抢\","
            + "\"specialData\":{\"added\":{\"url\":\"http%3A%2F%2F127.0.0.1%2Fsale\"}}}";

    /**
     * One broker serves every test in the class and is stopped in stopBroker.
     */
    private static PushServer broker;

    @BeforeClass
    public static void startBroker() throws Exception {
        broker = new PushServer();
        System.setProperty("lafaso.push", broker.start());
        System.setProperty("lafaso.server", ShopServer.start());
        // PushConfig reads both settings when it is first loaded: an earlier test may have loaded it
        PushConfig.NOTIFICATION_MQTT_HOST = System.getProperty("lafaso.push");
        // Device registration goes to the shop server, while messages come from the broker.
        PushConfig.NOTIFICATION_REGISTER = System.getProperty("lafaso.server") + "/apns/device_reg?";
    }

    @AfterClass
    public static void stopBroker() {
        broker.stop();
    }

    @After
    public void forgetCallback() {
        NotificationManage.setPushCallback(null);
    }

    @Test
    public void aRegisteredDeviceGetsWhatIsPublishedToTheBroker() throws Exception {
        Recorder app = new Recorder("device-1");
        NotificationManage.setPushCallback(app);
        // register does not connect by itself: it starts MqttService, and because Robolectric
        // records service starts without running them, the test builds the service from the
        // recorded intent.
        NotificationManage.register(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MqttService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers the start with flags 0 and start id 1.
        MqttService service = Robolectric.buildService(MqttService.class, started).create().startCommand(0, 1).get();
        try {
            // The device appears on the server once registration has posted it, and its warehouse
            // is the value Recorder.getWarehouse returned.
            waitFor(() -> PushApi.DEVICES.containsKey("device-1"));
            assertEquals("VIP_SH", PushApi.DEVICES.get("device-1").get("warehouse"));
            // Publishing only after the broker lists the client keeps the message from being sent
            // before the device is connected.
            waitFor(() -> broker.clients().contains("device-1"));
            assertTrue(broker.push("device-1", MESSAGE));
            waitFor(() -> !app.received.isEmpty());
            HttpPushMessage msg = app.received.get(0);
            assertEquals("p-1", msg.getPush_id());
            assertEquals(13, msg.getType());
            assertEquals(7, msg.getMsg_type());
            assertEquals("今晚八点开抢", msg.getContent());
            assertEquals("http%3A%2F%2F127.0.0.1%2Fsale", msg.getSpecialData().getAdded().getUrl());
        } finally {
            // Disconnecting in finally ends the MQTT connection even when an assertion above
            // fails.
            service.disconnect();
        }
    }

    @Test
    public void messagesBeforeTheAppRegistersAreKeptForReadStore() {
        Context context = RuntimeEnvironment.getApplication();
        // The second message is not JSON; only the first is expected to reach the callback.
        NotificationManage.messageArrived(context, MESSAGE);
        NotificationManage.messageArrived(context, "not json");
        Recorder app = new Recorder("device-2");
        NotificationManage.setPushCallback(app);
        // readStore runs twice yet exactly one message is asserted, so stored messages reach the
        // callback once.
        NotificationManage.readStore(context);
        NotificationManage.readStore(context);
        // Idling the main looper lets any delivery posted to it run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, app.received.size());
        assertEquals("限时特卖", app.received.get(0).getTitle());
    }

    /**
     * Polls every 50 ms, idling the main looper each time, and fails with "timed out" once 10 s of
     * wall time pass while the check is still false.
     */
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

    /**
     * Only token differs between instances, so each test's device is told apart on the broker and
     * the server by it; the other getters return fixed values.
     */
    private static class Recorder implements NotificationManage.PushCallback {
        final List<HttpPushMessage> received = new ArrayList<>();
        private final String token;

        Recorder(String token) {
            this.token = token;
        }

        /**
         * Appends in arrival order, so received.get(0) is the first message delivered.
         */
        public void messageArrived(Context context, HttpPushMessage pushMsg) {
            received.add(pushMsg);
        }

        /**
         * The first test checks this value on the server's record for the device.
         */
        public String getWarehouse(Context context) {
            return "VIP_SH";
        }

        public String getMid(Context context) {
            return "mid";
        }

        public String getAppName(Context context) {
            return "pelneria_android";
        }

        public String getChannelId(Context context) {
            return "0";
        }

        public boolean acceptNotice(Context context) {
            return true;
        }

        public String getVipruid(Context context) {
            return "";
        }

        public String getToken(Context context) {
            return token;
        }
    }
}
