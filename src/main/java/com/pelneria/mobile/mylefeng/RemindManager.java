/*
 * Schedules the single next alarm for preheat reminders and for seckill reminders, using
 * AlarmManager and the two database helpers. Each add or delete updates the table first, then
 * recomputes the earliest due record and replaces that kind's alarm. Preheat alarms target
 * PreheatcollectingService with request code 1 and seckill alarms target SecKillRemindService with
 * request code 2, so each kind has at most one pending alarm. Alarms fire five minutes before the
 * record's time, and the chosen time and message are saved in preferences for the services and for
 * later deletes.
 */
package com.pelneria.mobile.mylefeng;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;
import com.pelneria.mobile.commons.utils.PreferUtils;

/**
 * 提醒的管理类
 */
public class RemindManager {
	private Context mContext;
	private static RemindManager mPreheatcollectingManager;
    private AlarmManager mAlarmManager;
	/**
	 * Holds the most recent PendingIntent; each method rebuilds it before use.
	 */
	private PendingIntent pi;
    private PreheatcollectingDbUtil mDbUtil;
    private SecKillRecordUtil mSecUtil;
    /**
     * remindTime, remindMsg and lastTime are scratch values that every preheatRemind call
     * overwrites.
     */
    private long remindTime;
    private String remindMsg;
    private long lastTime;//上一次抢购的时间

	private RemindManager(Context context){
		this.mContext=context;
		mAlarmManager=(AlarmManager) DataServer.getLFApplication().getSystemService(DataServer.getLFApplication().ALARM_SERVICE);
		mDbUtil=PreheatcollectingDbUtil.gethelp(mContext);
		mSecUtil=SecKillRecordUtil.gethelp(mContext);
	}
	
	/**
	 * The first caller's context is kept for the life of the process.
	 */
	public synchronized static RemindManager getInstance(Context context) {
		if (null == mPreheatcollectingManager) {
			mPreheatcollectingManager = new RemindManager(context);
		}
		return mPreheatcollectingManager;
	}
	
	/**
	 *取消预热提醒
	 */
	public  void cancelPreheatRemind(){
	    // Uses the same service and request code as the set calls, so it matches and cancels the
	    // pending preheat alarm.
	    pi      = PendingIntent.getService(mContext,1,new Intent(mContext,PreheatcollectingService.class), PendingIntent.FLAG_CANCEL_CURRENT);
		mAlarmManager.cancel(pi);
	}
	
	/**
	 *添加预热提醒
	 */
	public  void addPreheatRemind(PreheatcollectingBean pre){
		mDbUtil.addData(pre);//添加数据
		preheatRemind(pre.userId);
	}
	
    /**
	 *删除预热提醒
	 */
	public  void deletePreheatRemind(String userId,String acitvityId){
		// Read before deleting: nowTime<userId> holds the start time of the currently scheduled
		// reminder.
		long nowTime=PreferUtils.getLong("nowTime"+userId, 0);
		long selectTime=mDbUtil.selectData(userId,acitvityId);//查询开始时间
		mDbUtil.deleteData(userId,acitvityId);
		// Reschedules only when the deleted row was the scheduled one; for example, nowTime 14:00
		// with a deleted activity starting at 14:00 triggers a recompute. A missing row gives 0
		// and is skipped.
		if(nowTime==selectTime&&0!=selectTime){//删除的是下次预热提醒时间
			preheatRemind(userId);		
		}
	}
	 
