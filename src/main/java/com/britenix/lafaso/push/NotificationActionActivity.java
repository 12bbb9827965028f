/*
 * Entry point reached from a web link or from a tapped push notification; it routes the user
 * onward and then finishes without showing any UI. A VIEW intent with a URI goes to Cordova when
 * the app's main task is already running, and otherwise to MainActivity as a browser launch. A
 * notification intent first reports the open and the click to statistics. It then either jumps
 * directly through PushUtils.onPageJump or restarts MainActivity with the push type, value and
 * special data so that MainActivity does the routing.
 */
package com.britenix.lafaso.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPush;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.PushConfig;
import com.britenix.lafaso.ui.activity.MainActivity;

public class NotificationActionActivity extends Activity {
    // 启动app
    public static final String TYPE = "type";
    public static final String VALUE = "value";
    public static final String MSG_TYPE = "msg_type";
    public static final String PUSH_ID = "push_id";
    public static final String SPECIAL_DATA = "special_data";
    // 从网页启动平台
    public static final String URL = "url";
    public static final String FROM = "from";
    public static final String FROM_PUSH = "f_push";
    public static final String FROM_BROWSER = "f_browser";

    public static final String PAGE_ACTION = "page_action";
    /**
     * On models whose lower-cased name starts with "mi", onCreate skips the direct jump and always
     * routes through MainActivity.
     */
    static boolean isXiaoMi = Build.MODEL.toLowerCase().startsWith("mi");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                if (PushUtils.isRunning(this, NotificationActionActivity.class.getName())) {
                    // If Cordova does not handle the scheme URL, MainActivity receives it instead.
                    if (!Cordova.handleSchemeUrl(this, uri.toString())) {
                        launcherMain(uri.toString());
                    }

                } else {
                    launcherMain(uri.toString());
                }
            }
            // The activity finishes for every VIEW intent, including one with no data, so
            // notification extras are never read on this path.
            finish();
            return;
        }
        if (intent.getExtras() != null) {
            String push_id = intent.getStringExtra(PUSH_ID);
            // An absent message type reads as -1, so the click event then carries "-1_" followed
            // by the push id.
            int msg_type = intent.getIntExtra(MSG_TYPE, -1);
            String open_url = getOpenUrl(push_id);
            CpPush.trig(open_url);
            CpEvent.trig("active_push_click", msg_type + "_" + push_id);
        }

        int type = intent.getIntExtra(TYPE, -1);
        String value = intent.getStringExtra(VALUE);
        HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) intent.getSerializableExtra(SPECIAL_DATA);
        // A direct jump needs three things: the app's main task must be running, the type must not
        // be 15, and the model must not start with "mi". Every other case goes through
        // MainActivity.
        if (PushUtils.isRunning(this, NotificationActionActivity.class.getName()) && type != 15 && !isXiaoMi) {
            // 在应用内直接跳转
            PushUtils.onPageJump(specialData, type, value, this);
        } else {
            // 先启动到主页，由主页处理跳转
            Intent intentStart = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity in the task before
            // this intent is delivered.
            intentStart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentStart.putExtra(FROM, FROM_PUSH);
            intentStart.putExtra(TYPE, type);
            intentStart.putExtra(VALUE, value);
            intentStart.putExtra(SPECIAL_DATA, specialData);
            startActivity(intentStart);
        }
        finish();
    }

    private void launcherMain(String url) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(FROM, FROM_BROWSER);
        intent.putExtra(URL, url);
        startActivity(intent);
    }

    /**
     * Example: push id "7" gives the NOTIFICATION_OPEN prefix followed by
     * "push_id=7&device_token=", then the device mid, then "&app_name=pelneria_android".
     */
    private String getOpenUrl(String push_id){
        return PushConfig.NOTIFICATION_OPEN + "push_id=" + push_id + "&device_token="
                + PushUtils.getMid(NotificationActionActivity.this) + "&app_name="
                + "pelneria_android";
    }
}
