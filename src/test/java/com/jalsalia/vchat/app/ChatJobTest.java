/*
 * Runs the customer-service chat end to end under Robolectric against ChatServer, which is started
 * on the shop server's address and has agent "kf01" online for queue "1". openChat follows the
 * app's path: ChatSwitcherActivity loads the robot answer, the test starts and binds ChatService
 * by hand and sets what the activity manager reports, then follows the robot page's link to
 * ChatActivity. queueAndConnect then waits for the user to queue and has the agent accept. Tests
 * observe the app through the static ChatActivity.datas list and the server's Session records,
 * polling with waitFor. endProcess waits for the server to see the user gone and resets the
 * ChatClient singleton and ChatService.chatInfo; the last tests feed raw bytes to the WebSocket
 * reader directly.
 */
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
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.ChatInfoBean;
import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.service.ChatService;
import com.synerel.csc.websocket.frame.CloseFrame;
import com.synerel.csc.websocket.frame.PongFrame;
import com.synerel.csc.websocket.frame.TextFrame;
import com.synerel.csc.websocket.frame.WebSocketFrame;
import com.synerel.csc.websocket.handler.WebSocketInboundHandler;
import com.synerel.csc.websocket.http.WSResponse;
import com.synerel.csc.websocket.nio.ReaderWorker;
import com.synerel.csc.websocket.nio.WebSocketHanndler;
import com.seakun.photopicker.activity.PhotoPickerActivity;

import org.junit.After;
import org.junit.AfterClass;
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
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ShopServer;
import server.TestAccounts;
import server.TestShopState;
import server.chat.ChatServer;

