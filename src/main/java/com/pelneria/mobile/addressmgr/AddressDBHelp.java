/*
 * Open-helper for one table of place rows, each linked to its parent through id and parentid and
 * carrying a name and postcode. AddressDBManager opens the same file directly through
 * SQLiteDatabase, so it does not go through the create and upgrade hooks here.
 */
package com.pelneria.mobile.addressmgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// this class is used for handling sqlite
public class AddressDBHelp extends SQLiteOpenHelper {

	public static final String DBNAME = "citydb.db";
	public static final String TABLENAME = "cityinfo";
	public static final int VERSIONNAME = 1;
	/**
	 * _id is only the local row key; id and parentid are stored as text, so parent lookups compare
	 * strings.
	 */
	private final String CREATETABLE = "create table if not exists " + TABLENAME + " (_id integer primary key autoincrement," 
			+ "id varchar(20)," + "parentid varchar(20)," + "name varchar(50)," + "postcode varchar(20))";

	private final String DROPTABLE = "drop table " + TABLENAME;
	
	public AddressDBHelp(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public AddressDBHelp(Context context) {
		super(context, DBNAME, null, VERSIONNAME);
	}
	
	public AddressDBHelp(Context context,int version) {
		super(context, DBNAME, null, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATETABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards every stored row: the table is dropped and rebuilt empty,
		// not migrated.
		db.execSQL(DROPTABLE);
		db.execSQL(CREATETABLE);
	}
}
