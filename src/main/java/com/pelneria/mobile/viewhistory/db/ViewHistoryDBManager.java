/*
 * Serves the viewing-history table through one lazily created instance that keeps a database open
 * for its lifetime. Rows are written by pid, read back sorted by julianday(saleprice) descending,
 * and held near 500 using a row count cached in PreferUtils under the DB_PRE key. Once the cached
 * count passes the cap, insert stops adding rows and instead overwrites the row that the paged
 * query returns first. close() clears the singleton, so the next getInstance call builds a new
 * manager and reopens the database.
 */
package com.pelneria.mobile.viewhistory.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelneria.mobile.commons.utils.PreferUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewHistoryDBManager {
	private ViewHistoryDBHelper dbHelper;
	private SQLiteDatabase sqliteDatabase;
	/**
	 * Insert keeps adding while the cached count is at most this, so the table can reach 501 rows
	 * before overwriting starts.
	 */
	private final int DBMAXCOUNT = 500;
	private static ViewHistoryDBManager instance = null;
	/**
	 * Preference key for the cached row count shared by insert and both delete methods.
	 */
	private final String DB_PRE = "dbprefer";
	
	public static final ViewHistoryDBManager getInstance(Context mContext) {
		if (instance == null){
			instance = new ViewHistoryDBManager(mContext);
		}
		return instance;

	}


	/**
	 * <STRONG> 获取DB对象</STRONG>
	 */
	private ViewHistoryDBManager(Context mContext) {
		dbHelper = new ViewHistoryDBHelper(mContext);
		sqliteDatabase = dbHelper.getReadableDatabase();
		// Seeds the stored row counter from the table. The delete methods then adjust this
		// counter instead of counting rows again; insert recounts after each write.
		PreferUtils.putInt(DB_PRE, getDBCount());
	}

	public void close() {
		if (sqliteDatabase.isOpen()) {
			sqliteDatabase.close();
		}
		if(dbHelper!=null){
			dbHelper.close();
		}
		// Clearing the instance makes getInstance build a fresh manager instead of returning one
		// whose database is closed.
		if(instance !=null){
			instance = null;
		}
	}

	public void insert(ViewHistoryBean bean) {
		ContentValues values = new ContentValues();
		values.put("pid", bean.id);
		values.put("name", bean.name);
		values.put("star", bean.star);
		values.put("marketprice", bean.marketPrice);
		values.put("saleprice", bean.salePrice);
		values.put("evaluation", bean.evaluation);
		values.put("url", bean.url);
		values.put(ViewHistoryDBHelper.COLUMN_GOODSTYPE, bean.goodsType);
		
		// Example: a cached 500 passes, the replace runs, and the recount stores 501; the next
		// insert sees 501 and goes to updateItem.
		if (PreferUtils.getInt(DB_PRE, 0) <= DBMAXCOUNT) {
			// replace removes any row with the same pid through the unique index and inserts the
			// new one, so revisiting a product does not grow the table.
			sqliteDatabase.replace(ViewHistoryDBHelper.TABLENAME, null, values);
			PreferUtils.putInt(DB_PRE, getDBCount());
		} else {
			updateItem(bean);
		}
	}

	public void deleteByPid(String pid) {
		String whereClause = " pid= ?";
		sqliteDatabase.delete(ViewHistoryDBHelper.TABLENAME, whereClause, new String[] { pid });
		PreferUtils.putInt(DB_PRE, PreferUtils.getInt(DB_PRE, 0)-1);
	}
	
	
	public void deleteAll(){
		sqliteDatabase.delete(ViewHistoryDBHelper.TABLENAME, null,  new String[] { });
		// A null where clause removes every row, so the cached count can be set to 0 without a
		// query.
		PreferUtils.putInt(DB_PRE, 0);
	}

	/**
	 * <STRONG> 用新记录覆盖查询结果中的第一条浏览记录</STRONG>
	 * @param bean 
	 */
	public void updateItem(ViewHistoryBean bean) {
		String whereClause = " pid =? ";
		String pid = "";
		ContentValues values = new ContentValues();
		values.put("pid", bean.id);
		values.put("name", bean.name);
		values.put("star", bean.star);
		values.put("marketprice", bean.marketPrice);
		values.put("saleprice", bean.salePrice);
		values.put("evaluation", bean.evaluation);
		values.put("url", bean.url);
		values.put(ViewHistoryDBHelper.COLUMN_GOODSTYPE, bean.goodsType);
		
		// The first row of the descending sort is the one with the highest julianday(saleprice);
		// its pid picks the row to overwrite.
		List<ViewHistoryBean> beans = findViewHistoryByPage(0, 1);
		if(beans !=null && beans.size()>0){
			ViewHistoryBean beanI = beans.get(0);
			pid =beanI.id;
		}
		// Every column, pid included, is rewritten, so that row now stands for the new product.
		sqliteDatabase.update(ViewHistoryDBHelper.TABLENAME, values, whereClause, new String[] {pid });
		
	}

	

	public List<ViewHistoryBean> findViewHistoryByPage(int offset, int count) {
		List<ViewHistoryBean> list = new ArrayList<ViewHistoryBean>();
		// Offset and count fill the LIMIT placeholders in that order; rows whose
		// julianday(saleprice) is NULL come last under descending order.
		Cursor cursor = sqliteDatabase
				.rawQuery(
						"select * from viewhistory order by julianday(saleprice) desc "
								+ " limit ?, ?",
						new String[] { String.valueOf(offset),
								String.valueOf(count) });
		while (cursor.moveToNext()) {
			ViewHistoryBean bean = new ViewHistoryBean();
			bean.id = cursor.getString(cursor.getColumnIndex("pid"));
			bean.name = cursor.getString(cursor.getColumnIndex("name"));
			bean.marketPrice = cursor.getString(cursor
					.getColumnIndex("marketprice"));
			bean.salePrice = cursor.getString(cursor.getColumnIndex("saleprice"));
			bean.star = cursor.getString(cursor.getColumnIndex("star"));
			bean.url = cursor.getString(cursor.getColumnIndex("url"));
			bean.evaluation = cursor.getString(cursor
					.getColumnIndex("evaluation"));
			bean.goodsType = cursor.getInt(cursor.getColumnIndex(ViewHistoryDBHelper.COLUMN_GOODSTYPE));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	public List<ViewHistoryBean> findAll() {
		List<ViewHistoryBean> list = new ArrayList<ViewHistoryBean>();
		Cursor cursor = sqliteDatabase
				.rawQuery(
						"select * from viewhistory order by julianday(saleprice) desc ",
						null);
		try {
		while (cursor.moveToNext()) {
			ViewHistoryBean bean = new ViewHistoryBean();
			bean.id = cursor.getString(cursor.getColumnIndex("pid"));
			bean.name = cursor.getString(cursor.getColumnIndex("name"));
			bean.marketPrice = cursor.getString(cursor
					.getColumnIndex("marketprice"));
			bean.salePrice = cursor.getString(cursor.getColumnIndex("saleprice"));
			bean.star = cursor.getString(cursor.getColumnIndex("star"));
			bean.url = cursor.getString(cursor.getColumnIndex("url"));
			bean.evaluation = cursor.getString(cursor
					.getColumnIndex("evaluation"));
			list.add(bean);
		}
		} finally {
			cursor.close();
		}
		return list;
	}

	public int getDBCount() {
		int count = 0;
		Cursor cursor = sqliteDatabase.rawQuery(
				"select count(id) as count from viewhistory", null);
		// count(id) yields one row, so count ends as that value, or stays 0 if the cursor is
		// empty.
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();
		return count;
	}
	

}
