/*
 * Keeps seckill reminder records in the SecKillRecord table and finds the earliest one still worth
 * an alert. gethelp builds the only instance and opens the writable database into the static sd
 * that all methods use. addData keeps records unique per productId by checking selectIsData first,
 * and records are deleted by period, by product or all at once. None of the queries here filter by
 * user.
 */
package com.pelneria.mobile.mylefeng;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelneria.mobile.commons.bi.utils.UTime;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.pay.wappay.StringUtil;

public class SecKillRecordUtil  extends PreheatcollectingDbHelper{
	
	private static SecKillRecordUtil data;
	private static SQLiteDatabase sd;
	/**
	 * 300,000 ms; a record must start more than this far ahead to be returned.
	 */
	public static final long LEADTIME= 1000 * 60 * 5; // 提前的时间

	/**建立单例的数据 
	 * @param c 传递的上下文
	 * **/
	public static synchronized SecKillRecordUtil gethelp(Context c){
		if (data == null) {
			data = new SecKillRecordUtil(c);
			sd = data.getWritableDatabase();
		}
		return data;
	}
	
	private SecKillRecordUtil(Context context) {
		super(context);
	}
	
	/**查询当前所有最小秒杀时间 
	 * **/
	public SecKillRecordBean selectMinTime(){
		long nowTime=System.currentTimeMillis();
		SecKillRecordBean sec = null;
		// The subquery yields each period's earliest remindTime over all rows, past ones included;
		// the outer query keeps rows that match any of those times and are more than LEADTIME
		// ahead, earliest first. A period whose earliest row has already passed therefore offers
		// no candidate.
		String sql= "select * from SecKillRecord where remindTime in(select min(remindTime) from SecKillRecord group by period) and (remindTime-"+nowTime+") > "+LEADTIME+" order by remindTime limit 1";
		Cursor cursor =null;
		try {
			 cursor =sd.rawQuery(sql, null);
		if (null!=cursor&&cursor.moveToNext()) {
			sec=new SecKillRecordBean();
			sec.remindTime=cursor.getLong(cursor.getColumnIndex("remindTime"));
			sec.productId=cursor.getString(cursor.getColumnIndex("productId"));
			sec.msg=cursor.getString(cursor.getColumnIndex("msg"));
			sec.period=cursor.getString(cursor.getColumnIndex("period"));
			LFLog.log("tag", "最小时间: "+UTime.getYYMMDDHHMMSS(cursor.getLong(cursor.getColumnIndex("remindTime")))+" ;"+"场次 "+cursor.getString(cursor.getColumnIndex("period")));
		} 
		} catch (Exception e) {
			LFLog.log("tag", "selectMinTime query failed: " + e);
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		
		// Null when no record qualifies or the query failed.
		return sec;
	}
	
	/**根据产品Id查询出数据是否存有此数据
	 * @param productId 产品Id
	 * **/
	public boolean selectIsData(String productId){
		boolean boo=false;
		String sql =  "select * from SecKillRecord where productId =?";
		Cursor cursor =null;
		try {
			 cursor = sd.rawQuery(sql, new String[]{productId});
		if (null!=cursor) {
			boo=cursor.moveToFirst();
		}
		} catch (Exception e) {
			// Errors are rethrown unchecked; the catch in addData turns them into a skipped
			// insert.
			throw new RuntimeException(e);
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return boo;
	}
	
	/**查询全部数据 **/
	public void selectData(){
		String sql = "select * from SecKillRecord ";
		Cursor cursor =null;
		try {
			 cursor = sd.rawQuery(sql, null);
		if (null!=cursor ) {
			while (cursor.moveToNext() ) {
				long time=cursor.getLong(cursor.getColumnIndex("remindTime"));
				LFLog.log("alldata","所有数据: "+ "开始时间"+UTime.getYYMMDDHHMMSS(time)+" \n"+"场次: "+cursor.getString(cursor.getColumnIndex("period"))+" \n"+"活动id: "+cursor.getString(cursor.getColumnIndex("productId"))+" \n"+"消息: "+cursor.getString(cursor.getColumnIndex("msg")));
			}
		}
		} catch (Exception e) {
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}

	}
	
	
	/** 添加数据
	 *@param sec 添加数据  
	 * **/
	public void addData(SecKillRecordBean sec){
		String sql = "insert into SecKillRecord(remindTime,recordTime,userId,productId,period,msg) values(?,?,?,?,?,?)";
		long recordTime=sec.recordTiem;
		try{
			// Skipped silently when productId is blank or already stored, so adding a product
			// again keeps the original row.
			if(!StringUtil.isBlank(sec.productId)&&!selectIsData(sec.productId)){
				// A record time of zero is replaced with the current time.
				if(sec.recordTiem==0){
					recordTime=System.currentTimeMillis();
				}
			sd.execSQL(sql, new Object[]{sec.remindTime,recordTime,sec.userId,sec.productId,sec.period,sec.msg});
			}
	   }catch(Exception e){
			
		}

	}
	
	/**删除数据
     * @param period 场次
	 * **/
	public void deleteData(String period){
		// Removes every record in that period.
		String sql1 = "delete from SecKillRecord where period =?";
		try{	
			sd.execSQL(sql1, new Object[]{period});
	     }catch(Exception e){
	
		}

	}
	
	/**删除数据
     * @param productId 商品ID
	 * **/
	public void deleteDataProductId(String productId){
		String sql1 = "delete from SecKillRecord where productId =?";
		try{	
			sd.execSQL(sql1, new Object[]{productId});
	     }catch(Exception e){
	
		}

	}
	
	public void deleteAllData(){
		String sql1 = "delete from SecKillRecord ";
		try{	
			sd.execSQL(sql1);
	     }catch(Exception e){
	
		}

	}

}
