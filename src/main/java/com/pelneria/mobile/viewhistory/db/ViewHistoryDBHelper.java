/*
 * Creates and migrates the SQLite schema for viewing history: one table with an autoincrement id
 * and a unique index on pid. Fresh databases get the good_type column in the create statement,
 * while databases from before version 2 gain it by an ALTER TABLE that fills existing rows with 0.
 */
package com.pelneria.mobile.viewhistory.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ViewHistoryDBHelper extends SQLiteOpenHelper {
	public static final String DBNAME = "pelneria_viewhistory.db";
	public static final String TABLENAME = "viewhistory";
	public static final String COLUMN_GOODSTYPE = "good_type";
	private static final int VERSION = 2;
	/**
	 * Matches VERSION today; a later schema change needs a higher VERSION and its own step in
	 * onUpgrade.
	 */
	private static final int VERSION_ADD_GOODSTYPE = 2;
	
	public ViewHistoryDBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	public ViewHistoryDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	public ViewHistoryDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public ViewHistoryDBHelper(Context context, String name) {
		this(context, name, VERSION);
	}
	

	private final String CREATE_SQL = 
		"create table if not exists "
		+ TABLENAME
		+ "(id integer primary key autoincrement,"
		+ "pid varchar(20)," 
		+ "name varchar(100)," 
		+ "url varchar(100)," 
		+ "star varchar(10)," 
		+ "marketprice varchar(10)," 
		+ "saleprice varchar(10)," 
		+ "evaluation varchar(10), " + COLUMN_GOODSTYPE + " integer)";

	
	/**添加good_type列的sql语句*/
	private final String ADD_COLUMN_GOODSTYPE_SQL = "alter table " + TABLENAME + " add " + COLUMN_GOODSTYPE + " int default 0";
	

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_SQL);
		// The unique pid index lets a replace of a known pid overwrite its row rather than add a
		// second one.
		db.execSQL("CREATE UNIQUE INDEX unique_index_pid ON "+TABLENAME+" (pid)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
		if (db != null && newVersion > oldVersion) {
			//Upgrade : good_type 
			if(oldVersion < VERSION_ADD_GOODSTYPE){
				db.execSQL(ADD_COLUMN_GOODSTYPE_SQL);
			}
		}
	}
	
}
