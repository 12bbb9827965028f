/*
 * Caches response strings in one SQLite table keyed by URL, serialized arguments and page. A
 * unique index plus REPLACE keeps only the newest row per key. Every read and write first moves
 * "page" out of the argument map into its own column. It then joins the remaining arguments into a
 * string, so lookups match writes made with the same arguments. Freshness compares the row's
 * update time with the current time in seconds, and clearing drops and recreates the table.
 */
package com.pelneria.mobile.commons.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.log.LFLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DBStringCache
{

	private static final String DBNAME = "lfcache";
	
	private static final String TABLENAME="lfstrcache";
	
	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade, which drops the table and discards every
	 * cached entry.
	 */
	private static final int VERSION = 2;

	//数据表字段
	private static final String ATTRIBUTE_KEY = "INTEGER PRIMARY KEY AUTOINCREMENT ";
	
	private static final String ATTRIBUTE_INT = "INTEGER";
	
	private static final String ATTRIBUTE_TEXT = "TEXT";
	
	private static final String ATTRIBUTE_DATETIME="DATETIME";

	private static final String COLUMN_1="lfsc_id";
	
	private static final String COLUMN_2="lfsc_url";
	
	private static final String COLUMN_3="lfsc_paramstr";
	
	private static final String COLUMN_4="lfsc_page";
	
	private static final String COLUMN_5="lfsc_content";
	
	/**
	 * Holds the request's save time, but the freshness query uses the caller's availablescope and
	 * never reads this column.
	 */
	private static final String COLUMN_6="lfsc_savetime";
	
	/**
	 * Set to datetime('now') in UTC on every write; the freshness query measures age from this
	 * column.
	 */
	private static final String COLUMN_7="lfsc_updatetime";
	
	//数据表
	private static final String DROP_TABLE="drop table "+TABLENAME;
	
	/**
	 * Column name to SQL type map that onCreate turns into CREATE TABLE; all queries name their
	 * columns, so column order does not matter.
	 */
	HashMap<String, String> createtable=new HashMap<String, String>();
	
	private DBHelper mDB;
	
	public DBStringCache(final Context context)
	{
		mDB=new DBHelper(context);
		// Filled before any database is opened, so onCreate sees every column when it first runs.
		createtable.put(COLUMN_1, ATTRIBUTE_KEY);
		createtable.put(COLUMN_2, ATTRIBUTE_TEXT);
		createtable.put(COLUMN_3, ATTRIBUTE_TEXT);
		createtable.put(COLUMN_4, ATTRIBUTE_INT);
		createtable.put(COLUMN_5, ATTRIBUTE_TEXT);
		createtable.put(COLUMN_6, ATTRIBUTE_INT);
		createtable.put(COLUMN_7, ATTRIBUTE_DATETIME);
	}
	
	/**
	 * 该方法通过传入url，args和availablescope
	 * 参数availablescope的单位是秒,例如 要求有效时间5*60（5分钟）
	 * 则此参数 availablescope=5*60
	 * @param url 链接地址，例如：www.shop.example
	 * @param args 需要传入的参数，例如：userid=1&username=test
	 * @param availablescope 有效果时间，主要指，当该条value存入缓存后，保持availablescope秒时间内可用，超过availablescope秒后该缓存不可用
	 * @return 当缓存可用时（未超过availablescope秒）返回true 否则返回false
	 */
	public boolean cacheIsAvailable(String url, HashMap<String, String> args,int availablescope)
	{
		/**
		 * 先将参数中的page截取，参数作为一个固定字段来进行存储
		 */
		String page="0";
		// Removes "page" from the caller's map itself. Example: {id=5, page=2} gives page "2" and
		// leaves {id=5}, so a second call with that same map falls back to page "0".
		if(args.containsKey("page"))
		{
			page=args.get("page");
			args.remove("page");
		}
		
		/**
		 * 将请求参数拼接成字符串
		 */
		String sortedargstr=getSortedArgStr(args);
		// strftime('%s') gives Unix seconds on both sides, so a row is fresh while its age is
		// below availablescope. Example: with 300, a row written 200 s ago matches and one written
		// 300 s ago does not.
		String checkAvailablesql="select * from "+TABLENAME+" where  "+COLUMN_2+" = ? and "+COLUMN_3+" = ? and "+COLUMN_4+" = ? and strftime('%s','now') - strftime('%s',"+COLUMN_7+") <"+availablescope;
		boolean bool=true;
		//筛选到一条为空则直接验证失败
		Cursor cursor=mDB.getReadableDatabase().rawQuery(checkAvailablesql, new String[]{url,sortedargstr,page});
		cursor.moveToFirst();
	
		// The result of moveToFirst is ignored; any matching row makes the cache available.
		if(cursor.getCount()>0)
		{
			cursor.close();
		}
		else
		{
			cursor.close();
			bool=false;
		}
		
		return bool;
	}
	
	public boolean cacheIsAvailableForRequest(BasicRequest request,int availablescope)
	{
		String url=request.obtainUrlAddr();
		HashMap<String, String> args=request.obtainPostData();
		return cacheIsAvailable(url, args,availablescope);
	}
	
	/**
	 * 根据request返回cache
	 * @param request
	 * @return 注意，缓存中没有数据返回长度为0的String
	 */
	public String getCache4Request(BasicRequest request)
	{
		String url=request.obtainUrlAddr();
		HashMap<String, String> args=request.obtainPostData();
		return getCache(url, args);
	}
	
	public String getCache(String url, HashMap<String, String> args)
	{
		//先将参数中的page截取，参数作为一个固定字段来进行存储
		String page="0";
		if(args.containsKey("page"))
		{
			page=args.get("page");
			args.remove("page");
		}
		
		//将请求参数拼接成字符串
		String sortedargstr=getSortedArgStr(args);
		
		// No age check here; the unique index allows at most one matching row, whose content is
		// returned.
		String getAvailabldataesql="select * from "+TABLENAME+" where  "+COLUMN_2+" = ? and "+COLUMN_3+" = ? and "+COLUMN_4+" = ?  ";
		//没有记录时返回空字符串
		Cursor cursor=mDB.getReadableDatabase().rawQuery(getAvailabldataesql, new String[]{url,sortedargstr,page});
		String value="";
		if(cursor.moveToFirst())
		{
			int valueindex=cursor.getColumnIndex(COLUMN_5);
			value=cursor.getString(valueindex);
			cursor.close();
			return value;
		}
		else
		{
			cursor.close();
			return value;
		}
	}
	
	/**
	 * 该方法通过传入url，args和value
	 * @param url 链接地址，例如：www.shop.example
	 * @param args 需要传入的参数，例如：userid=1&username=test
	 * @param savetime 有效果时间，主要指，当该条value存入缓存后，保持availablescope秒时间内可用，超过availablescope秒后该缓存不可用
	 * @param value 缓存内容
	 */
	public void putCache(String url, HashMap<String, String> args,int savetime,String value)
	{
		// Every straight single quote is stored as ‘, so reads return that character wherever the
		// value had an apostrophe.
		String cachedata=value.replace("'", "‘");
		
		/**
		 * 先将参数中的page截取，参数作为一个固定字段来进行存储
		 */
		String page="0";
		if(args.containsKey("page"))
		{
			page=args.get("page");
			args.remove("page");
		}
		
		/**
		 * 将请求参数拼接成字符串
		 */
		String sortedargstr=getSortedArgStr(args);
		// With the unique index on url, paramstr and page, REPLACE deletes any existing row for
		// the key and inserts a new one with a new id and a fresh update time.
		String putcachestr="replace into "+TABLENAME+"("+COLUMN_2+","+COLUMN_3+","+COLUMN_4+","+COLUMN_5+","+COLUMN_6+","+COLUMN_7+") values (?,?,?,?,?,datetime('now'))";
		
		/**
		 * 这里要注意，由于数据库表建连的时候对于表单加了唯一指标，而此次sql语句最后是设置为Replace
		 * 故当存入数据表中的唯一指标相同时，新值之前的源数据将被替换掉，也就是说，我们仅保存相同唯一指标的最新一条数据。
		 */
		SQLiteDatabase db = mDB.getWritableDatabase();
		db.beginTransaction();
		try
		{
			db.execSQL(putcachestr, new Object[]{url, sortedargstr, page, cachedata, savetime});
			db.setTransactionSuccessful();
		} catch (Exception e)
		{
			// The failure is only logged; without setTransactionSuccessful, endTransaction rolls
			// the write back and the caller is not told.
			LFLog.error("put cache failed " + e);
		}
		db.endTransaction();
		
	}
	
	public void putCache4Request(BasicRequest request,String value)
	{
		/**
		 * 如果传入的是个request 则我们将需先解析request中的url和args
		 */
		String url=request.obtainUrlAddr();
		HashMap<String, String> args=request.obtainPostData();
		int savetime=request.obtainSavetime();
		putCache(url, args, savetime, value);
	}
	
	public void clearToCache(Context context) 
	{
		SQLiteDatabase db=mDB.getWritableDatabase();
		// Calling onUpgrade directly drops the table and recreates it with its unique index,
		// emptying the cache.
		mDB.onUpgrade(db, 1, VERSION);
	}
	
	//拼接参数
	private String getSortedArgStr(HashMap<String, String> args)
	{
		// Returns "" for a null or empty map. Keys are written raw and values are URL-encoded in
		// HashMap iteration order, without sorting; for example {a=1, b="x y"} gives "a=1&b=x+y".
		// A null value makes URLEncoder throw NullPointerException.
		String buff="";
		if(!(args==null||args.size()<=0))
		{
			StringBuffer argstr = new StringBuffer("");
			for (Map.Entry<String, String> entry : args.entrySet())
			{
				try
				{
					argstr.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			}
			if (argstr.length() != 0)
			{
				argstr.deleteCharAt(argstr.length() - 1);
			}
			buff = argstr.toString().trim();
		}
		return buff;
	}
	
	private class DBHelper extends SQLiteOpenHelper
	{
		public DBHelper(Context context)
		{
			super(context, DBNAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			StringBuffer buf=new StringBuffer();
			buf.append("create table "+TABLENAME+"(");
			for (Map.Entry<String, String> entry : createtable.entrySet())
			{
				buf.append(" "+entry.getKey()+" "+entry.getValue()+",");
			}
			// Cuts the text at the last comma, removing the trailing one before the closing
			// parenthesis.
			String rlt=buf.subSequence(0,buf.lastIndexOf(",")).toString();
			rlt=rlt+");";
			LFLog.error("db init sql "+buf.toString());
			db.execSQL(rlt);
			//建立唯一列索引，为该唯一列联合索引
			db.execSQL("create unique index IK_Url_Param_Page on "+TABLENAME+"(lfsc_url,lfsc_paramstr,lfsc_page)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL(DROP_TABLE);
			onCreate(db);
		}

	}
}
