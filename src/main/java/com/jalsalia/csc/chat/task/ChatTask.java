/*
 * Sends outgoing chat messages one at a time, taken from the shared queue Constracts.CHAT_QUEUE.
 * Each message is serialized to JSON and posted through HttpUtil.retryPost, and its result goes to
 * the message's own MessageStatusListener via sendStatus. A reply other than SERVER_ACCEPTED is
 * treated as server data: it goes to OffnowCallback, then to the task's MessageReceiveListener.
 * The loop waits in take() while the queue is empty and stops on cancel, an interrupt or
 * ChatClient.isOffNow.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.OffnowCallback;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.MessageVo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//往服务器发送消息的后台任务
public class ChatTask extends AsyncTask<Void, Void, Void>
{
	private final static String TAG="ChatTask";

	//是否中断线程的标识
	private boolean isStop;
	/**
	 * Receives data the server sends back in a reply, and errors raised while that data is
	 * handled.
	 */
	private MessageReceiveListener messageReceiveListener;

	public ChatTask(MessageReceiveListener listener){
		this.messageReceiveListener=listener;
	}

	@Override
	protected void onPreExecute(){
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params){
		//用于描述本次是httpconnect
		boolean isReceived=false;
		// isOffNow is checked only between messages; a thread already waiting in take() does not
		// notice it until a message arrives or it is interrupted.
		while (!this.isStop && !ChatClient.isOffNow){
			MessageStatusListener messageStatusListener=null;
			isReceived=false;
			try{
				// Waits until a message is queued; an interrupt while waiting is caught below and
				// stops the task.
				messageStatusListener =Constracts.CHAT_QUEUE.take();
				//将消息体转换为特定的json字符串
				String json=JsonUtil.toJsonString(
						messageStatusListener.getMessageVo());
				// An empty serialization is reported as failed and dropped after a 2 s pause.
				if(TextUtils.isEmpty(json)){
					messageStatusListener.sendStatus(false);
					Thread.sleep(2000L);
					continue;
				}
				if(Constracts.DEBUG){
					Log.i(TAG, "send msg " + json);
				}
				boolean isSucc=false;
				boolean isOffline = false;
				isOffline=isOffline(messageStatusListener.getMessageVo());
				String res;
				Map<String, String> http_params
						=new HashMap<String, String>();
				http_params.put("msg",json);
				// The message JSON goes as the single form field msg. No URL is passed, so the
				// destination is chosen inside HttpUtil.
				res = HttpUtil.retryPost(ChatClient.IS_SSL,
						http_params,3,10000,null);
				// From here on, errors go to messageReceiveListener instead of the message's own
				// listener. The flag is reset for each new message.
				isReceived=true;
				// With no usable reply, an OFFLINE message still counts as sent, while any other
				// type fails. For example, type OFFLINE with HTTP_FAILED gives sendStatus(true).
				if(res == null ||
						"HTTP_FAILED".equals(res)){
					if(isOffline){
						isSucc=true;
					}else{
						isSucc=false;
					}
				}else if(res != null && "SERVER_ACCEPTED".equals(res)){
					isSucc=true;
				}else if(res != null &&
						!"SERVER_ACCEPTED".equals(res)){
					// Any other body, such as a pushed JSON payload, is first checked by
					// OffnowCallback, then dispatched to the listener, and the send counts as
					// successful.
					OffnowCallback.doOffNow(res);
					JsonUtil.json2Listener(res,messageReceiveListener);
					isSucc=true;
				}
				//根据服务器的返回消息处理消息状态
				messageStatusListener.sendStatus(isSucc);
			}catch (IOException e){
				Log.e("WebSocketIOError", e.getMessage(), e);
				// Stays null when take() itself failed, in which case there is no message to
				// report on.
				if(messageStatusListener!=null){
					messageStatusListener.sendStatus(false);
				}
			}catch (InterruptedException e){
				Log.i("chatTask","线程终止");
				isStop=true;
			}catch (Exception e){
				Log.e("Json format error",e.getMessage(),e);
				if(messageStatusListener!=null){
					// Before the post, the error belongs to the message being sent; after it, the
					// error came from handling the reply, so it goes to the receive listener.
					if(isReceived){
						messageReceiveListener.onError(e);
					}else{
						messageStatusListener.onError(e);
					}
					messageStatusListener.sendStatus(false);
				}
			}
		}
		return null;
	}

	/**
	 * 判断是否是offline 消息.
	 */
	public boolean isOffline(MessageVo vo){
		// True only for a non-null message whose type equals "OFFLINE" exactly.
		return (vo != null
				&& vo.getType().equals("OFFLINE"));
	}

	@Override
	protected void onCancelled(){
		super.onCancelled();
		this.isStop=true;
		// Drops all messages still waiting; their status listeners never receive sendStatus.
		Constracts.CHAT_QUEUE.clear();
		Log.w(TAG,"任务结束");
	}
}
