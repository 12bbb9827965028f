/*
 * Connects the app's push handling to the MQTT service. The app supplies a PushCallback; register
 * starts the service and reports the device details to the server over HTTP. Each raw JSON message
 * is parsed, then either handed to the callback on the main thread or saved to preferences while
 * no callback exists. All state is static and process-wide, and setPushCallback must come before
 * register and readStore, since both return early without a callback.
 */
package com.jalsalia.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 推送入口：应用设置回调并注册设备，MqttService收到的消息经这里交给回调展示。
 * 回调还没设置时收到的消息先存起来，readStore时再交出。
 */
public class NotificationManage {

    /**
     * Stored messages are kept as a JSON array of raw message strings under this one key in a
     * private preferences file.
     */
    private static final String STORE_NAME = "jalsalia_push_store";
    private static final String STORE_KEY = "messages";

    /**
     * Null until setPushCallback is called. Every path checks it to choose between delivering,
     * storing or doing nothing.
     */
    private static PushCallback sCallback;
    /**
     * Static, so MqttManger.start runs at most once per process even when register is called
     * repeatedly.
     */
    private static boolean sObserverStarted = false;
    private static Handler sMainHandler;

    public interface PushCallback {
        void messageArrived(Context context, HttpPushMessage pushMsg);

        String getWarehouse(Context context);

        String getMid(Context context);

        String getAppName(Context context);

        String getChannelId(Context context);

        boolean acceptNotice(Context context);

        String getVipruid(Context context);

        String getToken(Context context);
    }

    /**
     * Setting the callback does not deliver stored messages; readStore has to be called
     * afterwards.
     */
    public static void setPushCallback(PushCallback callback) {
        sCallback = callback;
    }

    /**
     * 向推送服务登记本设备（token、mid、仓库、渠道、用户）。从应用调用时同时启动推送服务和守护；
     * 服务自己每两小时调用一次，只做登记。
     */
    public static void register(Context context) {
        // Calls from MqttService skip starting anything, so the service's own periodic call only
        // re-registers.
        if (!(context instanceof MqttService)) {
            // The application context is preferred so the service and observer are not started
            // from a short-lived context such as an activity.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (!sObserverStarted && !MqttManger.isPushExist(app)) {
                MqttManger.start(app);
                sObserverStarted = true;
            }
            // This runs on every call from the app. If the service is already running, Android
            // delivers another start to it rather than creating a second one.
            app.startService(new Intent(app, MqttService.class));
        }
        // All device details come from the callback, so without it nothing is sent.
        if (sCallback == null) {
            return;
        }
        // Each value is URL-encoded and null becomes empty. For example, a null mid gives "mid="
        // and "a b" becomes "a+b".
        final String url = PushConfig.NOTIFICATION_REGISTER
                + "device_token=" + encode(sCallback.getToken(context))
                + "&mid=" + encode(sCallback.getMid(context))
                + "&app_name=" + encode(sCallback.getAppName(context))
                + "&warehouse=" + encode(sCallback.getWarehouse(context))
                + "&channel_id=" + encode(sCallback.getChannelId(context))
                + "&vipruid=" + encode(sCallback.getVipruid(context));
        // The request runs on its own thread because Android refuses network access on the main
        // thread. Its status, or -1 on failure, is only logged.
        new Thread() {
            public void run() {
                MqttService.log("device register: " + httpGet(url));
            }
        }.start();
    }

    /**
     * 设备token，即连接推送服务器的client id；未设置回调时为null（服务会用临时id）
     */
    public static String getToken(Context context) {
        return sCallback == null ? null : sCallback.getToken(context);
    }

    /**
     * 收到一条推送（JSON）。解析失败的丢弃；回调未设置时先存起来。
     */
    public static void messageArrived(final Context context, final String message) {
        // Parsing comes first so malformed messages are dropped rather than stored.
        final HttpPushMessage pushMsg = parse(message);
        if (pushMsg == null) {
            return;
        }
        if (sCallback == null) {
            // The raw string is stored, not the parsed object, and it goes through parse again
            // when replayed.
            store(context, message);
            return;
        }
        // Posted to the main thread so the callback can update the UI. sCallback is read again
        // when the Runnable runs.
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                sCallback.messageArrived(context, pushMsg);
            }
        });
    }

    /**
     * 把之前存下的消息交给回调，并清空存储
     */
    public static void readStore(Context context) {
        if (sCallback == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        String saved = sp.getString(STORE_KEY, null);
        if (saved == null) {
            return;
        }
        // The key is removed before replaying, so each stored message is handed over at most once,
        // even if replay stops partway.
        sp.edit().remove(STORE_KEY).apply();
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                // Replay goes through messageArrived, so each message is parsed and posted to the
                // main thread just like a live one.
                messageArrived(context, array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because this is a read, append and write back. Two concurrent stores would
     * otherwise each write an array missing the other's message.
     */
    private static synchronized void store(Context context, String message) {
        SharedPreferences sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        JSONArray array;
        try {
            array = new JSONArray(sp.getString(STORE_KEY, "[]"));
        } catch (JSONException e) {
            // An unreadable stored value is replaced by an empty array, dropping whatever it held.
            array = new JSONArray();
        }
        array.put(message);
        sp.edit().putString(STORE_KEY, array.toString()).apply();
    }

    private static HttpPushMessage parse(String message) {
        try {
            // Gson matches JSON keys to HttpPushMessage's field names. For empty input it returns
            // null, which messageArrived also drops.
            return new Gson().fromJson(message, HttpPushMessage.class);
        } catch (JsonParseException e) {
            MqttService.log("bad push message: " + message);
            return null;
        }
    }

    /**
     * Synchronized so concurrent first calls share one main-thread handler.
     */
    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * UTF-8 is required on every Java platform, so the fallback to the raw value is not expected
     * to run.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Returns the HTTP status, or -1 when connecting or reading fails; the 5-second timeouts bound
     * the wait.
     */
    private static int httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int code = conn.getResponseCode();
            // Statuses from 400 up give their body through the error stream, which may be null.
            // The body is closed unread, since only the code matters.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                in.close();
            }
            return code;
        } catch (IOException e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
