/*
 * Reads and writes chat message rows in the tb_chat table through a SQLiteDatabase opened from
 * ChatOpenHelper when the object is built. Every query and write method first reopens the database
 * if close() has cleared it, so an instance stays usable after close. The find methods and
 * findById all turn rows into beans through getBean. Failures are caught and logged, not thrown,
 * so callers get empty or partial lists, zero counts or null instead of an exception.
 */
package com.jalsalia.vchat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalsalia.vchat.bean.MessageBean;
import com.jalsalia.vchat.helper.ChatOpenHelper;
import com.jalsalia.vchat.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMessageDB {

    /**
     * Kept so that the database can be reopened after close().
     */
    private Context context;

    /**
     * Writable handle shared by every method; it is null after close() until the next call reopens
     * it.
     */
    private SQLiteDatabase db;

    public ChatMessageDB(Context context) {
        this.context = context;
        db = new ChatOpenHelper(context).getWritableDatabase();
    }

    /**
     * Pages backward through one user's conversation: rows where the user is sender or receiver,
     * excluding contentType 5, 2 and 7, with flag 0, 1 or 2 and isvalid 1 or null. lastId -1
     * starts from the newest row; any other value returns only rows with a smaller _id. Example:
     * with ids 1 to 50, pageSize 20 and lastId -1, the query gives 50 down to 31, reversed to
     * 31..50; passing 31 next gives 11..30. An empty userId returns an empty list without
     * querying.
     */
    public List<MessageBean> find(String userId, int lastId, int pageSize) {
        if (db == null) {
            this.db = new ChatOpenHelper(context).getWritableDatabase();
        }
        List<MessageBean> beans = new ArrayList<MessageBean>();
        if (TextUtils.isEmpty(userId)) {
            return beans;
        }
        try {
            String sql = "select * from tb_chat where " + "(senderId = ? or receiverId= ?) " + "and contentType<>"
                    + "5" + " and contentType<>" + "2"
                    + " and contentType<>" + "7" + " and ( "
                    + "flag=" + "0" + " or " + "flag=" + "1" + " or " + "flag="
                    + "2" + ")" + " and (isvalid=1" + " or isvalid is null) ";
            if (lastId != -1) {
                sql += " and _id<" + lastId;
            }
            // Newest rows are taken first so that the limit keeps the latest page. The limit is
            // pageSize, so pageSize 20 gives at most 20 rows. pageSize 0 gives limit 0, which
            // returns no rows.
            sql += "  order by _id  desc limit  0 , " + pageSize;
            // userId fills both placeholders, so it matches as either sender or receiver.
            Cursor c = db.rawQuery(sql, new String[]{userId, userId});
            while (c.moveToNext()) {
                MessageBean bean = getBean(c);
                beans.add(bean);
            }
            c.close();
            // Restores ascending _id order so the page lists its oldest row first.
            Collections.reverse(beans);
        } catch (Exception e) {
            LogUtils.e("db find fail");
        }
        return beans;
    }

    /**
     * Returns the picURL column of every row matching selection. The selection is appended after
     * where as raw SQL text, and its ? placeholders are bound from selectionArgs in order; a
     * failed query yields the rows read so far, or an empty list.
     */
    public ArrayList<String> findPictures(String selection, String[] selectionArgs) {
        if (db == null) {
            this.db = new ChatOpenHelper(context).getWritableDatabase();
        }
        ArrayList<String> list = new ArrayList<String>();
        try {
            String sql = "select picURL from tb_chat " + " where " + selection;
            Cursor c = db.rawQuery(sql, selectionArgs);
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
            c.close();
        } catch (Exception e) {
            LogUtils.e("db findPictures fail");
        }
        return list;
    }

    /**
     * Returns full message beans for every row matching the caller's where clause, in the
     * database's default order because no order by is added.
     */
    public List<MessageBean> find(String selection, String[] selectionArgs) {
        if (db == null) {
            this.db = new ChatOpenHelper(context).getWritableDatabase();
        }
        List<MessageBean> beans = new ArrayList<MessageBean>();
        String sql = "select * from tb_chat " + " where " + selection;
        try {
            Cursor c = db.rawQuery(sql, selectionArgs);
            while (c.moveToNext()) {
                beans.add(getBean(c));
            }
            c.close();
        } catch (Exception e) {
            LogUtils.e("db findPictureIndex fail");
        }
        return beans;
    }

    public int findPictureIndex(String selection, String[] selectionArgs) {
        if (db == null) {
            this.db = new ChatOpenHelper(context).getWritableDatabase();
        }
        // Counts matching rows rather than returning a position; the result is 0 when nothing
        // matches or the query fails.
        String sql = "select count(1) from tb_chat " + " where " + selection;
        int index = 0;
        try {
            Cursor c = db.rawQuery(sql, selectionArgs);
            if (c.moveToNext()) {
                index = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            LogUtils.e("db findPictureIndex fail");
        }
        return index;
    }

    /**
     * Maps the cursor's current row to a MessageBean, looking up each column by name so column
     * order in the query doesn't matter. Every value is read as a string, including _id and
     * numeric columns. The evaluateStatus column goes to setEvaluatStatus.
     */
    private MessageBean getBean(Cursor c) {
        int colIndex = c.getColumnIndex("_id");
        String id = c.getString(colIndex);
        colIndex = c.getColumnIndex("chatId");
        String chatId = c.getString(colIndex);
        colIndex = c.getColumnIndex("type");
        String type = c.getString(colIndex);
        colIndex = c.getColumnIndex("senderId");
        String senderId = c.getString(colIndex);
        colIndex = c.getColumnIndex("senderName");
        String senderName = c.getString(colIndex);
        colIndex = c.getColumnIndex("dev");
        String dev = c.getString(colIndex);
        colIndex = c.getColumnIndex("receiverIds");
        String receiverIds = c.getString(colIndex);
        colIndex = c.getColumnIndex("flag");
        String flag = c.getString(colIndex);
        colIndex = c.getColumnIndex("receiverId");
        String receiverId = c.getString(colIndex);
        colIndex = c.getColumnIndex("receiverName");
        String receiverName = c.getString(colIndex);
        colIndex = c.getColumnIndex("msg");
        String msg = c.getString(colIndex);
        colIndex = c.getColumnIndex("picURL");
        String picUrl = c.getString(colIndex);
        colIndex = c.getColumnIndex("sendTime");
        String sendTime = c.getString(colIndex);
        colIndex = c.getColumnIndex("clientId");
        String clientId = c.getString(colIndex);
        colIndex = c.getColumnIndex("token");
        String token = c.getString(colIndex);
        colIndex = c.getColumnIndex("sessionAccount");
        String sessionAccount = c.getString(colIndex);
        colIndex = c.getColumnIndex("status");
        String status = c.getString(colIndex);
        colIndex = c.getColumnIndex("contentType");
        String contentType = c.getString(colIndex);
        colIndex = c.getColumnIndex("evaluateStatus");
        String evaluatStatus = c.getString(colIndex);
        colIndex = c.getColumnIndex("timeout");
        String timeout = c.getString(colIndex);

        MessageBean bean = new MessageBean();
        bean.setId(id);
        bean.setChatId(chatId);
        bean.setType(type);
        bean.setSenderId(senderId);
        bean.setSenderName(senderName);
        bean.setDev(dev);
        bean.setReceiverIds(receiverIds);
        bean.setFlag(flag);
        bean.setReceiverId(receiverId);
        bean.setReceiverName(receiverName);
        bean.setMsg(msg);
        bean.setPicUrl(picUrl);
        bean.setSendTime(sendTime);
        bean.setClientId(clientId);
        bean.setToken(token);
        bean.setSessionAccount(sessionAccount);
        bean.setStatus(status);
        bean.setContentType(contentType);
        bean.setEvaluatStatus(evaluatStatus);
        bean.setTimeout(timeout);
        return bean;
    }

    /**
     * Looks up a single row by _id; returns null when no row matches or the query fails.
     */
    public MessageBean findById(String fid) {
        if (db == null) {
            this.db = new ChatOpenHelper(context).getWritableDatabase();
        }
        String sql = "select * from tb_chat " + " where _id = ? ";
        MessageBean bean = null;
        try {
            Cursor c = db.rawQuery(sql, new String[]{fid});
            if (c.moveToNext()) {
                bean = getBean(c);
            }
            c.close();
        } catch (Exception e) {
            LogUtils.e("db findById fail");
        }
        return bean;
    }

    public long insert(ContentValues values) {
        if (db == null) {
            this.db = new ChatOpenHelper(context).getWritableDatabase();
        }
        long newId = 0;
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; a thrown
            // exception instead leaves newId at 0.
            newId = db.insert("tb_chat", "", values);
        } catch (Exception e) {
            LogUtils.e("db insert fail");
        }
        return newId;
    }

    public int update(ContentValues values, String selection, String[] selectionArgs) {
        if (db == null) {
            this.db = new ChatOpenHelper(context).getWritableDatabase();
        }
        int updateCount = 0;
        try {
            // Returns the number of rows changed; per SQLiteDatabase.update, a null selection
            // updates every row.
            updateCount = db.update("tb_chat", values, selection, selectionArgs);
        } catch (Exception e) {
            LogUtils.e("db update fail");
        }
        return updateCount;
    }

    public void close() {
        if (db != null) {
            db.close();
            // Clearing the field makes the next call reopen the database instead of using a closed
            // handle.
            db = null;
        }
    }
}
