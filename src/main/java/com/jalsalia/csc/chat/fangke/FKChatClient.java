/*
 * ChatClient variant that logs in over HTTP without extra headers. It requests a queue entry
 * through a background InQueueTask and waits for the result. It also builds OFFLINE messages with
 * flag "0" and puts them on Constracts.CHAT_QUEUE for sending.
 */
package com.jalsalia.csc.chat.fangke;

import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.CloseListener;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.fangke.task.InQueueTask;
import com.jalsalia.csc.chat.fangke.vo.InQueueResult;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FKChatClient extends ChatClient{

	public FKChatClient(boolean isSSL, boolean isKF, MessageReceiveListener receiveListener,UserInfoStore infoStore,CloseListener closeListener) {
		super(isSSL, isKF, receiveListener,infoStore,closeListener);
	}
	@Override
	public boolean login(String loginUrl, Map<String, String> params) {
		// Passes null headers, whereas KFChatClient sends a Cookie header.
		return httpLogin(params, loginUrl, null);
	}
	
	/**
	 * 入队方法
	 * @param inQueueUrl		接口路径
	 * @param queueCode			入队编码
	 * @return
	 */
	public InQueueResult inqueue(String inQueueUrl,String queueCode) {
		UAAccount ua=infoStore.getUserInfo();
		String senderId = ua.getUa_account_num();
		String token = ua.getUa_token();
		// The same "mb" device code is used in offline messages.
		String dev = "mb";
		InQueueTask task = new InQueueTask(senderId,token,dev,inQueueUrl,queueCode);
		task.execute();
		try {
			// Blocks the calling thread for at most 10 seconds while the HTTP request runs on
			// AsyncTask's default executor.
			return task.get(10, TimeUnit.SECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			Log.e("inqueue", e.getMessage(), e);
		}finally{
			// cancel runs on every path; once the task has finished, it has no effect.
			task.cancel(true);
		}
		// Reached after an interrupt, failure or timeout. The task itself also returns null for
		// empty, failed or unparseable replies, so null covers every failure.
		return null;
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
        // Flag "0" here, while KFChatClient sends "1" in the same message shape.
        messageVo.setFlag("0");
        messageVo.setMsg(offlineReason);
        // The listener carries the message into the queue and later receives its send status.
        offlineListener.setMessageVo(messageVo);
		//加入发送队列
		Constracts.CHAT_QUEUE.put(offlineListener);
    }
	

}
