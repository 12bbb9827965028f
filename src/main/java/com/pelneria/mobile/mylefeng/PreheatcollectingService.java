/*
 * Runs when the preheat alarm fires: it records the current time as the user's last alert,
 * schedules the following reminder through RemindManager, then alerts the user and stops. The
 * message comes from the nowMsg preference that RemindManager saved when it set this alarm, with a
 * string resource as the fallback when that is blank. If this app's task is on top, a confirm
 * dialog is shown on the top activity; otherwise a status-bar notification is posted. Both paths
 * lead to MyFavoriteActivity.
 */
package com.pelneria.mobile.mylefeng;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.AbstractActivity;
import com.pelneria.mobile.commons.ActivityStack;
import com.pelneria.mobile.commons.i.ICallback;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.britenix.lafaso.R;

import java.util.List;

public class PreheatcollectingService extends Service {
	private RemindManager mPreheatcollectingManager;// 提醒管理类
	private Intent  mIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String userId =LFAccountManager.getUserId();
		
		mPreheatcollectingManager = RemindManager.getInstance(getApplicationContext());
		mIntent=new Intent(getApplicationContext(),MyFavoriteActivity.class);
	    // Must come before preheatRemind, which reads lastTime_<userId> and so looks for the next
	    // reminder more than one day after now.
	    PreferUtils.putLong("lastTime_"+userId, System.currentTimeMillis());
		// Read before preheatRemind overwrites nowMsg with the message of the following reminder.
		String nowMsg= PreferUtils.getString("nowMsg",getString(R.string.preheatcontent));
		if(StringUtil.isBlank(nowMsg)){
			nowMsg=getString(R.string.preheatcontent);
		}
		mPreheatcollectingManager.preheatRemind(userId);//生成下个闹钟
		LFLog.log("tag", "开启了一个推送的服务");
		// The check returns true when this app's own task is on top, so this branch is the in-app
		// case.
		if(isApplicationBroughtToBackground(getApplicationContext())){
			// If the top activity is not an AbstractActivity, neither a dialog nor a notification
			// is shown.
			if(ActivityStack.getInstance().getTopActivity() instanceof AbstractActivity){
				AbstractActivity basic=(AbstractActivity)ActivityStack.getInstance().getTopActivity();
				// Required because the activity is started from the service's context rather than
				// from an activity.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				basic.showConfirmCancelDialog(new ICallback(){
					@Override
					public void callback(int callbackType, Object... params) {
						// 10001 is the callback type on which MyFavoriteActivity is opened; other
						// types do nothing here.
						if (callbackType == 10001) {
							startActivity(mIntent);
						} 
					}
				}, getString(R.string.preheattitle),nowMsg,getString(R.string.preheatcancel),getString(R.string.preheatgolook));
			}
		}else{
			NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			Notification it = new Notification(R.drawable.icon_notification,nowMsg, System.currentTimeMillis());
			RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notificationstyle);
			remoteView.setImageViewResource(R.id.image, R.drawable.icon);
			remoteView.setTextViewText(R.id.title, getString(R.string.app_name));
			remoteView.setTextViewText(R.id.msg, nowMsg);
			it.contentView = remoteView;
			// Marks launches that come from the notification.
			mIntent.putExtra("is_push", "1");
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			it.flags = Notification.FLAG_AUTO_CANCEL;
			it.defaults |= Notification.DEFAULT_ALL;
			it.contentIntent = contentIntent;
			// Uses the fixed id 1, so a new reminder replaces any earlier one that is still shown.
			notificationManager.notify(1, it);		
		}

		// All work is done synchronously, so the service stops itself at once and is not restarted
		// if killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/** 应用自身的界面是否处于最前台 **/
	private boolean isApplicationBroughtToBackground(final Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Only the top task is checked.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}

}
