/*
 * Creates and upgrades the SQLite file chat.db, which holds chat messages in the table tb_chat,
 * and names that table's columns and the string codes stored in them. On a fresh install onCreate
 * builds the whole current schema. On an existing version-1 file onUpgrade adds the
 * evaluation-status, timeout and validity columns, each only if isFieldExist does not already find
 * it. Every column except _ID is text, so callers compare codes as strings such as "1", not as
 * numbers.
 */
package com.jalsalia.vchat.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class ChatOpenHelper extends SQLiteOpenHelper {

    /** 正常的聊天信息 **/
    public static final String TYPE_CHAT = "CHAT";
    /** 异常的聊天对象**/
    public static final String TYPE_OFFLINE = "OFFLINE";
    public static final String TYPE_INQUEUE = "INQUEUE";
    public static final String TYPE_DISCONNECT = "DISCONNECT";
    public static final String TYPE_TMP = "TMPCHAT";
    public static final String TYPE_EVALUATION = "EVALUATION";
    public static final String TYPE_OFFNOW = "OFFNOW";
    //转VIP
    public static final String TYPE_TRANSFER_VIP = "VENDOR_TRANSFER_VIP";

    public static final String FLAG_FK = "0";// 用户发送

    public static final String TB_CHAT = "tb_chat";

    private static final String TAG = "ChatOpenHelper";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files. onUpgrade acts
     * only on the step from 1 to 2; any other pair of versions leaves the table as it is.
     */
    private static final int DATABASE_VESION = 2;
    private static final String DATABASE_NAME = "chat.db";

    /**
     * SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
     * getReadableDatabase or getWritableDatabase call, not here. The null factory gives default
     * cursors.
     */
    public ChatOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VESION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");
        // _ID comes from BaseColumns and is the only typed key; autoincrement means a deleted
        // row's id is never handed out again. The last three columns match the ALTER statements in
        // onUpgrade, so fresh and upgraded files end up with the same column set.
        String sql = "create table " + TB_CHAT + "("//
                + CHATTABLE._ID + " integer primary key autoincrement,"//
                + CHATTABLE.TYPE + " text,"//
                + CHATTABLE.SENDERID + " text,"//
                + CHATTABLE.DEV + " text,"//
                + CHATTABLE.RECEIVERIDS + " text,"//
                + CHATTABLE.FLAG + " text," //
                + CHATTABLE.CHATID + " text,"//
                + CHATTABLE.SENDERNAME + " text," //
                + CHATTABLE.RECEIVERID + " text,"//
                + CHATTABLE.RECEIVERNAME + " text,"//
                + CHATTABLE.MSG + " text,"//
                + CHATTABLE.PICURL + " text,"//
                + CHATTABLE.SENDTIME + " text,"//
                + CHATTABLE.CLIENTID + " text,"//
                + CHATTABLE.TOKEN + " text,"//
                + CHATTABLE.SESSIONACCOUNT + " text,"// 流水号
                + CHATTABLE.STATUS + " text,"// 上传/下载的状态
                + CHATTABLE.CONTENTTYPE + " text,"
                +CHATTABLE.EVALUATESTATUS+" text,"
                +CHATTABLE.TIME_OUT+" text,"
                +CHATTABLE.IS_VALID+" text"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
        // Only the old version is switched on. A fresh install goes through onCreate instead and
        // never reaches this method.
        switch (oldVersion) {
        case 1:
            if (newVersion == 2) {
                // Each ALTER is guarded because SQLite's ADD COLUMN fails on a column that already
                // exists, and that failure would abort the upgrade.
                if (!isFieldExist(db,TB_CHAT,CHATTABLE.EVALUATESTATUS)) {
                    String sql = "alter table " + TB_CHAT + " add column "//
                            + CHATTABLE.EVALUATESTATUS + " text;";
                    db.execSQL(sql);
                }
                if (!isFieldExist(db,TB_CHAT,CHATTABLE.TIME_OUT)) {
                    String sql = "alter table " + TB_CHAT + " add column "//
                            + CHATTABLE.TIME_OUT + " text;";
                    db.execSQL(sql);
                }
                if (!isFieldExist(db,TB_CHAT,CHATTABLE.IS_VALID)) {
                    String sql = "alter table " + TB_CHAT + " add column "//
                            + CHATTABLE.IS_VALID + " text;";
                    db.execSQL(sql);
                }
            }
            break;
        }
    }

    /**
     * 判断数据库是否存在该字段
     */
    private boolean isFieldExist(SQLiteDatabase db,String tableName,String fieldName){
    	 boolean result = false;  
         // Reads the CREATE TABLE text that SQLite keeps in sqlite_master. If no such table exists
         // the cursor is empty, tableCreateSql stays null and the result is false.
         String queryStr = "select sql from sqlite_master where type = 'table' and name = '%s'";  
         queryStr = String.format(queryStr, tableName);
         Cursor c = db.rawQuery(queryStr, null);  
         String tableCreateSql = null;  
         try {  
             if (c != null && c.moveToFirst()) {  
                 tableCreateSql = c.getString(c.getColumnIndex("sql"));  
             }  
         }finally{  
             if (c != null){  
                 c.close();  
             }  
         }  
         if (tableCreateSql != null) {  
             // This is a plain substring test on the stored statement. For example, fieldName
             // "timeout" is found when the text contains "timeout text".
             result = tableCreateSql.contains(fieldName);  
         }  
         return result;  
    }

    
    /**
     * Column names for tb_chat. Extending BaseColumns brings in _ID ("_id") and _COUNT, and
     * onCreate uses _ID as the primary key.
     */
    public class CHATTABLE implements BaseColumns {
        public static final String TYPE = "type";
        public static final String SENDERID = "senderId";
        public static final String DEV = "dev";
        public static final String RECEIVERIDS = "receiverIds";
        public static final String FLAG = "flag";
        public static final String CHATID = "chatId";
        public static final String SENDERNAME = "senderName";
        public static final String RECEIVERID = "receiverId";
        public static final String RECEIVERNAME = "receiverName";
        public static final String MSG = "msg";
        public static final String PICURL = "picURL";
        public static final String SENDTIME = "sendTime";
        public static final String CLIENTID = "clientId";
        public static final String TOKEN = "token";
        public static final String SESSIONACCOUNT = "sessionAccount";
        public static final String STATUS = "status";
        public static final String CONTENTTYPE = "contentType";
        public static final String EVALUATESTATUS = "evaluateStatus";
        public static final String TIME_OUT = "timeout";
        public static final String IS_VALID = "isvalid";
    }

    /**
     * Content-type codes are strings numbered "0" to "10", so a match against stored text needs
     * equals, not ==.
     */
    public static final String CONTENTTYPE_SEND_TEXT = "0";// 用户发送的文本消息
    public static final String CONTENTTYPE_SEND_PIC = "1";// 用户发送的图片消息
    public static final String CONTENTTYPE_SEND_EVALUATION = "2";// 用户发送的服务评价
    public static final String CONTENTTYPE_RECEIVE_TEXT = "3";// 服务器下发的文本消息
    public static final String CONTENTTYPE_RECEIVE_PIC = "4";// 服务器下发的图片消息
    public static final String CONTENTTYPE_RECEIVE_EVALUATION = "5";// 服务器下发的评价
    public static final String CONTENTTYPE_APP_MSG = "6";// 获取订单等自定义消息
    public static final String CONTENTTYPE_PRODUCT_INFO = "7";//发送商品信息
    public static final String CONTENTTYPE_TMP_CHAT = "8";
    public static final String CONTENTTYPE_SHOW_BOARD = "9";//展示公告信息
    public static final String CONTENTTYPE_TRANSFER_VIP = "10";//转vip

    public static final String STATUS_LOADING = "0";// 加载中,或者发送中
    public static final String STATUS_SUCCESS = "1";// 加载成功,或者发送成功
    public static final String STATUS_FAIL = "2";// 加载失败,或者发送失败
    
    /**
     * This IS_VALID is the value "1", while CHATTABLE.IS_VALID is the column name "isvalid". The
     * same simple name means different things depending on its qualifier.
     */
    public static final String IS_VALID = "1";//表示有效
    public static final String IS_INVALID = "0";//表示无效

}
