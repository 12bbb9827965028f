/*
 * Stores search keywords in a local SQLite table of id, keyword and creation time, keeping one row
 * per distinct keyword. A single shared instance, created by getInstance, owns one
 * SQLiteOpenHelper. Each operation fetches the readable or writable database from that helper and
 * keeps it in mDatabase. insertDate checks whether the keyword exists and then either updates that
 * row or inserts a new one, so repeating a search overwrites its row instead of duplicating it.
 */
package com.pelneria.mobile.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryDataBaseHelper {

    /**
     * Shared instance held in a static field; the Context from the first getInstance call is kept,
     * and contexts passed later are ignored.
     */
    private static SearchHistoryDataBaseHelper mSearchDataBaseHelper = null;
    private Context mContext = null;
    private SearchDataBaseHelper mDatabaseHelp = null;
    private SQLiteDatabase mDatabase;

    public static final String TAG = "Phonetag";

    private class SearchDataBaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "searchlist.db";

        private static final int DATABASE_VERSION = 1;

        private static final String SEARCH_TABLE = "searchlist";

        public SearchDataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(getCreateSearchRecordTableStr());
        }

        /**
         * A version change drops the table and recreates it, so stored history is lost on upgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion <= newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + SEARCH_TABLE);
                onCreate(db);
            }
        }

        /**
         * Produces CREATE TABLE searchlist ( _id integer primary key autoincrement,searchkey text
         * not null,createtime text not null). Column order matters because callers read searchkey
         * by index 1.
         */
        private String getCreateSearchRecordTableStr() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE " + SEARCH_TABLE + " ( ").append(SearchHistoryData._ID + " integer primary key autoincrement,")
                    .append(SearchHistoryData.SEARCHKEY + " text not null,").append(SearchHistoryData.CREATETIME + " text not null").append(")");
            return builder.toString();
        }

    }

    private SearchHistoryDataBaseHelper(Context context) {
        mContext = context;
        mDatabaseHelp = new SearchDataBaseHelper(mContext);
    }

    /**
     * Synchronized so that two threads cannot create separate instances.
     */
    public static synchronized SearchHistoryDataBaseHelper getInstance(Context context) {
        if (mSearchDataBaseHelper == null) {
            mSearchDataBaseHelper = new SearchHistoryDataBaseHelper(context);
        }

        return mSearchDataBaseHelper;
    }

    /**
     * Returns true when a row was updated or inserted. SQLite insert returns the new row id or -1,
     * so a value above 0 means success, and an exception leaves the result false.
     */
    public boolean insertDate(ContentValues value) {
        boolean result = false;
        String key = value.getAsString(SearchHistoryData.SEARCHKEY);
        if (isExists(key)) {
            result = update(value);
        } else {
            mDatabase = mDatabaseHelp.getWritableDatabase();
            try {
                result = mDatabase.insert(SearchDataBaseHelper.SEARCH_TABLE, null, value) > 0;
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Parameterized lookup by exact keyword; a query failure counts as not existing, and the
     * finally block closes the cursor whether the query succeeds or fails.
     */
    private boolean isExists(String keyWord) {
        boolean result = false;
        mDatabase = mDatabaseHelp.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery("select " + SearchHistoryData.SEARCHKEY + " from " + SearchDataBaseHelper.SEARCH_TABLE
                    + " where " + SearchHistoryData.SEARCHKEY + " = ?", new String[] { keyWord });
            if (cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Overwrites the row whose searchkey matches with all columns in values; returns true only if
     * at least one row changed, and an exception leaves false.
     */
    private boolean update(ContentValues values) {
        boolean result = false;
        mDatabase = mDatabaseHelp.getWritableDatabase();
        try {
            int t = mDatabase.update(SearchDataBaseHelper.SEARCH_TABLE, values, SearchHistoryData.SEARCHKEY + "=?",
                    new String[] { values.getAsString(SearchHistoryData.SEARCHKEY) });
            if (t > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns up to ten rows with the newest createtime first, compared as text. The caller owns
     * the returned cursor and must close it; null is returned if the query throws.
     */
    public Cursor getAllItem() {
        Cursor mCursor = null;
        mDatabase = mDatabaseHelp.getReadableDatabase();
        try {
            mCursor = mDatabase.rawQuery(
                    "select * from " + SearchDataBaseHelper.SEARCH_TABLE + " order by " + SearchHistoryData.CREATETIME + " desc limit 10", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCursor;
    }

    /**
     * Always returns false without touching the database.
     */
    public boolean deleteAndUpdateDate(String table, long id) {
        return false;
    }

    /**
     * Removes every row but keeps the table; unlike the other methods here, it does not catch
     * exceptions.
     */
    public void deleteAll() {
        mDatabase = mDatabaseHelp.getWritableDatabase();
        mDatabase.execSQL("delete from " + SearchDataBaseHelper.SEARCH_TABLE);
    }
}
