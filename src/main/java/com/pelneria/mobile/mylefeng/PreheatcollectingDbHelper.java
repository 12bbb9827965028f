/*
 * SQLite helper for preheat.db, which holds the preheat reminder table and the SecKillRecord table
 * of flash-sale reminders.
 */
package com.pelneria.mobile.mylefeng;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PreheatcollectingDbHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "preheat.db";
	private static final String TABLE_NAME = "preheatcollect";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	private static final int DB_VERSION = 3;

	/** 用于存储秒杀时间提醒的表 */
	public static final String SECKILL_TABLE_NAME = "SecKillRecord";

	public PreheatcollectingDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Both statements use IF NOT EXISTS, so running this again adds only the tables that are
	 * missing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id、starttime、userid、activityid、msg
		String sql = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(_id Integer primary key autoincrement," + "starttime long," + "userid varchar(255)," + "activityid varchar(255)," + "msg varchar(255)" + ")";
		db.execSQL(sql);
		// 秒杀提醒，存储提醒时间和商品ID
		String secKillTimeSQL = "CREATE TABLE IF NOT EXISTS  " + SECKILL_TABLE_NAME + "(_id Integer primary key autoincrement," + "remindTime long," + "recordTime long," + "userId varchar(255)," + "productId varchar(255)," + "period varchar(255)," + "msg varchar(255)" + ")";
		db.execSQL(secKillTimeSQL);
	}

	/**
	 * An upgrade reruns onCreate, which creates tables that are missing but leaves existing tables
	 * and their columns as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (db != null) {
			if (oldVersion < newVersion) {
				onCreate(db);
			}
		}

	}

}
