/*
 * On each start, drops the seckill reminder through RemindManager, reads the reminder text from
 * preferences (falling back to a string resource when blank), and then alerts the user in one of
 * two ways, both leading to SeckillListActivity. When this app's own task is on top, a confirm
 * dialog is shown on the top activity; otherwise a system notification is posted. The intent is
 * rebuilt into mIntent on every start, and the dialog callback reads that field later.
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

import com.pelneria.mobile.commons.AbstractActivity;
import com.pelneria.mobile.commons.ActivityStack;
import com.pelneria.mobile.commons.i.ICallback;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.html5.SeckillListActivity;
import com.britenix.lafaso.R;

import java.util.List;

public class SecKillRemindService extends Service{

	private Intent mIntent;
	
	private RemindManager mRemindManager;
	@Override
	public IBinder onBind(Intent intent) {
		return  null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		mRemindManager = RemindManager.getInstance(getApplicationContext());
		mIntent = new Intent(getApplicationContext(), SeckillListActivity.class);
		
		// The resource string is only the default for a missing key; a stored blank value still
		// comes back, which is why the isBlank check below is needed.
		String secMsg = PreferUtils.getString("secMsg", getString(R.string.secKillMsg));
		mRemindManager.deleteSecKillRemind();
		
		if(StringUtil.isBlank(secMsg)){
			secMsg = getString(R.string.secKillMsg);
		}
		LFLog.log("tag", "开启了一个秒杀的服务");
		if(isApplicationBroughtToBackground(getApplicationContext())){
			// If the top activity is not an AbstractActivity, nothing at all is shown for this
			// start.
			if( ActivityStack.getInstance().getTopActivity() instanceof AbstractActivity){
				AbstractActivity basic = (AbstractActivity) ActivityStack.getInstance().getTopActivity();
				// Needed because startActivity runs from the Service context, and Android requires
				// a new task when starting an activity outside an activity context.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				basic.showConfirmCancelDialog(new ICallback() {
					
					@Override
					public void callback(int code, Object... args) {
						// Only callback code 10001 opens the list; any other code just closes the
						// dialog.
						if (code == 10001) {
							startActivity(mIntent);
						}
					}
				}, getString(R.string.preheattitle), secMsg, getString(R.string.preheatcancel), getString(R.string.preheatgolook));
			}
		}else{
			NotificationManager notificationManager = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE); 
			Notification notification = new Notification(R.drawable.icon_notification, secMsg, System.currentTimeMillis());
			
			RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notificationstyle);
			remoteView.setImageViewResource(R.id.image, R.drawable.icon);
			remoteView.setTextViewText(R.id.title, getString(R.string.app_name));
			remoteView.setTextViewText(R.id.msg, secMsg);
			notification.contentView = remoteView;
			// Only the notification path adds is_push with value "1".
			mIntent.putExtra("is_push", "1");
			// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent
			// keeps its identity but gets this intent's extras.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT); 
			notification.flags = Notification.FLAG_AUTO_CANCEL; 
		    notification.defaults |= Notification.DEFAULT_ALL; 
			notification.contentIntent = contentIntent;
			// The fixed id 1 means a later reminder replaces the earlier notification rather than
			// stacking next to it.
			notificationManager.notify(1, notification);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	 // Returns true when the top running task belongs to this application
	 private boolean isApplicationBroughtToBackground(final Context context) {
         ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
         @SuppressWarnings("deprecation")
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
