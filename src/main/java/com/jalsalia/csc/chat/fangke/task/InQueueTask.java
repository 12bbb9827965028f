/*
 * AsyncTask that posts senderId, token, dev and queueCode to the given URL through
 * HttpUtil.httpPost and parses the JSON reply into an InQueueResult. FKChatClient.inqueue starts
 * it and waits on its result.
 */
package com.jalsalia.csc.chat.fangke.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.fangke.vo.InQueueResult;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class InQueueTask extends AsyncTask<Void, Void, InQueueResult>{

		private String senderId;
		private String token;
		private String dev;
		private String queueCode;
		private String inQueueUrl;
		
		public InQueueTask(String senderId,String token,String dev,String inQueueUrl,String queueCode){
			this.senderId=senderId;
			this.token=token;
			this.dev=dev;
			this.inQueueUrl=inQueueUrl;
			this.queueCode=queueCode;
		}
		
		@Override
		protected InQueueResult doInBackground(Void... params) {
			Map<String, String> paramsMap=new HashMap<String, String>();
			paramsMap.put("senderId", senderId);
			paramsMap.put("token", token);
			paramsMap.put("dev", dev);
			paramsMap.put("queueCode", queueCode);
			// The SSL choice comes from the static ChatClient.IS_SSL, not from this task.
			String  res = HttpUtil.httpPost(ChatClient.IS_SSL, inQueueUrl, paramsMap, 10000,null);
			// Both an empty reply and the "HTTP_FAILED" marker give null. A JSON parse error below
			// also ends in null, after it is logged together with the raw reply.
			if (TextUtils.isEmpty(res)) {
				return null;
			}else if("HTTP_FAILED".equals(res)){
				return null;
			}else{
				try {
					return JsonUtil.formatJSON(res, InQueueResult.class);
				} catch (Exception e) {
					Log.e("inQerr", "json处理异常, res = " + res, e);
				}
			}
			return null;
		}
		
	}
