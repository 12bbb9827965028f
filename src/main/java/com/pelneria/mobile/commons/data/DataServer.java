/*
 * Fetches request data from the cache or the network and turns it into typed responses. One
 * instance must be constructed with the Application before use; it registers itself in a static
 * field that every static method reads. getOriginalData picks a valid cache entry or the network,
 * falling back to cached data when the network fails. getData parses the text through the response
 * class's fromjson, sets error codes and caches successful network results; asyncGetData runs
 * getData through AsyncDataServer.
 */
package com.pelneria.mobile.commons.data;

import android.app.Application;
import android.os.Handler;

import com.pelneria.mobile.commons.cache.CacheManager;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.net.LFHttpBuilder;
import com.pelneria.mobile.commons.utils.DataCleanManager;
import com.pelneria.mobile.commons.utils.ExportPackageUtils;
import com.pelneria.mobile.commons.utils.NetUtils;
import com.pelneria.mobile.commons.utils.PhoneFs;
import com.pelneria.mobile.customlist.CustomRequest;
import com.pelneria.mobile.customlist.CustomResponse;
import com.pelneria.mobile.list.ProductRequest;
import com.pelneria.mobile.list.ProductResponse;
import com.pelneria.mobile.search.SearchRequest;
import com.pelneria.mobile.search.SearchResponse;
import com.pelneria.mobile.viewhistory.db.ViewHistoryDBManager;
import com.britenix.lafaso.R;

public class DataServer {
	/**
	 * Result codes stored in DataServerBean.errcode and copied into each response's error code.
	 */
	public final static int GET_DATA_CODE_SUC = 0x7F20;
	public final static int GET_DATA_CODE_NO_NET = 0x7F23;
	public final static int GET_DATA_CODE_NO_READ = 0x7F24;

	public final static int GET_DATA_CODE_NO_JSON = 0x7F25;
	public final static int GET_DATA_CODE_NO_RESPONSE = 0x7F26;

	/**
	 * Handler message what values posted by AsyncDataServer.
	 */
	public final static int MSG_WHAT_DATA_START = 0x7F00;
	public final static int MSG_WHAT_DATA_DONE = 0x7F01;
	public final static int MSG_WHAT_DATA_CANCEL = 0x7F02;

	private static DataServer mDataServer = null;
	Application mApp;
	CacheManager mCacheManager;

	public DataServer(Application app) {
		mApp = app;
		mCacheManager = new CacheManager(app.getApplicationContext());
		// A second construction throws after setting its own fields, but the first instance stays
		// registered.
		if (mDataServer != null) {
			throw new IllegalStateException("Can only be initialized once!");
		}
		mDataServer = this;
	}

	private String getCacheData(BasicRequest req) {
		String cacheData = null;
		// Requests that do not use the cache always get null.
		boolean needCache = req.obtainNeedCache();
		if(needCache) {
			cacheData = mCacheManager.getCache4Request(req);
		}
		return cacheData;
	}

	public static final Application getLFApplication() {
		return mDataServer.mApp;
	}

	public static <T extends BasicResponse> AsyncDataServer<T> asyncGetData(BasicRequest req,Class<T> clazz, Handler handler) {
		AsyncDataServer<T> task = new AsyncDataServer<T>(req,clazz,handler);
		task.execute();
		return task;
	}

	public static <T extends BasicResponse> T getData(BasicRequest req,Class<T> clazz) {
		T instance = null;
		T response = null;
		DataServerBean dataBean = getOriginalData(req);
		if(clazz == null){
			// Without a response class there is nothing to parse, so a success code is turned into
			// GET_DATA_CODE_NO_RESPONSE.
			response = (T) new BasicResponse();
			if(dataBean.errcode==DataServer.GET_DATA_CODE_SUC){
				dataBean.errcode = DataServer.GET_DATA_CODE_NO_RESPONSE;
			}
			response.setErrCode(dataBean.errcode);
			response.setErrMsg(dataBean.errmsg);
		} else {
			try {
				instance = clazz.newInstance();
				response = (T) instance.fromjson(dataBean.data);
			} catch (Exception e) {
				LFLog.error(e.toString());
				// Parse failures are rethrown unless curMode is 1; in that case response stays
				// null and is handled below.
				if(ExportPackageUtils.curMode != 1){
					throw new RuntimeException(e.toString(),e);
				}
			}

			if(response == null) {
				// Only a success code is replaced with GET_DATA_CODE_NO_JSON; an error code from
				// fetching is kept, and the blank instance carries it.
				if(dataBean.errcode == DataServer.GET_DATA_CODE_SUC){
					dataBean.errcode = DataServer.GET_DATA_CODE_NO_JSON;
					dataBean.errmsg = mDataServer.mApp.getResources().getString(R.string.parse_json_err);
				}
				try {
					instance.setErrCode(dataBean.errcode);
					instance.setErrMsg(dataBean.errmsg);
					response = instance;
				} catch (Exception e) {
					LFLog.error(e.toString());
				}
			}else {
				response.setErrCode(dataBean.errcode);
				response.setErrMsg(dataBean.errmsg);
			}
		}

		// Caches only network text that came back with success for a caching request.
		// isResponseEmpty returns true for a non-empty list, so a ProductRequest whose data list
		// is empty is not cached.
		if(dataBean.fromNet && dataBean.errcode == DataServer.GET_DATA_CODE_SUC && req.obtainNeedCache() && isResponseEmpty(req,response)){
			mDataServer.mCacheManager.putCache4Reqeust(req,dataBean.data);
		}

		LFLog.log4important("response = "+ response);
		response.setFromNet(dataBean.fromNet);
		return response;
	}

