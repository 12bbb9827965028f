/*
 * Stores logistics records as JSON text in the PRIVATE_MESSAGE table, one row per order id,
 * alongside an integer status. save turns each Logistics into JSON and looks up the existing row
 * through selectByOrderId. It inserts a new row, or deletes and reinserts when the JSON differs,
 * then trims the table to MXA_COUNT rows through getCount and deleteMinData. The select methods
 * rebuild PrivateMessage objects by parsing that JSON back with UGson. Every method gets its
 * database from the one helper made in the constructor, so close must come after all other calls.
 */
package com.pelneria.mobile.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.message.LFPrivateMessageServiceResponse.Logistics;

import java.util.ArrayList;

public class PrivateMessageService
{
    private static final String TABLE = "PRIVATE_MESSAGE";
    private static final String F_ORDERID = "F_ORDERID";
    private static final String F_JSON = "F_JSON";
    private static final String F_STATUS = "F_STATUS";
    /**
     * This row cap is applied by deleteMinData at the end of every save call.
     */
    private static final int MXA_COUNT = 50;

    private static final String SELECT_SQL = "SELECT * FROM " + TABLE;
    private static final String COUNT_SQL = "SELECT COUNT(*) FROM " + TABLE;
    private static final String SELECT_SQL_By_ORDERID = "SELECT * FROM " + TABLE + " WHERE " + F_ORDERID + "=?";
    private static final String COUNT_SQL_By_ORDERID = "SELECT COUNT(*) FROM " + TABLE + " WHERE " + F_ORDERID + "=?";
    private static final String DELETE_SQL = "DELETE FROM " + TABLE;
    private static final String DELETE_SQL_By_ORDERID = "DELETE FROM " + TABLE + " WHERE " + F_ORDERID + "=?";
    /**
     * Each run removes exactly one row, the one with the smallest _ID, so trimming several rows
     * means running it several times.
     */
    private static final String DELETE_MIN_DATA = "DELETE FROM " + TABLE + " WHERE _ID = (SELECT MIN(_ID) FROM " + TABLE + ")";
    private static final String INSERT_SQL = "INSERT INTO " + TABLE + "(" + F_ORDERID + ", " + F_JSON + ", " + F_STATUS + ") VALUES (?,?,?)";
    private static final String UPDATE_SQL = "UPDATE " + TABLE + " SET " + F_STATUS + "=?, " + " WHERE " + F_ORDERID + "=?";

    /**
     * All methods share this helper, and close ends this service's use of it.
     */
    private PublicMessageDatabaseHelper mDbHelper;

    public PrivateMessageService(Context context)
    {
        LFLog.log("==========================================new PrivateMessageService()================");
        mDbHelper = new PublicMessageDatabaseHelper(context);
    }

    public void close()
    {
        LFLog.log("==========================================PublicMessageDatabaseHelper: close()================");
        mDbHelper.close();
    }

    private void closeCursor(Cursor cursor)
    {
        if (cursor != null)
            cursor.close();
    }

    /**
     * COUNT(*) always yields one row, so moveToFirst succeeds; a database exception is not caught
     * here and reaches the caller.
     */
    public long getCount()
    {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery(COUNT_SQL, new String[]
            {});
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally
        {
            closeCursor(cursor);
        }
    }

    public long getCountByOrderId(String orderId)
    {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery(COUNT_SQL_By_ORDERID, new String[]
            { orderId });
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally
        {
            closeCursor(cursor);
        }
    }

