/*
 * Fetches chat history with one GET. The caller passes a single map holding the query parameters
 * plus the request URL under the key HISTORY_URL. The reply is parsed as a JSON array of
 * HistoryVo, and null is returned when parsing fails.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.HistoryVo;

import java.util.List;
import java.util.Map;

public class HistoryTask extends AsyncTask<Map<String, String>, Void, List<HistoryVo>>
{
	@Override
	protected List<HistoryVo> doInBackground(Map<String, String>... params)
	{
		List<HistoryVo> list=null;
		Map<String ,String> httpparams= params[0];
		// remove() takes the URL out of the caller's own map, so it is not sent as a parameter;
		// afterwards that map no longer holds it.
		String uri = httpparams.remove("HISTORY_URL");
		String json = HttpUtil.httpGet(ChatClient.IS_SSL,uri,
				httpparams, 10000, null);
		try{
			list = JsonUtil.formatJSonArray(json, HistoryVo.class);
		}catch (Exception e){
			Log.e("historyTask", "get history error",e);
		}
		return list;
	}
	
}
