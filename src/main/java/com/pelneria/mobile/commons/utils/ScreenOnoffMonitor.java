/*
 * Reports screen-on and screen-off events to a listener by registering a broadcast receiver on the
 * given context. start registers once and ignores repeat calls until stop unregisters the
 * receiver. The two calls should therefore be paired on the same monitor.
 */
package com.pelneria.mobile.commons.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class ScreenOnoffMonitor {
	private BroadcastReceiver mIntentReceiver = null;
	private boolean isMonitoring = false;
	
	private ScreenOnoffListener listener = null;
	private Context mContext = null;
	
	public ScreenOnoffMonitor(Context context, ScreenOnoffListener listener){
		mContext = context;
		this.listener = listener;
	}
	
	public void start(){
		// Screen on and off broadcasts reach only receivers registered in code, not ones declared
		// in the manifest.
		if(!isMonitoring && mIntentReceiver == null){
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			mIntentReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Screen off reports false and screen on reports true; with a null listener,
					// events are dropped silently.
					if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
						if(listener != null){
							listener.onScreenOnoff(false);
						}
					} else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
						if(listener != null){
							listener.onScreenOnoff(true);
						}
					}
				}
			};
			mContext.registerReceiver(mIntentReceiver, intentFilter);
			isMonitoring = true;
		}
	}
	
	public void stop(){
		if(isMonitoring && mIntentReceiver != null){
			mContext.unregisterReceiver(mIntentReceiver);
			mIntentReceiver = null;
			isMonitoring = false;
		}
	}
	
	public interface ScreenOnoffListener{
		void onScreenOnoff(boolean isSreenOn);
	}
}