    /**
     * Returns the rows in query order; if reading or JSON parsing fails partway, the error is
     * printed and the rows read so far are returned, which may be an empty list.
     */
    public ArrayList<PrivateMessage> selectAll()
    {
        ArrayList<PrivateMessage> resut = new ArrayList<PrivateMessage>();
        Cursor cursor = null;

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        try
        {
            cursor = db.rawQuery(SELECT_SQL, new String[]
            {});
            while (cursor.moveToNext())
            {
                PrivateMessage privateMessage = new PrivateMessage();
                privateMessage.orderId = cursor.getString(cursor.getColumnIndex(F_ORDERID));
                privateMessage.status = cursor.getInt(cursor.getColumnIndex(F_STATUS));
                privateMessage.logistics = UGson.toObject(cursor.getString(cursor.getColumnIndex(F_JSON)), Logistics.class);
                resut.add(privateMessage);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            closeCursor(cursor);
        }

        return resut;
    }

    /**
     * Returns only the first matching row, or null when no row matches or when the query or JSON
     * parsing throws.
     */
    public PrivateMessage selectByOrderId(String orderId)
    {
        PrivateMessage privateMessage = null;
        Cursor cursor = null;

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        try
        {
            cursor = db.rawQuery(SELECT_SQL_By_ORDERID, new String[]
            { orderId });
            if (cursor.moveToFirst())
            {
                privateMessage = new PrivateMessage();
                privateMessage.orderId = cursor.getString(cursor.getColumnIndex(F_ORDERID));
                privateMessage.status = cursor.getInt(cursor.getColumnIndex(F_STATUS));
                privateMessage.logistics = UGson.toObject(cursor.getString(cursor.getColumnIndex(F_JSON)), Logistics.class);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            closeCursor(cursor);
        }

        return privateMessage;
    }

    /**
     * Returns the first record in dataArray that was new or whose JSON changed, or null when
     * nothing changed or the list is null or empty; later changed records are still written but
     * not returned.
     */
    public Logistics save(ArrayList<Logistics> dataArray)
    {
        Logistics result = null;

        if ((dataArray != null) && (dataArray.size() > 0))
        {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            for (int i = 0; i < dataArray.size(); i++)
            {
                Logistics logistics = dataArray.get(i);
                String mJson = UGson.toJson(logistics);

                // A stored row that fails to parse also comes back as null, which sends that
                // record down the insert path.
                PrivateMessage oldData = selectByOrderId(logistics.order);
                if (oldData == null)
                {
                    if (result == null)
                    {
                        result = logistics;
                    }
                    
                    // New rows always start with status 0.
                    db.execSQL(INSERT_SQL, new Object[]
                    { logistics.order, mJson, new Integer(0) });
                } else
                {
                  //对比json不一致，那么更新数据
                    if (!mJson.equals(UGson.toJson(oldData.logistics)))
                    {
                        if (result == null)
                        {
                            result = logistics;
                        }

                        // A changed record is replaced by a delete and a fresh insert, not an
                        // update, so its status goes back to 0.
                        delete(logistics.order);
                        db.execSQL(INSERT_SQL, new Object[]
                        { logistics.order, mJson, 0 });
                    }
                }
            }
        }
        // This runs even when dataArray is null or empty, so every save call also trims the table.
        deleteMinData();
        return result;
    }

    /**
     * Removes every row with that order id and does nothing if there is none.
     */
    public void delete(String orderId)
    {
        LFLog.log("==========================================PublicMessageDatabaseHelper: delete()================");
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(DELETE_SQL_By_ORDERID, new Object[]
        { orderId });
    }

    // Keeps at most MXA_COUNT rows by removing the oldest ones
    private void deleteMinData()
    {
        long count = getCount();
        if (count > MXA_COUNT)
        {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // The bound comes from the count read before any delete; for example 53 rows with
            // MXA_COUNT 50 runs DELETE_MIN_DATA three times, leaving 50.
            for (int i = 0; i < count - MXA_COUNT; i++)
            {
                db.execSQL(DELETE_MIN_DATA);
            }
        }
    }

    /**
     * Empties PRIVATE_MESSAGE but leaves the helper open for later calls.
     */
    public void clear()
    {
        LFLog.log("==========================================PublicMessageDatabaseHelper: clear()================");
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.execSQL(DELETE_SQL);
    }
}
