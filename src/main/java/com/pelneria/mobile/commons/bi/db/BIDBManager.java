/*
 * Stores BI records as JSON rows in a capped queue and hands them out in batches. Rows are
 * inserted with status 0. findCountData returns a batch of status-0 rows and marks them -1, so a
 * second call skips them; batDelete removes rows by their JSON text, and exitResetStatus turns
 * rows still at -1 back to 0. One shared instance wraps a BIDBHelper built from the application
 * context, and closeDB closes it and clears the instance so the next getInstance opens a new one.
 */
package com.pelneria.mobile.commons.bi.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelneria.mobile.commons.bi.utils.ULog;
import com.pelneria.mobile.commons.data.DataServer;

import java.util.ArrayList;
import java.util.List;

public class BIDBManager {
	private static BIDBManager biDBManager;
	private BIDBHelper dbHelper = new BIDBHelper(DataServer.getLFApplication());
	/**
	 * When the table already holds this many rows, insert deletes one before adding, e.g. 300 rows
	 * become 299 and then 300 again.
	 */
	private static final int MAXDBITEMCOUNT = 300;

	public static BIDBManager getInstance() {
		if (biDBManager == null) {
			biDBManager = new BIDBManager();
		}
		return biDBManager;
	}
	
	public void closeDB(){
		if(dbHelper!=null){
			dbHelper.close();
			biDBManager=null;
		}
	}

	/**
	 * Returns the new row id, or -1 when the insert fails or throws.
	 */
	public long insert(String jsonData) {
		long id = -1;
		if (getTotalSize() >= MAXDBITEMCOUNT) {
			delete(getTopId());
		}
		SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
		try {
			dataBase.beginTransaction();
			ContentValues cValues = new ContentValues();
			cValues.put("jsondata", jsonData);
			cValues.put("status", 0);
			id = dataBase.insert(BIDBHelper.TABLENAME, null, cValues);
			dataBase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataBase.endTransaction();
		}
		return id;
	}

	/**
	 * Overwrites the JSON of the row getTopId finds, leaving its status unchanged. Returns that
	 * id, or returns -1 without writing when the table is empty.
	 */
	public long updateTop(String jsonData) {
		long id = getTopId();
		if (id == -1) {
			return -1;
		}
		SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
		try {
			dataBase.beginTransaction();
			ContentValues cValues = new ContentValues();
			cValues.put("jsondata", jsonData);
			dataBase.update(BIDBHelper.TABLENAME, cValues, " id = ? ",
					new String[] { String.valueOf(id) });
			dataBase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataBase.endTransaction();
			ULog.i("get maxCount and updateTop success id is " + id);
		}
		return id;
	}

	private void updateBiStatus(BIBean bean, int status) {
		if (bean == null) {
			return;
		}
		SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
		try {
			dataBase.beginTransaction();
			ContentValues cValues = new ContentValues();
			cValues.put("status", status);
			dataBase.update(BIDBHelper.TABLENAME, cValues, " id = ? ",
					new String[] { String.valueOf(bean.id) });
			dataBase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataBase.endTransaction();
		}
	}

	/**
	 * Each bean is updated in its own transaction; null entries are skipped by updateBiStatus.
	 */
	public void batUpdateBiStatus(List<BIBean> list, int status) {
		if (list == null) {
			return;
		}
		for (BIBean bi : list) {
			updateBiStatus(bi, status);
		}
	}

	/**
	 * The query has no ORDER BY, so this is whichever row SQLite returns first; -1 means the table
	 * is empty.
	 */
	public long getTopId() {
		long id = -1;
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select id from bijson limit 0,1 ", null);
		if (cursor.moveToFirst()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		return id;
	}

	/**
	 * Returns up to count pending rows and marks each one -1, so they stay out of later batches
	 * until exitResetStatus or an upgrade resets them. A count of 0 yields none, while a negative
	 * count lifts SQLite's limit and returns every pending row.
	 */
	public List<BIBean> findCountData(int count) {
		List<BIBean> lists = new ArrayList<BIBean>();
		SQLiteDatabase dataBase = dbHelper.getReadableDatabase();
		Cursor cursor = dataBase.rawQuery(
				"select * from bijson where status = 0  limit 0," + count, null);
		while (cursor.moveToNext()) {
			String jsonData = cursor.getString(cursor.getColumnIndex("jsondata"));
			long id = cursor.getLong(cursor.getColumnIndex("id"));
			BIBean bi = new BIBean(id, jsonData);
			lists.add(bi);
		}
		batUpdateBiStatus(lists, -1);
		cursor.close();
		ULog.i("BIDBManager : findLocalBIData size is " + lists.size());
		return lists;
	}

	public void delete(long id) {
		SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
		try {
			dataBase.beginTransaction();
			dataBase.delete(BIDBHelper.TABLENAME, " id = ? ",
					new String[] { String.valueOf(id) });
			dataBase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataBase.endTransaction();
		}
	}

	/**
	 * Removes every row whose jsondata equals the text, so identical records stored twice are
	 * removed together.
	 */
	public void delete(String jsondata) {
		SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
		try {
			dataBase.beginTransaction();
			dataBase.delete(BIDBHelper.TABLENAME, " jsondata = ? ",
					new String[] { String.valueOf(jsondata) });
			dataBase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataBase.endTransaction();
		}
	}

	/**
	 * Matches on jsonData only; the beans' ids are not used.
	 */
	public void batDelete(List<BIBean> beans) {
		if (beans == null) {
			return;
		}
		for (int i = 0; i < beans.size(); i++) {
			delete(beans.get(i).jsonData);
		}
	}

	public List<BIBean> findAll() {
		List<BIBean> lists = new ArrayList<BIBean>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select id,jsondata,status  from bijson", null);
		while (cursor.moveToNext()) {
			String jsonData = cursor.getString(cursor.getColumnIndex("jsondata"));
			long id = cursor.getLong(cursor.getColumnIndex("id"));
			BIBean bi = new BIBean(id, jsonData);
			lists.add(bi);
		}
		cursor.close();
		ULog.i("BIDBManager : findAll size is " + lists.size());
		return lists;
	}

	/**
	 * Returns 0 for an empty table.
	 */
	public int getTotalSize() {
		int count = 0;
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select count(id) as count from bijson", null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();
		return count;
	}

	/**
	 * Returns rows claimed by findCountData (status -1) to pending.
	 */
	public void exitResetStatus() {
		SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
		try {
			dataBase.beginTransaction();
			ContentValues cValues = new ContentValues();
			cValues.put("status", 0);
			dataBase.update(BIDBHelper.TABLENAME, cValues, " status = ? ",
					new String[] { String.valueOf(-1) });
			dataBase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataBase.endTransaction();
		}
	}
}
