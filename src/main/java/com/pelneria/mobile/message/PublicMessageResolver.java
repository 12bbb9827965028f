/*
 * Keeps a capped list of public messages in the message table, keyed by publicmessage_id, behind
 * one lazily created shared instance. Each insert first deletes any row with the same
 * publicmessage_id, so a repeated id replaces its row. It then inserts and, once the count exceeds
 * MAX_COUNT, removes the row with the lowest message_id. Readers get either a raw cursor over all
 * rows, highest message_id first, or one of two ways of finding the highest publicmessage_id.
 */
package com.pelneria.mobile.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelneria.mobile.message.LFPublicMessageServiceResponse.PublicService;

import java.util.ArrayList;
import java.util.List;

public class PublicMessageResolver
{
    /**
     * Each insert adds at most one net row after deleting its duplicate, so one deleteOldest per
     * insert holds the cap; for example 21 rows drop back to 20.
     */
    private static final int MAX_COUNT = 20;
    private PublicMessageDatabaseHelper databaseHelper = null;
    private static PublicMessageResolver publicMessageResolver = null;

    private PublicMessageResolver(Context context)
    {
        this.databaseHelper = new PublicMessageDatabaseHelper(context);
    }

    /**
     * The first call's context builds the helper; later calls return the same instance and ignore
     * their context.
     */
    public static PublicMessageResolver getPublicMessageResolver(Context context)
    {
        if (publicMessageResolver == null)
        {
            publicMessageResolver = new PublicMessageResolver(context);
        }

        return publicMessageResolver;
    }

    public void insert(PublicService pushService)
    {
        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();

        // Deleting first means an id that is already stored is replaced rather than stored twice.
        database.execSQL("delete from message where publicmessage_id = ?", new Object[] { pushService.id });
        database.execSQL("insert into message( publicmessage_id, publicmessage_subjuct, publicmessage_content, publicmessage_linktype,publicmessage_url ) values(?, ?, ?, ?, ?)", new Object[] { pushService.id, pushService.subject, pushService.content,
                pushService.linktype, pushService.url });
        if (getCount() > MAX_COUNT)
        {
            deleteOldest();
        }
    }

    /**
     * Each element goes through the same delete, insert and trim as the single-item insert, one
     * after another in list order.
     */
    public void insert(List<PublicService> pushServiceList)
    {
        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();

        for (int i = 0; i < pushServiceList.size(); i++)
        {
            PublicService pushService = pushServiceList.get(i);

            database.execSQL("delete from message where publicmessage_id = ?", new Object[] { pushService.id });
            database.execSQL("insert into message( publicmessage_id, publicmessage_subjuct, publicmessage_content, publicmessage_linktype,publicmessage_url ) values(?, ?, ?, ?, ?)", new Object[] { pushService.id, pushService.subject,
                    pushService.content, pushService.linktype, pushService.url });
            if (getCount() > MAX_COUNT)
            {
                this.deleteOldest();
            }
        }
    }

    public int getCount()
    {
        SQLiteDatabase database = this.databaseHelper.getReadableDatabase();
        // count(*) returns one row, so the starting result of 0 is kept only if that row cannot be
        // read.
        Cursor cursor = database.rawQuery("select count(*) from message", null);
        int result = 0;
        if (cursor.moveToFirst())
        {
            result = (int) cursor.getLong(0);
        }
        cursor.close();
        return result;
    }

    /**
     * The caller owns the returned cursor and must close it; its columns come in the order listed
     * in the query.
     */
    public Cursor queryAll()
    {
        SQLiteDatabase database = this.databaseHelper.getReadableDatabase();
        String sql = "select publicmessage_id, publicmessage_subjuct, publicmessage_content, publicmessage_linktype, publicmessage_url from message order by message_id desc";
        return database.rawQuery(sql, null);
    }

    /**
     * Returns "0" only when the query yields no row; otherwise it returns the MAX value as a
     * string, with SQLite doing the comparison on the stored column.
     */
    public String queryMaxId()
    {
        String result = "0";
        SQLiteDatabase database = this.databaseHelper.getReadableDatabase();
        String sql = "select MAX(publicmessage_id) from message order by publicmessage_id desc";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst())
        {
            result = cursor.getString(0);
            cursor.close();
            return result;
        }
        return result;
    }

    /**
     * Reads every id and compares them as integers, so ids "9" and "10" give "10"; an empty table
     * gives "0", and an id that is not an integer string makes Integer.valueOf throw.
     */
    public String getPublicMessageMaxId()
    {
        int max = 0;
        SQLiteDatabase database = this.databaseHelper.getReadableDatabase();
        String sql = "select publicmessage_id from message order by publicmessage_id desc";
        Cursor cursor = database.rawQuery(sql, null);
        ArrayList<Integer> aDatas = new ArrayList<Integer>();
        while (cursor.moveToNext())
        {
            aDatas.add(Integer.valueOf(cursor.getString(cursor.getColumnIndex("publicmessage_id"))));
        }
        cursor.close();
        for (int i = 0; i < aDatas.size(); i++)
        {
            if (max < aDatas.get(i))
            {
                max = aDatas.get(i);
            }
        }
        return String.valueOf(max);
    }

    /**
     * Removes a single row, the one with the smallest message_id.
     */
    private void deleteOldest()
    {
        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
        database.execSQL("delete from message where message_id = (select min(message_id) from message)");
    }
}
