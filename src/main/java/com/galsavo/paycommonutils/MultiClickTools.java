/*
 * Counts rapid successive clicks and reports the count once clicking stops. Each checkClickTime
 * call extends or restarts a streak, then reschedules a task for interval ms later. When that task
 * fires, the handler passes the count to the listener and resets the timer and the count. All
 * callers share one singleton, so they share a single streak.
 */
package com.galsavo.paycommonutils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class MultiClickTools {
	
	public interface MultiClickListener {
		public void onMultiClick(int count);
	}
	
	private static MultiClickTools instance;
	
	private static Context mContext;
	
	private int count = 0;
	private long firstTime = 0;
	private long interval = 500;	//回调间隔时间
	
	private final int MULTICLICK_MSG = 1;	//处理消息类型

	private MultiClickTools(Context con) {
	}

	public static synchronized MultiClickTools getInstance(Context con) {
		mContext = con;
		if (null == instance) {
			instance = new MultiClickTools(con);
		}
		return instance;
	}
	
	public MultiClickListener mMultiClickListener = null;
	
	public void checkClickTime(MultiClickListener l) {
		mMultiClickListener = l;
		
		long secondTime = System.currentTimeMillis();
		
		// With the 500 ms interval, clicks at 0, 300 and 700 ms give one callback with 3 at 1200
		// ms. Clicks at 0 and 600 ms give two callbacks with 1, because the first task fires at
		// 500 ms.
		if (secondTime - firstTime <= interval) {
			++count;
		} else {
			count = 1;
		}
		
		clickDelayAreaTime();
		
		firstTime = secondTime;
	}
	
	private Timer delayTimer;
	//间隔时间后处理---多击处理
	private TimerTask task;
	private void clickDelayAreaTime() {
		//在间隔时间之内的点击才给予处理
		if (task != null) 
			//取消前一次未完成的任务
			task.cancel();
		task = new TimerTask() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = MULTICLICK_MSG;
				msg.sendToTarget();
			}
		};
		// A cancelled Timer cannot take new tasks, so a new one is created after the handler
		// discards the old one.
		if(delayTimer == null) {
			delayTimer = new Timer();
		}
		delayTimer.schedule(task, interval);
	}
	
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MULTICLICK_MSG:
				//多击处理
				
				if (null != mMultiClickListener) {
					mMultiClickListener.onMultiClick(count);
				}
				
				//处理结束以后取消timer
				delayTimer.cancel();
				delayTimer.purge();
				delayTimer = null;
				
				//恢复到最原始的状态，下次重新记数
				count = 0;
				
				break;
			}
			super.handleMessage(msg);
		}
	};
}
