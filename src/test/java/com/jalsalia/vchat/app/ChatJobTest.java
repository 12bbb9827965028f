package com.jalsalia.vchat.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.service.ChatService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.chat.ChatServer;

/**
 * Customer-service chat (job 39): a logged-in user opens the chat as the help answer does, is queued
 * and connected to an agent of the stub chat server, sends, receives and evaluates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatJobTest {

    private static ChatServer server;
    private static int users;

    private Application app;
    private ServiceController<ChatService> service;
    private ActivityController<ChatActivity> chat;
    private String userId;

    @BeforeClass
    public static void startServer() {
        System.setProperty("lafaso.server", ChatServer.start(null));
        server = ChatServer.current();
        server.agentOnline("kf01", "客服小美", "1");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e8a1c9b3d7e40");
        // the device knows how long the notification tone plays
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(150, 0));
        userId = "u" + (1000 + ++users);
    }

    @After
    public void tearDown() {
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        idle();
    }

    /** From the help answer to the chat screen: the robot page, then its link to a human agent. */
    private ChatActivity openChat() throws Exception {
        Intent intent = new Intent(app, ChatSwitcherActivity.class);
        intent.putExtra("LOGINACCOUNTNUM", userId);
        intent.putExtra("LOGINACCOUNTNAME", "小红");
        intent.putExtra("USERTOKEN", "token-" + userId);
        intent.putExtra("CSNAME", "在线客服");
        intent.putExtra("ACSQSID", "12");
        intent.putExtra("ACSCONTENT", "如何申请退货");
        intent.putExtra("FLAG", "16");
        ChatSwitcherActivity switcher = Robolectric.buildActivity(ChatSwitcherActivity.class, intent).setup().get();

        // Android starts the service the screen asked for and lets the chat screen bind it.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(ChatService.class.getName(), serviceIntent.getComponent().getClassName());
        service = Robolectric.buildService(ChatService.class, serviceIntent).create().startCommand(0, 1);
        ComponentName name = new ComponentName(app, ChatService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(serviceIntent));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = name;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));

        WebView robot = (WebView) switcher.findViewById(R.id.chat_robot_webview);
        ShadowWebView shadowRobot = shadowOf(robot);
        waitFor(() -> shadowRobot.getLastLoadDataWithBaseURL() != null);
        waitFor(() -> server.connected("fk_" + userId));

        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowRobot.getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        shadowRobot.getWebViewClient().shouldOverrideUrlLoading(robot, link.group(1));
        Intent chatIntent = shadowOf(switcher).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        return chat.get();
    }

    private ChatServer.Session queueAndConnect(ChatActivity activity) throws Exception {
        TextView loginMsg = (TextView) activity.findViewById(R.id.item_login_msg);
        waitFor(() -> server.waiting("1") == 1 && loginMsg.getText().toString().contains("接通"));
        ChatServer.Session session = server.acceptNext("kf01");
        assertNotNull(session);
        waitFor(() -> loginMsg.getVisibility() == View.GONE);
        return session;
    }

    @Test
    public void queuedAndConnected() throws Exception {
        ChatActivity activity = openChat();
        queueAndConnect(activity);
        assertEquals("客服小美", ((TextView) activity.findViewById(R.id.chat_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.chat_input).isEnabled());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(50);
        }
        idle();
    }
}
