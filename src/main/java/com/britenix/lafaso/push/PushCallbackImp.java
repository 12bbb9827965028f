/*
 * Receives push messages from the push SDK and turns each one into a system notification. It also
 * supplies the SDK with the app values it asks for: warehouse key, device mid, app name, channel,
 * user id, token and the on/off setting. messageArrived forwards to showNotification. That method
 * does nothing when notifications are switched off, runs the hot fix instead of notifying for type
 * 404, and otherwise builds a notification with a custom layout. Tapping it opens
 * NotificationActionActivity with the message's type, value, push id, message type and special
 * data.
 */
package com.britenix.lafaso.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.NotificationManage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.control.AppDataManager;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

/**
 * 推送回调实现：展示通知，并提供推送所需的应用参数
 */
public class PushCallbackImp implements NotificationManage.PushCallback {
    /**
     * Supplies the PendingIntent request codes and is seeded with the current time.
     */
    private final Random random = new Random(System.currentTimeMillis());

    @Override
    public void messageArrived(Context context, HttpPushMessage pushMsg) {
        showNotification(context, pushMsg);
    }

    private void showNotification(Context context, HttpPushMessage pushMsg) {
        if (pushMsg == null) {
            return;
        }
        // The type stays -1 and the value stays empty when the message has no custom property.
        // onPageJump then matches no case, and MainActivity receives -1.
        int type = -1;
        String value = "";
        // The setting is checked before anything else, so with notifications off even a type 404
        // message does not start the hot fix.
        if (acceptNotice(BaseApplication.getAppContext())) {
            try {
                final String push_id = pushMsg.getPush_id();
                if (!Utils.isNull(pushMsg.getCustom_property())) {
                    type = pushMsg.getType();
                    value = pushMsg.getValue();
                    // 热修复消息，不展示通知
                    if (type == 404) {
                        AppDataManager.getinstance().initHotFix();
                        return;
                    }

                }

                // These extras use the same keys that NotificationActionActivity.onCreate reads
                // back.
                Intent intent = new Intent(context, NotificationActionActivity.class);
                intent.putExtra(NotificationActionActivity.TYPE, type);
                intent.putExtra(NotificationActionActivity.VALUE, value);
                intent.putExtra(NotificationActionActivity.PUSH_ID, push_id);
                intent.putExtra(NotificationActionActivity.MSG_TYPE, pushMsg.getMsg_type());
                intent.putExtra(NotificationActionActivity.SPECIAL_DATA, pushMsg.getSpecialData());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon_notifaction)
                        .setColor(context.getResources().getColor(R.color.sdk_color_main))
                        .setAutoCancel(true).setContentTitle(pushMsg.getTitle())
                        .setContentText(pushMsg.getContent());
                // The LED blinks in the main color, on for 2000 ms and off for 2000 ms.
                mBuilder.setLights(context.getResources().getColor(R.color.sdk_color_main), 2000,
                        2000);
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                // Vibration pattern: no delay, vibrate for 200 ms, then pause for 500 ms.
                mBuilder.setVibrate(new long[]{0, 200, 500});
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // A random request code makes the PendingIntents of different notifications
                // distinct in nearly all cases, so FLAG_UPDATE_CURRENT does not overwrite one
                // notification's extras with another's.
                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        random.nextInt(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(contentIntent);
                RemoteViews rv = new RemoteViews(context.getPackageName(),
                        R.layout.new_notification_text);
                rv.setImageViewResource(R.id.notification_image, R.drawable.icon);
                rv.setTextViewText(R.id.notification_content, pushMsg.getContent());
                // Color.parseColor throws on a string it cannot parse. The catch below then drops
                // the whole notification.
                if (pushMsg.getContent_color() != null) {
                    rv.setTextColor(R.id.notification_content, Color.parseColor(pushMsg.getContent_color()));
                }
                if (pushMsg.getTitle_color() != null) {
                    rv.setTextColor(R.id.notification_title, Color.parseColor(pushMsg.getTitle_color()));
                }
                if (pushMsg.getTitle() != null) {
                    rv.setTextViewText(R.id.notification_title, pushMsg.getTitle());
                }
                if (pushMsg.getBg_color() != null) {
                    rv.setInt(R.id.notification_root, "setBackgroundColor", Color.parseColor(pushMsg.getBg_color()));
                }
                mBuilder.setContent(rv);
                // The message type is used as the notification id, so a new message with the same
                // msg_type replaces the one already shown.
                notificationManager.notify(pushMsg.getMsg_type(), mBuilder.build());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public String getWarehouse(Context context) {
        return WareHouseHelper.getWareHouseKey(context);
    }

    @Override
    public String getMid(Context context) {
        return PushUtils.getMid(context);
    }

    @Override
    public String getAppName(Context context) {
        return "pelneria_android";
    }

    @Override
    public String getChannelId(Context context) {
        return AppConfig.CPS_ID;
    }

    @Override
    public boolean acceptNotice(Context context) {
        // 从配置中取是否接收通知
        return PushUtils.getPushSetting(context);
    }


    @Override
    public String getVipruid(Context context) {
        // Returns the id of the current session's user.
        return Session.getUserEntity().getUserId();
    }

    @Override
    public String getToken(Context context) {
        // Builds a name-based UUID from the mid plus the app name, so the token is the same on
        // every call for a given mid. The raw concatenation is used only if the "utf8" charset is
        // rejected.
        String token = "";
        try {
            token = UUID.nameUUIDFromBytes(
                    (getMid(context) + getAppName(context)).getBytes("utf8")).toString();
        } catch (UnsupportedEncodingException e) {
            token = getMid(context) + getAppName(context);
            e.printStackTrace();
        }
        return token;
    }


}
