/*
 * Polls the server in a loop on a background thread. Each round sleeps sleepTime ms, then fetches
 * the current visitor queue and passes it to QueueCallBack.checkQueue. It then asks the server to
 * hand over one waiting visitor; if one comes back, it fetches that visitor's details and passes
 * the message and details to getFKFromQueue. Every request reads the account from the
 * UserInfoStore afresh. Errors are logged and the loop goes on until setStop(true), cancellation
 * or an interrupt sets isStop.
 */
package com.jalsalia.csc.chat.kf.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.kf.callback.QueueCallBack;
import com.jalsalia.csc.chat.kf.vo.FangKeInfoVo;
import com.jalsalia.csc.chat.kf.vo.QueueData;
import com.jalsalia.csc.chat.kf.vo.QueueURLVo;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetQueueTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Volatile, so a stop flag set from another thread is seen by the polling loop at its next
	 * check.
	 */
	private volatile boolean isStop;
	private QueueURLVo queueURLs;
	private UserInfoStore infoStore;
	private QueueCallBack queueCallBack;
	/**
	 * Pause in milliseconds before every round, including the first, so results arrive no sooner
	 * than sleepTime after start.
	 */
	private long sleepTime;

	public GetQueueTask(QueueURLVo queueURLs, UserInfoStore infoStore,
			QueueCallBack callBack, long sleepTime) {
		this.queueURLs = queueURLs;
		this.infoStore = infoStore;
		this.queueCallBack = callBack;
		this.sleepTime = sleepTime;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The queue list is always fetched before a dequeue is tried in the same round.
		while (!isStop) {
			try {
				Thread.sleep(sleepTime);
				checkQueueDatas();
				fangKeOutQueue();
			} catch (InterruptedException e) {
				Log.d("GetQueue", "获取队列线程中断");
				// An interrupt, for example from cancel(true) during the sleep, ends the loop
				// instead of starting another round.
				isStop = true;
			}
		}
		return null;
	}

	/**
	 * Asks the dequeue URL for one visitor. On a message reply, it makes a second GET for that
	 * sender's details and reports both.
	 */
	private void fangKeOutQueue() {
		Map<String, String> http_prms = outQueueParams();
		String res = HttpUtil.httpGet(ChatClient.IS_SSL,
				queueURLs.getFkOutQueueURL(),
				http_prms, 10000, null);

		MessageVo msg = null;
		FangKeInfoVo fangke = null;
		try {
			// A literal "false" body means nothing was handed over; it is only logged. A null
			// reply throws at trim() and lands in the catch below.
			if ("false".equals(res.trim())) {
				Log.d("checkQueue", "接口返回: " + res);
			} else {
				// Strips every '{', '|' and '}' to test for an empty object, e.g. "{}" or "{ }"
				// leaves nothing, which means no visitor.
				String tmp = res.replaceAll("[\\{|\\}]*", "").trim();
				if (TextUtils.isEmpty(tmp)) {
					Log.d("checkQueue", "没有访客");
				} else {
					if (!"HTTP_FAILED".equals(res)) {
						msg = JsonUtil.formatJSON(res, MessageVo.class);
						String clientId = msg.getSenderId();
						Map<String, String> para = clientInfoParams(clientId);
						String json = HttpUtil.httpGet(ChatClient.IS_SSL,
								queueURLs.getFkInfoUrl(), para, 10000, null);
						// If the details request or parse fails, fangke stays null but msg is
						// already set, so the callback below still fires with null details.
						fangke = JsonUtil.formatJSON(json, FangKeInfoVo.class);
					}
				}
			}
		} catch (Exception e) {
			Log.e("GetQueueTask", e.getMessage(), e);
		}

		// The callback runs only when a message was parsed, outside the try, so an exception
		// thrown by the callback is not caught here.
		if (msg != null) {
			queueCallBack.getFKFromQueue(msg, fangke);
		}
	}

	/**
	 * cid carries the visitor's sender id taken from the dequeue message; senderId is this
	 * account's own number.
	 */
	private Map<String, String> clientInfoParams(String id) {
		UAAccount ua = infoStore.getUserInfo();
		String source = ua.getUa_account_num();
		Map<String, String> http_prms = new HashMap<String, String>();
		http_prms.put("cid", id);
		http_prms.put("senderId", source);
		http_prms.put("token", ua.getUa_token());
		http_prms.put("dev", "mb");
		return http_prms;
	}

	private Map<String, String> outQueueParams() {
		UAAccount ua = infoStore.getUserInfo();
		String vendorId = ua.getUa_vd_num();
		String senderId = ua.getUa_account_num();
		Map<String, String> http_prms = new HashMap<String, String>();
		http_prms.put("vendorId", vendorId);
		http_prms.put("senderId", senderId);
		http_prms.put("senderName", ua.getUa_name());
		http_prms.put("token", ua.getUa_token());
		http_prms.put("dev", "mb");
		http_prms.put("webClientSenderID", "");
		return http_prms;
	}

	/**
	 * A body other than "false" or HTTP_FAILED is parsed as a JSON array and passed to checkQueue
	 * as is, so an empty list is reported too.
	 */
	private void checkQueueDatas() {
		Map<String, String> map = checkQueueParams();
		String checkDatas = HttpUtil.httpGet(ChatClient.IS_SSL,
				queueURLs.getCheckQueueURL(), map,
				10000, null);
		try {
			if("false".equals(checkDatas.trim())){
				Log.d("checkQueue", "接口返回: " + checkDatas);
			}else{
				if(!"HTTP_FAILED".equals(checkDatas)){
					List<QueueData> list = JsonUtil.formatJSonArray(
							checkDatas, QueueData.class);
					queueCallBack.checkQueue(list);
				}
			}
		} catch (Exception e) {
			Log.e("GetQueueTask", e.getMessage(), e);
		}
	}

	private Map<String, String> checkQueueParams() {
		UAAccount ua = infoStore.getUserInfo();
		String vendorId = ua.getUa_vd_num();
		String senderId = ua.getUa_account_num();
		Map<String, String> http_prms = new HashMap<String, String>();
		http_prms.put("vendorId", vendorId);
		http_prms.put("senderId", senderId);
		http_prms.put("token", ua.getUa_token());
		http_prms.put("dev", "mb");
		return http_prms;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Makes the loop exit at its next check even when the thread was not interrupted.
		isStop = true;
	}

}
