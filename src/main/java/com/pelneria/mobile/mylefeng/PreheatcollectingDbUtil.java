/*
 * Stores preheat reminders in the preheatcollect SQLite table and picks the next one to alert on
 * for a user. A single instance is built by gethelp, which also opens the writable database into
 * the static sd that every query and write uses. Inserts and both next-reminder queries pass start
 * times through compareTime, so only times from 8:05 to 22:34 on the local clock are stored or
 * returned. selectMinTime finds the first reminder when no earlier alert is recorded, and
 * selectLastThancollectionTime finds the one that follows a given alert time.
 */
package com.pelneria.mobile.mylefeng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class PreheatcollectingDbUtil extends PreheatcollectingDbHelper{
	private static PreheatcollectingDbUtil data;
	/**
	 * Shared by all methods and set only inside gethelp, so it is non-null once any instance
	 * exists.
	 */
	private static SQLiteDatabase sd;
	/**
	 * Equals 1000*60*60*24 = 86,400,000 ms, which is one day; it is added to the last alert time
	 * to find the next reminder.
	 */
	public static final long TWOHOUR = 1000 * 60 * 60 * 24;
	/**
	 * 300,000 ms: a first reminder must start more than this after now, and every alarm is set
	 * this long before the start time.
	 */
	public static final long FIVEMINUTE = 1000 * 60 * 5;
	/**
	 * compareTime accepts hours strictly between MINTIEM and MAXTIEM, that is 8 through 22, then
	 * trims the two edge hours with the AM and PM limits below.
	 */
	public static final long MINTIEM = 7;
	public static final long MAXTIEM = 23;
	public static final long PMHOUR = 22;
	public static final long PMMINUTE = 34;
	public static final long AMHOUR = 8;
	public static final long AMMINUTE = 5;
	/**建立单例的数据 
	 * @param c 传递的上下文
	 * **/
	public static synchronized PreheatcollectingDbUtil gethelp(Context c){
		// Lazy creation under the class lock; later calls ignore c and return the first instance.
		if (data == null) {
			data = new PreheatcollectingDbUtil(c);
			sd = data.getWritableDatabase();
		}
		return data;
	}
	
	private PreheatcollectingDbUtil(Context context) {
		super(context);
	}
	
	/**根据上一次提醒时间查询出下一次预热的时间 
	 * @param userid 查询当前用户预热的数据
	 * @param lasttime 传进来的上一次抢购时间
	 * **/
	public PreheatcollectingBean selectLastThancollectionTime(String userid,long lasttime){
		PreheatcollectingBean pre = null;
		// Only reminders starting more than one day after lasttime qualify: a lasttime of 10:00 on
		// day 1 gives candidates after 10:00 on day 2.
		lasttime=lasttime+TWOHOUR;
		String sql="select * from preheatcollect where  userid =? and "+lasttime+" < starttime order by starttime limit 1";
		Cursor cursor =null;
		try {
			 cursor =sd.rawQuery(sql, new String[]{userid});
		if (null!=cursor&&cursor.moveToNext()) {
			// Only the earliest candidate is tested; if it lies outside the 8:05–22:34 window, the
			// method returns null rather than trying the next row.
			if(compareTime(cursor.getLong(cursor.getColumnIndex("starttime")))){
			pre=new PreheatcollectingBean();
			pre.startTime=cursor.getLong(cursor.getColumnIndex("starttime"));
				pre.userId=cursor.getString(cursor.getColumnIndex("userid"));
				pre.activityId=cursor.getString(cursor.getColumnIndex("activityid"));
				pre.msg=cursor.getString(cursor.getColumnIndex("msg"));	
			}
		}
		} catch (Exception e) {
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		
		// Null when no row matched, the window check failed or the query threw.
		return pre;
	}
	
	/**查询最小的需要的预热的时间 (距当前时间五分钟以上)
	 * @param userid 查询当前用户预热的数据
	 * **/
	public PreheatcollectingBean selectMinTime(String userid){
		long nowTime=System.currentTimeMillis();
		PreheatcollectingBean pre = null;
		// nowTime and FIVEMINUTE are concatenated in as literals; the comparison is strict, so a
		// row starting exactly now + 300,000 ms is excluded.
		String sql= "select * from preheatcollect where  userid =? and  (starttime-"+nowTime+") > "+FIVEMINUTE+" order by starttime limit 1";
		Cursor cursor =null;
		try {
			 cursor =sd.rawQuery(sql, new String[]{userid});
		if (null!=cursor&&cursor.moveToNext()) {
			// Same single-row window check as in selectLastThancollectionTime.
			if(compareTime(cursor.getLong(cursor.getColumnIndex("starttime")))){
			pre=new PreheatcollectingBean();
			pre.startTime=cursor.getLong(cursor.getColumnIndex("starttime"));
				pre.userId=cursor.getString(cursor.getColumnIndex("userid"));
				pre.activityId=cursor.getString(cursor.getColumnIndex("activityid"));
				pre.msg=cursor.getString(cursor.getColumnIndex("msg"));	
			} 
		}
		} catch (Exception e) {
			LFLog.log("tag", "selectMinTime query failed: " + e);
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		
		return pre;
	}
	

		
		/**根据用户和活动查询出数据是否存有此数据
		 * @param userId 用户Id
		 * @param acitvityId 查询抢购活动活动ID
		 * **/
		public boolean selectIsData(String userId,String acitvityId){
			boolean boo=false;
			String sql =  "select * from preheatcollect where userid =? and activityid =?";
			Cursor cursor =null;
			try {
				 cursor = sd.rawQuery(sql, new String[]{userId, acitvityId});
			if (null!=cursor) {
				// True when at least one row exists for this user and activity.
				boo=cursor.moveToNext();
			}
			} catch (Exception e) {
				// Query errors surface as unchecked exceptions; addData catches them, so a failed
				// check there means no insert.
				throw new RuntimeException(e);
			}finally{
				if (cursor!=null) {
					cursor.close();
				}
			}
			return boo;
		}
	
	/**根据活动ID查询数据并且返回开始时间
	 * @param userId 用户Id
	 * @param acitvityId 活动id
	 * **/
	public long selectData( String userId,String acitvityId){
		long time=0;
		String sql =  "select * from preheatcollect where userid =? and activityid =?";
		Cursor cursor =null;
		try {
			 cursor = sd.rawQuery(sql, new String[]{userId, acitvityId});
		if (null!=cursor && cursor.moveToNext()) {
			// If there are several matching rows, only the first row's start time is returned; 0
			// means not found or the query failed.
			time=cursor.getLong(cursor.getColumnIndex("starttime"));
		}
		} catch (Exception e) {
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return time;
	}
	/**根据用户查询数据的数量 
	 * @param userId 用户Id
	 * **/
	public int selectDataCount(String userId){
		String sql = "select * from preheatcollect where userid =?";
		Cursor cursor =null;
		int count=0;
		try {
			 cursor = sd.rawQuery(sql, new String[]{userId});
		if (null!=cursor) {
			 // Counts by loading every matching row; the count is 0 on failure.
			 count =cursor.getCount();
		}
		} catch (Exception e) {
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return count;
	}
 
	/** 添加数据
	 *@param pre 添加数据  
	 * **/
	public void addData(PreheatcollectingBean pre){
		String sql = "insert into preheatcollect(starttime,userid,activityid,msg) values(?,?,?,?)";
		
		try{
			// An insert happens only when the user id is non-blank, no row exists yet for this
			// user and activity, and the start time passes compareTime; otherwise nothing is
			// written and no error is reported.
			if(!StringUtil.isBlank(pre.userId)&&!selectIsData(pre.userId,pre.activityId)&&compareTime(pre.startTime))
		sd.execSQL(sql, new Object[]{pre.startTime,pre.userId,pre.activityId,pre.msg});
	   }catch(Exception e){
			
		}

	}
	
	/**删除数据
	 * @param userId 用户Id
	 * @param acitvityId 活动id
	 * **/
	public void deleteData(String userId,String acitvityId){
		String sql1 = "delete from preheatcollect where userid =? and activityid =?";
		try{	
			sd.execSQL(sql1, new Object[]{userId, acitvityId});
	     }catch(Exception e){
	
		}

	}
	public void deleteAllData(){
		// Clears the reminders of every user, not just one.
		String sql1 = "delete from preheatcollect ";
		try{	
			sd.execSQL(sql1);
	     }catch(Exception e){
	
		}

	}
	/**查询全部数据 **/
	public void selectAllData(){
		String sql = "select * from preheatcollect ";
		Cursor cursor =null;
		try {
			 cursor = sd.rawQuery(sql, null);
		if (null!=cursor ) {
			Date d=new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			while (cursor.moveToNext() ) {
				// Columns are read by position 1 to 4, so this relies on the table order placing
				// starttime, userid, activityid and msg in those slots.
				d.setTime(cursor.getLong(1));
				LFLog.log("tag","数据库数据: "+ "时间"+sdf.format(d)+" ;"+"用户Id: "+cursor.getString(2)+" ;"+"活动Id: "+cursor.getString(3)+" ;"+"活动标题: "+cursor.getString(4));
			}
		}
		} catch (Exception e) {
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}

	}
	
	/** 最后时间去比较 不包含22:34之后的时间和8:05之前的时间
	 * @param ActivityTime 活动时间
	 * **/
	public boolean  compareTime(long ActivityTime){
		Boolean boo=false;
		Calendar c = Calendar.getInstance();
		// Uses the device's default time zone, so the window is in local clock time.
		c.setTimeInMillis(ActivityTime);
		 int min =c.get(Calendar.MINUTE);
		 int hours =c.get(Calendar.HOUR_OF_DAY);
		// Hours outside 8..22 fail at once; for example, 7:59 and 23:00 both give false.
		if(!(hours>MINTIEM&&hours<MAXTIEM)){
			boo=false;
		}else{
			// At hour 22, 22:34 passes and 22:35 fails.
			if(hours==PMHOUR){
				if(min <= PMMINUTE){
					boo=true;
				}else{
					return false;
				}
			}else if(hours==AMHOUR){
				// At hour 8, 8:04 fails and 8:05 passes; hours 9 to 21 pass at any minute.
				if(min >= AMMINUTE){
					boo=true;
				}else{
					return false;
				}
			}else{
				boo=true;
			}
		}
	
		return boo;
	}
	
}
