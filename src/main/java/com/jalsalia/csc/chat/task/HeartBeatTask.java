/*
 * Sends a heartbeat in a loop, waiting ChatClient.hbtime ms before each send. The message is built
 * once in onPreExecute, with flag "1" for a customer-service account and "0" otherwise. Heartbeats
 * go as a websocket text frame while websocket mode is on and a socket exists; otherwise they are
 * posted over HTTP, and a reply other than SERVER_ACCEPTED is handled like in ChatTask. The loop
 * stops on cancel, an interrupt or isOffNow.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.util.Log;

import com.synerel.csc.websocket.frame.TextFrame;
import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.OffnowCallback;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.MessageVo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//定时发送心跳的后台任务
public class HeartBeatTask extends AsyncTask<Void, Void, Void>
{
	//是否终止当前线程
	private boolean isStop;
	private String senderId;
	private String token;
	private boolean isKF;
	private MessageReceiveListener messageReceiveListener;
	/**
	 * Built in onPreExecute on the calling thread before doInBackground starts, so the loop
	 * depends on that order having run.
	 */
	private MessageVo hbMessage;
	
	public HeartBeatTask(boolean isKF, String senderId, String token,
			MessageReceiveListener listener)
	{
		this.senderId=senderId;
		this.isKF=isKF;
		this.token=token;
		this.messageReceiveListener=listener;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		hbMessage=new MessageVo();
		hbMessage.setType("HEARTBEAT");
		hbMessage.setSenderId(senderId);
		hbMessage.setToken(token);
		hbMessage.setDev("mb");
		if(isKF){//客服
			hbMessage.setFlag("1");
		}else{
			hbMessage.setFlag("0");
		}
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		//websocket可用时走websocket，否则改由http发送心跳
		while(!this.isStop&&!ChatClient.isOffNow){
			try{
				// hbtime is read on every round, so a changed interval takes effect at the next
				// wait.
				Thread.sleep(ChatClient.hbtime.get());
				String json = JsonUtil.toJsonString(hbMessage);
				// Both conditions are read on every round, so the task switches between websocket
				// and HTTP as ChatClient's state changes.
				if(ChatClient.isWebSocketMode&&ChatClient.webSocket!=null){
					TextFrame tf=new TextFrame(true,true);
					tf.setTextData(json);
					ChatClient.webSocket.sendMsg(tf);
				}else{
					Log.i("heartbeatTask","websocket长连接已经失效");
					String res = null;
					Map<String, String> http_params=new HashMap<String, String>();
					http_params.put("msg", json);
					res = HttpUtil.retryPost(ChatClient.IS_SSL,
							http_params,3,10000,null);
					// A null or blank reply is only logged as a failed heartbeat; no extra attempt
					// is made beyond what retryPost does.
					if(res == null || res.trim().isEmpty()){
						Log.i("hbtask","心跳发送失败");
					}else if(res != null && 
								"HTTP_FAILED".equals(res)){
						Log.i("heart beat", "心跳发送失败");
					}else if(res != null && 
							"SERVER_ACCEPTED".equals(res)){
						//服务器已接收，无需处理
					}else if(res != null && 
							!"SERVER_ACCEPTED".equals(res)){
						OffnowCallback.doOffNow(res);
						JsonUtil.json2Listener(res,messageReceiveListener);
					}
				}
			}catch (InterruptedException e){
				Log.e("HeartBeat", "Stop!!!!");
				this.isStop=true;
			}catch (IOException e){
				Log.e("HB IOERROR",e.getMessage(),e);
			}catch (Exception e){
				// Any other failure, such as trouble handling a pushed reply, goes to the
				// listener, and the loop keeps running.
				messageReceiveListener.onError(e);
			}
		}
		return null;
	};
	
	@Override
	protected void onCancelled(){
		super.onCancelled();
		this.isStop=true;
	}
	
}