/**
 * Customer-service chat: a logged-in user opens the chat as the help answer does, is queued
 * and connected to an agent of the stub chat server, sends, receives and evaluates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatJobTest {

    /**
     * Shared by all tests; its agents, queues and sessions persist from test to test, which is why
     * each test gets a new user id.
     */
    private static ChatServer server;
    /**
     * The lafaso.server value from before this class replaced it, restored in restoreSetting; null
     * when the property was unset.
     */
    private static String setting;
    /**
     * Counts setUp calls, so the tests' users are u1001, u1002 and so on in run order.
     */
    private static int users;

    private Application app;
    private ServiceController<ChatService> service;
    private ActivityController<ChatActivity> chat;
    private String userId;
    private String token;

    @BeforeClass
    public static void startServer() {
        setting = System.getProperty("lafaso.server");
        // ChatServer.start receives the shop server's address and returns the address the app is
        // pointed at for the whole class.
        System.setProperty("lafaso.server", ChatServer.start(ShopServer.start()));
        server = ChatServer.current();
        // Agent kf01 serves queue "1", the queue whose waiting count the tests poll.
        server.agentOnline("kf01", "客服小美", "1");
    }

    @AfterClass
    public static void restoreSetting() {
        // An unset property is restored by clearing it, because System.setProperty throws on a
        // null value.
        if (setting == null) {
            System.clearProperty("lafaso.server");
        } else {
            System.setProperty("lafaso.server", setting);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so any phone-state read in the chat flow is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Stores a fixed ANDROID_ID in secure settings, so any read of it returns a value instead
        // of nothing.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e8a1c9b3d7e40");
        // Robolectric plays media files only when told their length: the tone (raw/sound) lasts 150 ms
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // Pre-increment makes the first user u1001, and the token is derived from the id.
        userId = "u" + (1000 + ++users);
        token = "token-" + userId;
    }

    /** Each test is a new app process: the chat client singleton and the chat state start afresh. */
    @After
    public void endProcess() throws Exception {
        tearDown();
        // Waits until this user's connection is closed and queue "1" is empty. Otherwise the next
        // test's queueAndConnect, which waits for exactly one waiting user, could count a
        // leftover.
        waitFor(() -> !server.connected("fk_" + userId) && server.waiting("1") == 0);
        // Clears the private static chatClient by reflection, so the next use of ChatClient builds
        // a new client.
        Field client = ChatClient.class.getDeclaredField("chatClient");
        client.setAccessible(true);
        client.set(null, null);
        // A new ChatInfoBean drops the previous test's chat state held in the static field.
        ChatService.chatInfo = new ChatInfoBean();
    }

    /**
     * Finishes and destroys the chat screen before the service, then idles the looper. Fields are
     * nulled afterwards, so a second call does nothing; tests also call it mid-way to simulate the
     * user leaving.
     */
    private void tearDown() {
        if (chat != null) {
            chat.get().finish(); // the user leaves the chat
            chat.pause().stop().destroy();
            chat = null;
        }
        if (service != null) {
            service.destroy();
            service = null;
        }
        idle();
    }

    /** From the help answer to the chat screen: the robot page, then its link to a human agent. */
    private ChatActivity openChat() throws Exception {
        // The extras carry the account, token and help question; ACSCONTENT is the question text
        // the robot answers.
        Intent intent = new Intent(app, ChatSwitcherActivity.class);
        intent.putExtra("LOGINACCOUNTNUM", userId);
        intent.putExtra("LOGINACCOUNTNAME", "小红");
        intent.putExtra("USERTOKEN", token);
        intent.putExtra("CSNAME", "在线客服");
        intent.putExtra("ACSQSID", "12");
        intent.putExtra("ACSCONTENT", "如何申请退货");
        intent.putExtra("FLAG", "16");
        ChatSwitcherActivity switcher = Robolectric.buildActivity(ChatSwitcherActivity.class, intent).setup().get();

        // Android starts the service the screen asked for and lets the chat screen bind it.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(ChatService.class.getName(), serviceIntent.getComponent().getClassName());
        // Robolectric records the service start without running it, so the test creates the
        // service and delivers the start command itself.
        service = Robolectric.buildService(ChatService.class, serviceIntent).create().startCommand(0, 1);
        ComponentName name = new ComponentName(app, ChatService.class);
        // Registers the service's binder, so the chat screen's bindService call receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(serviceIntent));
        // What the activity manager reports on a device: the chat service runs, the app is in front.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = name;
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // One running service and one foreground process are reported, the chat service and this
        // app, so any code checking either finds them as on a device.
        activityManager.setServices(Collections.singletonList(running));
        activityManager.setProcesses(Collections.singletonList(process));

        WebView robot = (WebView) switcher.findViewById(R.id.chat_robot_webview);
        ShadowWebView shadowRobot = shadowOf(robot);
        // The robot answer arrives as data with a base URL; a non-null value means the switcher's
        // request finished.
        waitFor(() -> shadowRobot.getLastLoadDataWithBaseURL() != null);
        // the user reads the robot's answer while the service logs in and opens its WebSocket
        waitFor(() -> server.connected("fk_" + userId));

        // The first href in the robot page is taken as the link to a human agent.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowRobot.getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        // Passing the link to the web view client's override hook does what a tap on it would; the
        // switcher then starts ChatActivity.
        shadowRobot.getWebViewClient().shouldOverrideUrlLoading(robot, link.group(1));
        Intent chatIntent = shadowOf(switcher).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        // The controller is kept in chat, so tearDown and recreate can reach it later.
        chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        return chat.get();
    }

    /**
     * Waits until exactly one user is queued in "1" and the login message contains "接通".
     * acceptNext then gives this user's session to kf01. The login message hiding marks the chat
     * as live.
     */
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
        // After acceptance the title shows the name kf01 was registered with in startServer.
        assertEquals("客服小美", ((TextView) activity.findViewById(R.id.chat_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.chat_input).isEnabled());
    }

    @Test
    public void sendsTextAndEmojiAndSeesThemDelivered() throws Exception {
        ChatActivity activity = openChat();
        ChatServer.Session session = queueAndConnect(activity);

        ((EditText) activity.findViewById(R.id.chat_input)).setText("你好，我想申请退货");
        // Sending is asynchronous, so waitFor polls until the row appears with status "1".
        activity.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> delivered("你好，我想申请退货"));

        activity.findViewById(R.id.chat_face_btn_container).performClick();
        // Opening the face panel is posted work; idle() lets it run before the pager's visibility
        // is read.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_faces_vp).getVisibility());
        GridView faces = (GridView) activity.findViewById(R.id.fragment_faces_gv);
        // Position 2 is the third face, sent as the code "[em_03]"; a null view is accepted
        // because only the position is used.
        faces.performItemClick(null, 2, 2);
        waitFor(() -> delivered("[em_03]"));

        // The session keeps messages in arrival order: the text first, then the face.
        assertEquals("你好，我想申请退货", session.messages.get(0).get("msg"));
        assertEquals("[em_03]", session.messages.get(1).get("msg"));
        assertNotNull(session.messages.get(1).get("sendTime"));
        // The two messages carry different clientIds.
        assertTrue(!session.messages.get(0).get("clientId").equals(session.messages.get(1).get("clientId")));
    }

    @Test
    public void receivesTheAgentsMessage() throws Exception {
        ChatActivity activity = openChat();
        ChatServer.Session session = queueAndConnect(activity);

        // Agent text shows as content type "3" and a face as "4"; the split test later shows that
        // a picture is type "4" too.
        server.agentSend(session.chatId, "您好，请提供一下订单号");
        waitFor(() -> shown("您好，请提供一下订单号", "3"));
        server.agentSend(session.chatId, "[em_05]");
        waitFor(() -> shown("[em_05]", "4"));
    }

    @Test
    public void showsTheHistoryAfterReopening() throws Exception {
        ChatActivity activity = openChat();
        ChatServer.Session session = queueAndConnect(activity);
        ((EditText) activity.findViewById(R.id.chat_input)).setText("快递什么时候到");
        activity.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> delivered("快递什么时候到"));
        server.agentSend(session.chatId, "预计明天送达");
        waitFor(() -> shown("预计明天送达", "3"));
        // tearDown here is the user leaving. Waiting until the session has ended and the
        // connection has dropped keeps the reopened chat from joining the old session.
        tearDown();
        waitFor(() -> session.ended && !server.connected("fk_" + userId));

        ChatActivity reopened = openChat();
        // In the history the user's own message comes back as content type "0", while the agent's
        // keeps "3".
        waitFor(() -> shown("快递什么时候到", "0") && shown("预计明天送达", "3"));
        TextView loginMsg = (TextView) reopened.findViewById(R.id.item_login_msg);
        // A reopened chat queues again, so queue "1" counts one waiting user once more.
        waitFor(() -> server.waiting("1") == 1 && loginMsg.getText().toString().contains("接通"));
    }

    /** Turning the device during a chat keeps its messages on the screen. */
    @Test
    public void turningTheDeviceKeepsTheChatOnScreen() throws Exception {
        ChatServer.Session session = queueAndConnect(openChat());
        server.agentSend(session.chatId, "请稍等");
        waitFor(() -> shown("请稍等", "3"));
        // recreate() destroys and rebuilds the activity as a rotation would, and chat.get()
        // returns the new instance.
        chat.recreate();
        ListView list = (ListView) chat.get().findViewById(R.id.chat_content);
        waitFor(() -> list.getAdapter() != null);
        // The adapter count must equal the static datas size, so the rebuilt screen shows every
        // message kept across instances.
        assertTrue(shown("请稍等", "3") && list.getAdapter().getCount() == ChatActivity.datas.size());
    }

    @Test
    public void reopeningShowsAWholePageOfTwentyMessages() throws Exception {
        ChatActivity activity = openChat();
        ChatServer.Session session = queueAndConnect(activity);
        // Each message is awaited before the next is sent, which fixes their order on the server.
        for (int i = 1; i <= 20; i++) {
            String text = "第" + i + "条";
            server.agentSend(session.chatId, text);
            waitFor(() -> shown(text, "3"));
        }
        tearDown();
        waitFor(() -> session.ended && !server.connected("fk_" + userId));

        ChatActivity reopened = openChat();
        // Both the twentieth and the first message are back after reopening, so the history page
        // loaded holds all twenty.
        waitFor(() -> shown("第20条", "3"));
        assertTrue(shown("第1条", "3"));
        TextView loginMsg = (TextView) reopened.findViewById(R.id.item_login_msg);
        waitFor(() -> server.waiting("1") == 1 && loginMsg.getText().toString().contains("接通"));
    }

    @Test
    public void evaluatesTheService() throws Exception {
        ChatActivity activity = openChat();
        ChatServer.Session session = queueAndConnect(activity);

        // The evaluation request arrives as a row of content type "5", which position() locates.
        server.requestEvaluation(session.chatId);
        waitFor(() -> position("5") >= 0);
        ListView list = (ListView) activity.findViewById(R.id.chat_content);
        // getView with a null convertView builds a fresh row bound to that position, so no layout
        // pass is needed before the click.
        View row = list.getAdapter().getView(position("5"), null, list);
        row.findViewById(R.id.item_evaluate_satisfy).performClick();

        waitFor(() -> "感谢您的评价".equals(ShadowToast.getTextOfLatestToast()));
        boolean graded = false;
        // Any stored evaluation graded "满意" passes; the keys of session.evaluations are not
        // checked.
        for (java.util.Map<String, String> evaluation : session.evaluations.values()) {
            graded |= "满意".equals(evaluation.get("grade"));
        }
        assertTrue(graded);
        // A second getView after the click shows that the row now reports the chosen grade.
        View result = list.getAdapter().getView(position("5"), null, list);
        assertEquals("您的评价：满意", ((TextView) result.findViewById(R.id.item_evaluate_title3)).getText().toString());
    }

    @Test
    public void sendsAPictureFromTheDevice() throws Exception {
        ChatActivity activity = openChat();
        ChatServer.Session session = queueAndConnect(activity);
        // Storage permission is granted only now, and the photo is written to the app's external
        // files directory.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getExternalFilesDir(null), "IMG_0001.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64x48 ARGB bitmap compressed to PNG gives the picker a real image file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.chat_more_btn).performClick();
        GridView menu = (GridView) activity.findViewById(R.id.chat_extend_gv);
        // Position 0 of the extension menu opens the photo picker.
        menu.performItemClick(null, 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's result holds the chosen paths as a string list under "result".
        Intent picked = new Intent().putStringArrayListExtra("result",
                new java.util.ArrayList<>(Collections.singletonList(photo.getAbsolutePath())));
        // receiveResult hands the result to the chat for the recorded picker request, as Android
        // would on return.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, picked);

        waitFor(() -> !session.messages.isEmpty());
        String msg = (String) session.messages.get(0).get("msg");
        // The sent message is an img tag pointing at the server's upload path with a numeric PNG
        // file name.
        assertTrue(msg, msg.matches("<img src='.*/upload/\\d+\\.png'>"));
        waitFor(() -> delivered(msg));
    }

    /** A permission request that Android interrupts comes back with no results: the chat stays as it was. */
    @Test
    public void anInterruptedPermissionRequestLeavesTheChatAsItWas() throws Exception {
        ChatActivity activity = openChat();
        queueAndConnect(activity);
        activity.findViewById(R.id.chat_more_btn).performClick();
        ((GridView) activity.findViewById(R.id.chat_extend_gv)).performItemClick(null, 0, 0);
        // Without storage permission, the same tap requests permission with request code 0 instead
        // of opening the picker.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Empty arrays are what Android delivers for an interrupted request; the test passes them
        // and expects the screen unchanged.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertTrue(!activity.isFinishing() && activity.findViewById(R.id.chat_input).isEnabled());
    }

    @Test
    public void evaluatesTheServiceOnLeaving() throws Exception {
        ChatActivity activity = openChat();
        ChatServer.Session session = queueAndConnect(activity);

        // Back press opens the leave options: "结束咨询" is chosen first, then the grade "一般" in the
        // next dialog.
        activity.onBackPressed();
        chooseOption("结束咨询");
        chooseOption("一般");
        waitFor(() -> session.evaluations.values().stream().anyMatch(e -> "一般".equals(e.get("grade"))));
        // the screen stops the service once the evaluation is in; Android then destroys it
        waitFor(() -> shadowOf(app).getNextStoppedService() != null);
        // Robolectric does not destroy a stopped service, so the test does it and nulls the field,
        // so tearDown skips it.
        service.destroy();
        service = null;
        waitFor(() -> activity.isFinishing());
        assertTrue(session.ended);
    }

    @Test
    public void sendsOneOfTheUsersOrdersToTheAgent() throws Exception {
        TestAccounts.add("13900000671", "abc12345");
        // Two orders on the same account, the first placed unpaid and the second paid, so the
        // orders page has an order to put first.
        TestAccounts.readyToCheckOut("13900000671", "300021", 1);
        String older = TestAccounts.placeOrder("13900000671");
        TestAccounts.readyToCheckOut("13900000671", "300021", 1);
        String newer = TestAccounts.placePaidOrder("13900000671");
        // Signs in as the shop account, so the chat user id and token are that account's.
        ChatActivity activity = openChatAs("13900000671");
        ChatServer.Session session = queueAndConnect(activity);

        OrdersActivity orders = openOrders(activity);
        WebView webView = (WebView) orders.findViewById(R.id.orders_webview);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // Order numbers are shown with an "LF" prefix; the newer order must appear earlier on the
        // page than the older one.
        assertTrue(page, page.indexOf("LF" + newer) >= 0 && page.indexOf("LF" + newer) < page.indexOf("LF" + older));
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        // The first link on the page is used; the sent message confirms it belongs to the newer
        // order.
        assertTrue(link.find());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
        idle();
        // Choosing an order asks for confirmation in a dialog; confirming finishes the orders
        // screen with a result.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定发送该订单给客服吗？", ((TextView) confirm.findViewById(R.id.dialog_msg)).getText().toString());
        confirm.findViewById(R.id.dialog_confrim_btn).performClick();
        assertTrue(orders.isFinishing());
        // Feeds the orders screen's result code and intent back to the chat as Android would when
        // it closes.
        shadowOf(activity).receiveResult(orders.getIntent(), shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        waitFor(() -> !session.messages.isEmpty());
        String msg = (String) session.messages.get(0).get("msg");
        // The message starts with the newer order's number and includes its status text.
        assertTrue(msg, msg.startsWith("订单号：LF" + newer) && msg.contains("订单状态：订单已审核"));
        waitFor(() -> delivered(msg));
    }

    @Test
    public void aUserWithoutOrdersIsToldSo() throws Exception {
        TestAccounts.add("13900000672", "abc12345");
        ChatActivity activity = openChatAs("13900000672");
        queueAndConnect(activity);
        WebView webView = (WebView) openOrders(activity).findViewById(R.id.orders_webview);
        // An account without orders gets a page containing the empty-orders paragraph instead of a
        // list.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<p>您还没有订单</p>"));
    }

    /** The shop user signs in and opens the chat. */
    private ChatActivity openChatAs(String mobile) throws Exception {
        // signIn returns the user id and token of the account, replacing the ones setUp made.
        String[] signedIn = TestAccounts.signIn(mobile);
        userId = signedIn[0];
        token = signedIn[1];
        return openChat();
    }

    /** + → 订单: the orders screen with the chat host's order page loaded. */
    private OrdersActivity openOrders(ChatActivity activity) throws Exception {
        activity.findViewById(R.id.chat_more_btn).performClick();
        GridView menu = (GridView) activity.findViewById(R.id.chat_extend_gv);
        // Position 2 of the extension menu is the orders entry.
        menu.performItemClick(null, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), intent.getComponent().getClassName());
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) orders.findViewById(R.id.orders_webview));
        // The orders page is loaded as data, so its arrival means the orders request finished.
        waitFor(() -> page.getLastLoadDataWithBaseURL() != null);
        return orders;
    }

    /** Taps an option of the options dialog on screen. */
    private static void chooseOption(String option) throws Exception {
        // The latest dialog must be showing and hold the options list; any other dialog keeps the
        // wait going.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_options_lv) != null);
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_options_lv);
        // Items are compared to the option text with equals, so a match needs the adapter to hold
        // the text itself.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(options.getAdapter().getItem(i))) {
                options.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Reached only when no item equals option, naming the missing text.
        throw new AssertionError("no option " + option);
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void withNoAgentOnlineTheUserIsToldAndCannotSend() throws Exception {
        // kf01 goes offline for this test only; finally puts it back so later tests find an agent.
        server.agentOffline("kf01");
        try {
            ChatActivity activity = openChat();
            // Content type "6" rows carry system notices such as this one.
            waitFor(() -> shown("当前没有客服在线，请稍后再来咨询", "6"));
            assertTrue(!activity.findViewById(R.id.chat_input).isEnabled());
            activity.findViewById(R.id.chat_more_btn).performClick();
            // The app answers with its queued notice, while the server reports nobody waiting in
            // queue "1".
            assertEquals("排队中，暂时不能发送消息", ShadowToast.getTextOfLatestToast());
            assertEquals(0, server.waiting("1"));
        } finally {
            server.agentOnline("kf01", "客服小美", "1");
        }
    }

    @Test
    public void whenTheAgentEndsTheChatTheUserIsToldAndCannotSend() throws Exception {
        ChatActivity activity = openChat();
        ChatServer.Session session = queueAndConnect(activity);
        server.agentEnd(session.chatId);
        // The end notice also arrives as a type "6" row.
        waitFor(() -> shown("本次咨询已结束，联系客服", "6"));
        ((EditText) activity.findViewById(R.id.chat_input)).setText("还在吗");
        activity.findViewById(R.id.chat_send_btn).performClick();
        assertEquals("排队中，暂时不能发送消息", ShadowToast.getTextOfLatestToast());
        // Nothing reached the session after the agent ended it.
        assertTrue(session.messages.isEmpty());
    }

    @Test
    public void anAgentsMessageIsSplitIntoTextEmojiAndPicture() throws Exception {
        ChatActivity activity = openChat();
        ChatServer.Session session = queueAndConnect(activity);
        // The picture URL points at the test server, so the app can fetch it.
        String picture = System.getProperty("lafaso.server") + "/WebChat/AgentImgAction?channel=1";
        server.agentSend(session.chatId, "好的[em_02]马上为您处理<img src='" + picture + "'>");
        // The single agent message is expected as four rows: the two texts as type "3", and the
        // face and the picture as type "4".
        waitFor(() -> shown("好的", "3") && shown("[em_02]", "4") && shown("马上为您处理", "3")
                && shown("<img src='" + picture + "'>", "4"));
        synchronized (ChatActivity.datas) {
            // Read under the same lock the helpers use; the last row is the picture, and getPicUrl
            // exposes its URL.
            assertEquals(picture, ChatActivity.datas.get(ChatActivity.datas.size() - 1).getPicUrl());
        }
    }

    /** A server's first frame may come in the same read as its upgrade reply; the chat still gets it. */
    @Test
    public void aFrameReadWithTheUpgradeReplyReachesTheChat() throws Exception {
        List<WebSocketFrame> frames = new ArrayList<>();
        WebSocketHanndler handler = frameReader(frames, false);
        // The HTTP 101 reply and a frame follow each other in one buffer, as a single socket read
        // can return them.
        byte[] reply = "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n\r\n".getBytes("UTF-8");
        // 0x81 is the header byte of a final text frame and 2 an unmasked payload length, followed
        // by the two payload bytes "hi".
        ByteBuffer read = ByteBuffer.allocate(reply.length + 4).put(reply).put(new byte[] {(byte) 0x81, 2, 'h', 'i'});
        // The worker runs on this thread, so the frames are collected before the asserts.
        new ReaderWorker(read, handler).run();
        assertEquals(1, frames.size());
        assertEquals("hi", new String(frames.get(0).getPlayLoadData(), "UTF-8"));
    }

    /** A frame whose bytes come in two reads reaches the chat whole. */
    @Test
    public void aFrameSplitOverTwoReadsReachesTheChat() throws Exception {
        List<WebSocketFrame> frames = new ArrayList<>();
        WebSocketHanndler handler = frameReader(frames, true);
        // The header announces 5 payload bytes but only 2 arrive here. The remaining 3 come in the
        // next read, and a single frame "hello" is expected.
        new ReaderWorker(ByteBuffer.allocate(4).put(new byte[] {(byte) 0x81, 5, 'h', 'e'}), handler).run();
        new ReaderWorker(ByteBuffer.allocate(3).put(new byte[] {'l', 'l', 'o'}), handler).run();
        assertEquals(1, frames.size());
        assertEquals("hello", ((TextFrame) frames.get(0)).getText());
    }

    /** The client's masked pong carries its mask key, so the server reads the frame after it whole. */
    @Test
    public void aMaskedPongLeavesTheNextFrameWhole() throws Exception {
        List<WebSocketFrame> frames = new ArrayList<>();
        // The client's masked pong, followed in the same buffer by an unmasked text frame carrying
        // "hi".
        byte[] pong = new PongFrame(true, true).getFrameData();
        ByteBuffer read = ByteBuffer.allocate(pong.length + 4).put(pong).put(new byte[] {(byte) 0x81, 2, 'h', 'i'});
        new ReaderWorker(read, frameReader(frames, true)).run();
        // Two frames: the pong, then the text read in full.
        assertEquals(2, frames.size());
        assertEquals("hi", ((TextFrame) frames.get(1)).getText());
    }

    /** A short text on a gzip frame goes plain and unflagged, so the server reads it as sent. */
    @Test
    public void aShortTextOnAGzipFrameReadsAsSent() throws Exception {
        List<WebSocketFrame> frames = new ArrayList<>();
        TextFrame sent = new TextFrame(true, true);
        sent.setGzip(true);
        sent.setTextData("hi");
        // The buffer is sized for getFrameData() plus the 2 bytes of "hi", and holds both in that
        // order.
        ByteBuffer read = ByteBuffer.allocate(sent.getFrameData().length + 2).put(sent.getFrameData()).put(sent.getPlayLoadData());
        new ReaderWorker(read, frameReader(frames, true)).run();
        assertEquals("hi", ((TextFrame) frames.get(0)).getText());
    }

    /** A reader that collects the frames it decodes, before or past the upgrade reply. */
    private static WebSocketHanndler frameReader(final List<WebSocketFrame> frames, boolean pastUpgrade) {
        // Only handle() collects frames; the handshake, close and error callbacks do nothing and
        // getWSResponse returns null.
        WebSocketHanndler handler = new WebSocketHanndler(new WebSocketInboundHandler() {
            public void handshake(WSResponse response) { }
            public void onClose(CloseFrame frame) { }
            public void handle(WebSocketFrame frame) { frames.add(frame); }
            public void onError(Exception exception) { }
            public void onError(SocketChannel channel, Exception exception) { }
            public WSResponse getWSResponse() { return null; }
        });
        // With pastUpgrade false, the reader first expects the HTTP upgrade reply; with true, it
        // reads frames from the first byte.
        handler.setHandshakeFinish(pastUpgrade);
        return handler;
    }

    @Test
    public void theRobotPageFailsWhenTheServerIsDownAndLoadsOnRetry() throws Exception {
        String base = System.getProperty("lafaso.server");
        // Points the app at an address with nothing serving, so the robot page request fails.
        System.setProperty("lafaso.server", TestShopState.offLineAddress());
        try {
            Intent intent = new Intent(app, ChatSwitcherActivity.class);
            intent.putExtra("LOGINACCOUNTNUM", userId);
            ChatSwitcherActivity switcher = Robolectric.buildActivity(ChatSwitcherActivity.class, intent).setup().get();
            View error = switcher.findViewById(R.id.err_view);
            waitFor(() -> error.getVisibility() == View.VISIBLE);

            // The real server is restored before the retry, so the retried request succeeds.
            System.setProperty("lafaso.server", base);
            switcher.findViewById(R.id.vchat_retry).performClick();
            ShadowWebView robot = shadowOf((WebView) switcher.findViewById(R.id.chat_robot_webview));
            waitFor(() -> robot.getLastLoadDataWithBaseURL() != null);
            assertEquals(View.GONE, error.getVisibility());
            // The reloaded page contains the link text to a human agent.
            assertTrue(robot.getLastLoadDataWithBaseURL().data.contains("转人工客服"));
        } finally {
            System.setProperty("lafaso.server", base);
        }
    }

    /** A message the user sent, its row marked sent (status 1). */
    private static boolean delivered(String msg) {
        // Reads datas under its own lock, so the loop does not iterate while another holder of
        // that lock changes the list.
        synchronized (ChatActivity.datas) {
            for (MessageBean bean : ChatActivity.datas) {
                if (msg.equals(bean.getMsg()) && "1".equals(bean.getStatus())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A message in the chat list with the given content type. */
    private static boolean shown(String msg, String contentType) {
        synchronized (ChatActivity.datas) {
            for (MessageBean bean : ChatActivity.datas) {
                if (msg.equals(bean.getMsg()) && contentType.equals(bean.getContentType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Index of the first row with contentType, or -1 when none exists; the evaluation test uses it
     * to find the type "5" row.
     */
    private static int position(String contentType) {
        synchronized (ChatActivity.datas) {
            for (int i = 0; i < ChatActivity.datas.size(); i++) {
                if (contentType.equals(ChatActivity.datas.get(i).getContentType())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Between checks it idles the main looper and sleeps 50 ms, and it fails after 20 s of wall
     * time. It idles once more on success, so work posted by the last change has run before the
     * caller's asserts.
     */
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