	/**
	 * 判断 response 获取的列表数据是否不为空
	 * 如果传入的参数不是列表 默认返回true
	 * @return not empty return true; else return false
	 */
	private static boolean isResponseEmpty(BasicRequest req,BasicResponse response) {
		// Each branch casts the response to the list type that matches the request; any other
		// request type counts as having data.
		if(req instanceof ProductRequest){
			ProductResponse productRes = (ProductResponse) response;
			return productRes.data != null&&productRes.data.size() != 0;
		}else if(req instanceof SearchRequest){
			SearchResponse productRes = (SearchResponse) response;
			return productRes.items != null&&productRes.items.size() != 0;
		}else if(req instanceof CustomRequest){
			CustomResponse productRes = (CustomResponse) response;
			return productRes.data != null&&productRes.data.size() != 0;
		}


		return true;
	}

	public static DataServerBean getOriginalData(BasicRequest req) {
		String dataStr = null;
		//判断缓存中是否存在
		if(req.obtainNeedCache() && !req.getIsRefresh()){
			if (mDataServer.mCacheManager.requestisavalidate(req)) {
				dataStr = mDataServer.getCacheData(req);
			}
		}
		DataServerBean dataBean = null;
		//如果缓存不存在
		if (dataStr == null) {
			//联网获取数据
			dataBean = mDataServer.openUrl(req);
			dataBean.fromNet = true;
			//如果联网数据不成功，使用过期缓存
			if (dataBean.errcode != GET_DATA_CODE_SUC) {
				// On network failure getCacheData is used without the validity check above, so
				// expired data may come back, with the error code kept and fromNet false; data is
				// null when nothing is cached.
				dataBean.data = mDataServer.getCacheData(req);
				dataBean.fromNet = false;
			}
		} else {
			dataBean = new DataServerBean();
			dataBean.data = dataStr;
			
			// Cached data read while offline is still returned, but it is flagged with
			// GET_DATA_CODE_NO_NET if the bean's code was still success.
			if(! NetUtils.isNetConnected(mDataServer.mApp)&&dataBean.errcode == GET_DATA_CODE_SUC){
				dataBean.errcode = DataServer.GET_DATA_CODE_NO_NET;
				dataBean.errmsg = mDataServer.mApp.getResources().getString(R.string.not_net_connect_err);
			}
		}

		LFLog.log4important("请求结果" + dataBean);
		return dataBean;
	}

	private DataServerBean openUrl(BasicRequest req) {
		DataServerBean dataBean = new DataServerBean();
		if (NetUtils.isNetConnected(mDataServer.mApp)) {
			LFLog.log4important("url = " + req.obtainUrlAddr());
			try {
				// Compared with ==, so getUrl runs only when obtainMethod() returns this same
				// literal; any other value posts.
				if("GET" == req.obtainMethod()){
					dataBean.data = LFHttpBuilder.getUrl(mDataServer.mApp, req.obtainUrlAddr(), req.obtainRequestHeader(mDataServer.mApp), req.obtainPostData(), false, req.obtainCookieCacheEnabled(), req.obtainCookieCachepersistent());
				}else{
					dataBean.data = LFHttpBuilder.postUrl(mDataServer.mApp, req.obtainUrlAddr(), req.obtainRequestHeader(mDataServer.mApp), req.obtainPostData(), false, req.obtainCookieCacheEnabled(), req.obtainCookieCachepersistent());
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during the request becomes GET_DATA_CODE_NO_READ and leaves data
				// unset.
				dataBean.errcode = DataServer.GET_DATA_CODE_NO_READ;
				dataBean.errmsg = mDataServer.mApp.getResources().getString(R.string.request_net_err);
			}
		} else {
			dataBean.errcode = DataServer.GET_DATA_CODE_NO_NET;
			dataBean.errmsg = mDataServer.mApp.getResources().getString(R.string.not_net_connect_err);
		}

		return dataBean;
	}
	
	public static void cleanApplicationData(){
		// Clears the request cache, shared preferences, internal and external caches, two custom
		// folders on external storage and the view history, and sets the web view cache flag.
		mDataServer.mCacheManager.clearToCache(mDataServer.mApp);
		
		DataCleanManager.cleanSharedPreference(mDataServer.mApp);
		DataCleanManager.cleanInternalCache(mDataServer.mApp);
		DataCleanManager.cleanExternalCache(mDataServer.mApp);
		
		DataCleanManager.cleanCustomCache(PhoneFs.getExternalStorageDirectory().getAbsolutePath()+"/pelneria/");
		DataCleanManager.cleanCustomCache(PhoneFs.getExternalStorageDirectory().getAbsolutePath()+"/lafaso/cache/");
    	DataCleanManager.isCleanWebViewCache = true;
		ViewHistoryDBManager.getInstance(getLFApplication()).deleteAll();
	}
}
