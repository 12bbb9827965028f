/*
 * Thin wrapper that forwards each cache call to one DBStringCache, adding only the lookup of a
 * request's own availability window.
 */
package com.pelneria.mobile.commons.cache;

import android.content.Context;

import com.pelneria.mobile.commons.data.BasicRequest;

import java.util.HashMap;

public class CacheManager
	{
		/**
		 * The single SQLite-backed store behind every method here.
		 */
		private DBStringCache dbscache;
		
		public CacheManager(Context context)
		{
			dbscache=new DBStringCache(context);
		}
		
		/**
		 * 通过该方法来判断request是否可用
		 * @param request
		 * @return
		 */
		public boolean requestisavalidate(BasicRequest request)
		{
			
			// Passes the request's own window, in seconds, which DBStringCache compares against
			// the row's last update time.
			return dbscache.cacheIsAvailableForRequest(request,request.obtainAvailablescope());
		}
		
		public boolean requestisavailable(String url, HashMap<String, String> args,int availablescope)
		{
			return dbscache.cacheIsAvailable(url, args, availablescope);
		}
		
		/**
		 * 通过该方法来获取request对应的缓存
		 * @param request
		 * @return
		 * 注意，缓存中没有数据返回长度为0的String
		 */
		public String getCache4Request(BasicRequest request)
		{
			// Returns the stored value regardless of its age; freshness has to be checked
			// separately with requestisavalidate.
			return dbscache.getCache4Request(request);
		}
		
		public String getCache(String url, HashMap<String, String> args)
		{
			return dbscache.getCache(url, args);
		}
		
		/**
		 * 保存缓存
		 * @param request
		 * @param value
		 */
		public void putCache4Reqeust(BasicRequest request,String value)
		{
			dbscache.putCache4Request(request, value);
		}
		
		/**
		 * 清空全部缓存
		 * @param context
		 */
		public void clearToCache(Context context)
		{
			dbscache.clearToCache(context);
		}
}
