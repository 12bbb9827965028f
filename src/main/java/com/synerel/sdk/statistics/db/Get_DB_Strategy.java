/*
 * Implements the record store with an in-memory list and a SQLite table of the same JSON strings.
 * save drains the list into the table. send drains the table back to the front of the list, then
 * uploads a snapshot record by record. empty is true only when both places are empty.
 */
package com.synerel.sdk.statistics.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.synerel.sdk.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Records wait in memory and are sent from there with the GET uploader; save() moves them into a
 * small SQLite table, from which the next send takes them up again. A record the server took
 * ("suc") or already has ("repeat") is dropped; a failed one stays for the next try.
 */
public class Get_DB_Strategy implements DataStrategyImpl {

    /** One waiting record: data is its JSON, extra the outcome of its last sending. */
    public static class LogDatas {
        public String data;
        /**
         * Null until a send fails; then it holds the reply's extra or the exception's simple class
         * name, and save stores it alongside the data.
         */
        public String extra;

        public LogDatas(String data, String extra) {
            this.data = data;
            this.extra = extra;
        }
    }

    private static final String DB_NAME = "statistics_log.db";
    private static final String TABLE = "log_data";
    private static final String REPEAT = "repeat";

    private final List<LogDatas> mCache = new ArrayList<LogDatas>();
    private final LogDbHelper mDbHelper;
    private final Statistics.IUploader mUploader;
    private final Gson mGson = new Gson();

    public Get_DB_Strategy(Application application) {
        mDbHelper = new LogDbHelper(application);
        mUploader = new Statistics.AqueryGet(application);
    }

    @Override
    public void cache(Object log) {
        if (log == null) {
            return;
        }
        // A String is taken as already-serialized JSON; any other object goes through Gson, which
        // leaves out null fields.
        String data = log instanceof String ? (String) log : mGson.toJson(log);
        synchronized (mCache) {
            mCache.add(new LogDatas(data, null));
        }
    }

    @Override
    public boolean empty() {
        synchronized (mCache) {
            if (!mCache.isEmpty()) {
                return false;
            }
        }
        // Reached only when memory is empty, so a non-empty list answers without touching the
        // database.
        return storedCount() == 0;
    }

    @Override
    public void save() {
        List<LogDatas> pending;
        synchronized (mCache) {
            // The list is copied and cleared under the lock, so records cached during the insert
            // land in the fresh list rather than being lost or doubled.
            pending = new ArrayList<LogDatas>(mCache);
            mCache.clear();
        }
        if (pending.isEmpty()) {
            return;
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (LogDatas d : pending) {
                ContentValues values = new ContentValues();
                values.put("data", d.data);
                values.put("extra", d.extra);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void send() {
        // The table is emptied first, so stored records live only in memory from here until the
        // next save.
        List<LogDatas> batch = takeStored();
        synchronized (mCache) {
            // Stored records go in front of newer cached ones, keeping oldest-first order; the
            // loop then walks a copy, so cache calls can still add meanwhile.
            mCache.addAll(0, batch);
            batch = new ArrayList<LogDatas>(mCache);
        }
        for (LogDatas d : batch) {
            boolean done;
            try {
                Object reply = mUploader.upload(d);
                // A record counts as sent when status reports success or its extra equals repeat;
                // otherwise it stays with that extra.
                done = mUploader.status(reply) || REPEAT.equals(mUploader.extra(reply));
                if (!done) {
                    d.extra = mUploader.extra(reply);
                }
            } catch (Exception e) {
                done = false;
                // Any exception keeps the record and stores the exception's class name as its
                // extra.
                d.extra = e.getClass().getSimpleName();
            }
            if (done) {
                synchronized (mCache) {
                    // LogDatas does not override equals, so remove drops this exact entry and not
                    // another one with identical JSON.
                    mCache.remove(d);
                }
            }
        }
    }

    private int storedCount() {
        Cursor c = mDbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Takes the stored records out of the table. */
    private List<LogDatas> takeStored() {
        List<LogDatas> list = new ArrayList<LogDatas>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor c = db.query(TABLE, new String[]{"data", "extra"}, null, null, null, null, "_id");
            try {
                while (c.moveToNext()) {
                    list.add(new LogDatas(c.getString(0), c.getString(1)));
                }
            } finally {
                c.close();
            }
            // Reading and deleting share one transaction, so a failure between them leaves the
            // table as it was.
            db.delete(TABLE, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return list;
    }

    private static class LogDbHelper extends SQLiteOpenHelper {

        LogDbHelper(Context context) {
            // Schema version 1; because onUpgrade is empty, a later version bump would keep the
            // old table unchanged.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, extra TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
