/*
 * Logs in with one GET to urlPrefix. The first map supplies the query parameters and an optional
 * second map supplies request headers. The reply body is parsed into a UAAccount; the result is
 * null when the body is empty, HTTP_FAILED or cannot be parsed. When the task was built with a
 * null or empty URL, onPreExecute fills it with HttpsUtils.getRedirectUrl on the calling thread
 * before the request runs.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.UAAccount;
import com.synerel.sdk.api.HttpsUtils;

import java.util.Map;

public class LoginTask extends AsyncTask<Map<String, String>, Void, UAAccount>
{
	private String urlPrefix;

	public LoginTask(String loginUrl){
		this.urlPrefix=loginUrl;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		Log.d("login task", "任务启动前的准备");
		if(urlPrefix==null||urlPrefix.isEmpty())
			urlPrefix=HttpsUtils.getRedirectUrl("https://chat-admin.example/interface!clientMobileLogin.do");
	}
	
	@Override
	protected UAAccount doInBackground(Map<String, String>... params)
	{
		Map<String ,String> httpparams= params[0];
		Map<String ,String> requestHeaders=null;
		// Headers are used only when exactly two maps are passed and the second is non-null; any
		// further maps are ignored.
		if(params.length==2&&params[1]!=null){
			requestHeaders=params[1];
		}
		String res = HttpUtil.httpGet(ChatClient.IS_SSL,urlPrefix,
				httpparams, 10000, requestHeaders);
		UAAccount ua=null;
		try{
			Log.d("LoginTaskdebug", "login response received");
			// An empty or failed reply skips parsing, so the caller gets null the same as for a
			// parse error.
			if(!TextUtils.isEmpty(res)
					&&!"HTTP_FAILED".equals(res)){
				ua=JsonUtil.formatJSON(res, UAAccount.class);
			}
		}catch (Exception e){
			Log.e("LoginFail","parse login response failed", e);
		}
		return ua;
	}
	
}
