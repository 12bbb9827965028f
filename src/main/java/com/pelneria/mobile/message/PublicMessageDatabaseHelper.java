/*
 * Opens the SQLite file lafaso.db at schema version 1 and, when it is first created, builds both
 * message tables; a version increase drops and recreates them.
 */
package com.pelneria.mobile.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The message centre's database: the public messages (table message, read by
 * PublicMessageResolver) and the private order messages (PRIVATE_MESSAGE, PrivateMessageService).
 */
public class PublicMessageDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "lafaso.db";
	private static final int VERSION = 1;

	public PublicMessageDatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade call this again after its drops, and it leaves a table that
		// already exists untouched.
		db.execSQL("CREATE TABLE IF NOT EXISTS message (message_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "publicmessage_id INTEGER, publicmessage_subjuct TEXT, publicmessage_content TEXT, "
				+ "publicmessage_linktype TEXT, publicmessage_url TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS PRIVATE_MESSAGE (_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "F_ORDERID TEXT, F_JSON TEXT, F_STATUS INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase discards every stored public and private message, because nothing
		// is migrated.
		db.execSQL("DROP TABLE IF EXISTS message");
		db.execSQL("DROP TABLE IF EXISTS PRIVATE_MESSAGE");
		onCreate(db);
	}
}
