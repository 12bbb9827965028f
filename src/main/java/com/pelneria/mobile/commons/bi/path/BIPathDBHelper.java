/*
 * Opens the local bipath.db SQLite file through the application context from DataServer and
 * creates one path table whose id autoincrements.
 */
package com.pelneria.mobile.commons.bi.path;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelneria.mobile.commons.data.DataServer;

/**
 * bi路径数据库
 * 
 */
public class BIPathDBHelper extends SQLiteOpenHelper {
	public static final String TABLENAME = "bipath_t";
	private static final String DBNAME = "bipath.db";
	private static final int VERSION = 2;
	/**
	 * The create statement already includes the ismobilesale column, so a fresh install at version
	 * 2 needs no upgrade step.
	 */
	private final String CREATETABLE = "create table if not exists "
			+ TABLENAME + "( id integer primary key autoincrement , "
			+ "userid varchar(20) ,"
			+ "product_id varchar(30) , "
			+ "path varchar(20) ,"
			+ "ismobilesale varchar(20))";

	public BIPathDBHelper() {
		super(DataServer.getLFApplication(), DBNAME, null, VERSION);
	}

	public BIPathDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATETABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs for any older schema, whatever oldVersion is, adding the one column that version 2
		// introduced.
		String sql = "alter table " + TABLENAME + " add ismobilesale varchar(20)";
		db.execSQL(sql);
	}

}
