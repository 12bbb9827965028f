/*
 * ChatClient variant that logs in with a Cookie header and queues evaluation and OFFLINE messages
 * for sending. It starts GetQueueTask instances on the shared ChatClient.SERVICE executor and
 * records them in taskList. It also fetches chat history by running HistoryTask and blocking on
 * its result.
 */
package com.jalsalia.csc.chat.kf;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.CloseListener;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.kf.callback.QueueCallBack;
import com.jalsalia.csc.chat.kf.task.GetQueueTask;
import com.jalsalia.csc.chat.kf.vo.QueueURLVo;
import com.jalsalia.csc.chat.task.HistoryTask;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.vo.HistoryVo;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class KFChatClient extends ChatClient{
	
	public KFChatClient(boolean isSSL, boolean isKF, MessageReceiveListener receiveListener,UserInfoStore infoStore,CloseListener closeListener) {
		super(isSSL, isKF, receiveListener,infoStore,closeListener);
	}
	
	@Override
	public boolean login(String loginUrl, Map<String, String> params) {
		//设置cookie参数
		Map<String, String> headers=new HashMap<>();
		// The Cookie entry is removed from the caller's map itself, so it is sent only as a
		// header; if it is absent, the header value is null.
		String cookie = params.get("Cookie");
		params.remove("Cookie");
		headers.put("Cookie", cookie);
		return httpLogin(params, loginUrl, headers);
	}

	/**
	 * 发送评价
	 * @param evaluation	评价内容
	 * @throws InterruptedException
	 */
	public void sendEvaluation(MessageStatusListener evaluation) throws InterruptedException {
		// Waits at most 2 seconds for space and then returns whether or not the item was queued.
		Constracts.CHAT_QUEUE.offer(evaluation, 2, TimeUnit.SECONDS);
	}
    
    public void createQueueTask(QueueCallBack queueCallBack, QueueURLVo queueURLS,long taskScheduleTime) {
    	GetQueueTask getQueueTask = new GetQueueTask(queueURLS, infoStore,queueCallBack,taskScheduleTime);
    	getQueueTask.executeOnExecutor(ChatClient.SERVICE);
    	// Added to the inherited taskList only after it has been started.
    	taskList.add(getQueueTask);
    }
    
	/**
	 * 掉线补偿
	 * @param receiverIds	客服ID
	 * @param offlineListener	掉线监听器
	 * @param offlineReason		掉线原因
	 */
    @Override
    public void offline(List<String> receiverIds, MessageStatusListener offlineListener,String offlineReason) throws Exception {
    	//发送报文内容
    	UAAccount ua=infoStore.getUserInfo();
		String senderId = ua.getUa_account_num();
    	MessageVo messageVo=new MessageVo();
    	messageVo.setType("OFFLINE");
    	messageVo.setSenderId(senderId);
    	messageVo.setReceiverIds(receiverIds);
        messageVo.setToken(ua.getUa_token());
        messageVo.setDev("mb");
        // Flag "1" here, while FKChatClient sends "0" in the same message shape.
        messageVo.setFlag("1");
        messageVo.setMsg(offlineReason);
        offlineListener.setMessageVo(messageVo);
		//加入发送队列
		Constracts.CHAT_QUEUE.put(offlineListener);
    }

	/**
	 * All inputs reach HistoryTask in one map, with the URL under the key "HISTORY_URL".
	 */
	public List<HistoryVo> getHistoryByChatId(String history_url,String chatId, String sendTime, String perPage,
			int waitTime, TimeUnit unit) throws Exception {
		HistoryTask historyTask=new HistoryTask();
		Map<String, String> params=new HashMap<>();
		params.put("HISTORY_URL", history_url);
		params.put("chatid", chatId);
		params.put("sendTime", sendTime);
		params.put("perPage", perPage);
		// One timestamp feeds both apiSign and sysdate, so the signature and the sent time always
		// match.
		long sysdate = System.currentTimeMillis();
		params.put("apiSign", createApiSign(sysdate));
		params.put("sysdate", String.valueOf(sysdate));
		historyTask.executeOnExecutor(ChatClient.SERVICE,params);
		// Blocks for at most waitTime; a timeout, interrupt or task failure is thrown to the
		// caller.
		return historyTask.get(waitTime, unit);
	}
}