	 /**
		 *整个项目所有的预热提醒
		 */
		public  void preheatRemind(String userId){
			lastTime=PreferUtils.getLong("lastTime_"+userId, 0);
			PreheatcollectingBean mPreheatcollectingBean ;
			// A stored last alert time means the service has fired before, so the next reminder
			// must start more than a day after it; otherwise the earliest one more than five
			// minutes ahead is used.
			if(0!=lastTime){
				mPreheatcollectingBean=mDbUtil.selectLastThancollectionTime(userId,lastTime);
				if(null==mPreheatcollectingBean){
					pi      =PendingIntent.getService(mContext,1,new Intent(mContext,PreheatcollectingService.class), PendingIntent.FLAG_CANCEL_CURRENT);
					// No candidate was found, so any pending preheat alarm is dropped.
					mAlarmManager.cancel(pi);
				 }else{
					 remindTime=mPreheatcollectingBean.startTime;
					 remindMsg=mPreheatcollectingBean.msg;
					 // Saved so that deletePreheatRemind can tell whether it removed the scheduled
					 // reminder, and so that the service shows this message.
					 PreferUtils.putLong("nowTime"+userId, remindTime);
					 PreferUtils.putString("nowMsg", remindMsg);
					 pi = PendingIntent.getService(mContext,1, new Intent(mContext,PreheatcollectingService.class), PendingIntent.FLAG_CANCEL_CURRENT);
					 // A start time of 20:00 gives an alarm at 19:55.
					 mAlarmManager.set(AlarmManager.RTC_WAKEUP, remindTime-PreheatcollectingDbUtil.FIVEMINUTE, pi);
				 }
			}else{
				mPreheatcollectingBean = mDbUtil.selectMinTime(userId);
				if (null == mPreheatcollectingBean) {
					pi = PendingIntent.getService(mContext, 1, new Intent(mContext, PreheatcollectingService.class), PendingIntent.FLAG_CANCEL_CURRENT);
					mAlarmManager.cancel(pi);
				} else {				
					remindTime = mPreheatcollectingBean.startTime;
					remindMsg=mPreheatcollectingBean.msg;
					PreferUtils.putLong("nowTime"+userId, remindTime);//下一个时间
					PreferUtils.putString("nowMsg", remindMsg);//下一个消息
					pi = PendingIntent.getService(mContext, 1, new Intent(mContext,PreheatcollectingService.class), PendingIntent.FLAG_CANCEL_CURRENT);
					mAlarmManager.set(AlarmManager.RTC_WAKEUP, remindTime
							- PreheatcollectingDbUtil.FIVEMINUTE, pi);
				}
			}
			
			// Logs every stored row.
			mDbUtil.selectAllData();
		}
	 
  public void cancelSecKillRemind(){
	  pi = PendingIntent.getService(mContext, 2, new Intent(mContext,SecKillRemindService.class), PendingIntent.FLAG_CANCEL_CURRENT);
	  mAlarmManager.cancel(pi);
  }
  
  public  void addSecKillRemind(SecKillRecordBean sec){
	  mSecUtil.addData(sec);
	  // Logs all seckill rows before rescheduling.
	  mSecUtil.selectData();
	  secKillRemind();
  }
  public  void deleteSecKillRemind(){
	  // Only recomputes the alarm; nothing is deleted here.
	  secKillRemind();
  }
  public  void deleteSecKillRemindProductid(String productId){
	  mSecUtil.deleteDataProductId(productId);
	  secKillRemind();
  }
  
  public  void deleteAllSecKillData(){
	  mSecUtil.deleteAllData();
	  // The table is now empty, so the alarm is cancelled directly.
	  cancelSecKillRemind();
  }
  
  /**最近场次秒杀提醒
   * **/
  public synchronized  void secKillRemind(){
	  // Not per user: all seckill records are considered.
	  SecKillRecordBean sec=mSecUtil.selectMinTime();//查询最近的秒杀记录
	  if(null==sec){
			pi = PendingIntent.getService(mContext, 2, new Intent(mContext, SecKillRemindService.class), PendingIntent.FLAG_CANCEL_CURRENT);
			mAlarmManager.cancel(pi);
		}else{
			String secMsg=sec.msg;
			// With a blank message no alarm is set and any earlier one is cancelled.
			if(!StringUtil.isBlank(secMsg)){
				// Stored for SecKillRemindService to show.
				PreferUtils.putString("secMsg", secMsg);
				pi = PendingIntent.getService(mContext, 2, new Intent(mContext, SecKillRemindService.class), PendingIntent.FLAG_CANCEL_CURRENT);
				mAlarmManager.set(AlarmManager.RTC_WAKEUP, sec.remindTime - PreheatcollectingDbUtil.FIVEMINUTE, pi);	
			}else{
				cancelSecKillRemind();
			}
		}
  }
  
  
}
