/*
 * Opens the bidata.db database holding the bijson table, where each row keeps one JSON record and
 * an integer status. Upgrading from an older version only resets every row's status to 0, keeping
 * the data and schema as they are.
 */
package com.pelneria.mobile.commons.bi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BIDBHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "bidata.db";
	public static final String TABLENAME = "bijson";
	private static final int VERSIONNAME = 2;
	/**
	 * SQLite does not enforce the varchar(2000) length, so longer JSON is still stored.
	 */
	private final String CREATETABLESQL = "create table if not exists bijson(id integer primary key autoincrement,jsondata varchar(2000),status integer)";
	private final String UPDATESTATUS = "update bijson set status = 0 ";

	public BIDBHelper(Context context) {
		super(context, DBNAME, null, VERSIONNAME);
	}

	public BIDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATETABLESQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(UPDATESTATUS);
	}
}
