/*
 * Base of the chat client, kept as one shared instance whose subclass is picked by the isKF flag
 * on first use. A caller logs in over HTTP (httpLogin stores the account in infoStore), can rank
 * servers with speedTest, then calls connect. connect opens a WebSocket to a server or, if that
 * fails, falls back to plain HTTP at httpConnectUrl. Once connected, chat, heartbeat and reconnect
 * tasks run on the static SERVICE pool and are tracked in taskList so disConnect and
 * shutdownAllTask can cancel them. Most calls block on an AsyncTask with a timeout and turn
 * failures into false or a fixed result.
 */
package com.jalsalia.csc.chat.android;

import android.os.AsyncTask;
import android.util.Log;

import com.synerel.csc.websocket.WebSocket;
import com.synerel.csc.websocket.handler.WebSocketInboundHandler;
import com.jalsalia.csc.chat.callback.AndroidWebSocketInboundHanndler;
import com.jalsalia.csc.chat.callback.CloseListener;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.fangke.FKChatClient;
import com.jalsalia.csc.chat.kf.KFChatClient;
import com.jalsalia.csc.chat.task.ChatTask;
import com.jalsalia.csc.chat.task.DeviceTokenTask;
import com.jalsalia.csc.chat.task.HeartBeatTask;
import com.jalsalia.csc.chat.task.HistoryTask;
import com.jalsalia.csc.chat.task.LoginTask;
import com.jalsalia.csc.chat.task.ReconnectTask;
import com.jalsalia.csc.chat.task.SpeedTestTask;
import com.jalsalia.csc.chat.task.UpLoadFileTask;
import com.jalsalia.csc.chat.task.WebSocketTask;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.MD5Util;
import com.jalsalia.csc.chat.vo.HistoryVo;
import com.jalsalia.csc.chat.vo.ServerScoreVo;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ChatClient {
    public static volatile boolean isOffNow = false;
    public static volatile boolean isWebSocketMode = true;
    /**
     * Records whether the last disConnect was asked for by the caller; getInstance resets it to
     * false.
     */
    public static volatile boolean isSelfClose = false;
    /**
     * Shared worker pool; connect replaces it with a fresh 10-thread pool, and every
     * executeOnExecutor call here needs it to exist and not be shut down.
     */
    protected static ExecutorService SERVICE;
    public static volatile WebSocket webSocket;
    /**
     * Tasks to cancel on shutdown: the reconnect task from connect plus the heartbeat and chat
     * tasks from initTask.
     */
    protected ConcurrentLinkedQueue<AsyncTask> taskList = new ConcurrentLinkedQueue();
    /**
     * Heartbeat interval passed to connect, stored here by initTask.
     */
    public static AtomicLong hbtime = new AtomicLong();
    /**
     * True until connect succeeds, and true again once disConnect begins.
     */
    protected volatile boolean isDisConnect = true;
    protected MessageReceiveListener receiveListener;
    protected CloseListener closeListener;
    protected UserInfoStore infoStore;
    protected String serverListUrl;
    protected List<ServerScoreVo> serverList;

    public static volatile String httpConnectUrl = "";

    public static volatile boolean IS_SSL = false;

    protected boolean isKF;

    protected static ChatClient chatClient;

    public ChatClient(boolean is_ssl,boolean isKF,
            MessageReceiveListener receiveListener,
            UserInfoStore infoStore , CloseListener closeListener) {
        this.isKF = isKF;
        this.receiveListener = receiveListener;
        this.closeListener =  closeListener ;
        this.infoStore = infoStore;
        IS_SSL = is_ssl;
    }


    /**
     * Double-checked creation: the first call picks KFChatClient or FKChatClient and keeps its
     * arguments, and later calls return that instance unchanged. Every call resets the three
     * static mode flags, so WebSocket mode stays off until connect succeeds again.
     */
    public static ChatClient getInstance(MessageReceiveListener receiveListener,UserInfoStore infoStore
    		,CloseListener closeListener,boolean isKF,boolean is_ssl){
    	if(chatClient == null){
    		synchronized(ChatClient.class){
    			if(chatClient == null){
    				if(isKF){
        				chatClient = new KFChatClient(is_ssl,isKF,receiveListener, infoStore,closeListener);
        			}else{
        				chatClient = new FKChatClient(is_ssl,isKF,receiveListener, infoStore,closeListener);
        			}
    			}
    		}
    	}
    	isSelfClose = false;
        isOffNow = false;
        isWebSocketMode = false;
        return chatClient;
    }

    /**
     * Runs HistoryTask on SERVICE, so connect must already have created the pool. The task gets
     * the URL and query values in one map, signed with the current time, and this call blocks for
     * up to waitTime.
     */
    public List<HistoryVo> getHistoryByClientLoginName(String history_url,String clientLoginName, String sendTime,
            String vendorId,long waitTime,TimeUnit unit) throws Exception{
        HistoryTask historyTask = new HistoryTask();
        Map<String,String> params = new HashMap<String,String>();
        params.put("HISTORY_URL", history_url);
        params.put("clientLoginName", clientLoginName);
        params.put("sendTime", sendTime);
        params.put("vendorId", vendorId);
        long sysdate = System.currentTimeMillis();
        params.put("apiSign", createApiSign(sysdate));
        params.put("sysdate", String.valueOf(sysdate));
        historyTask.executeOnExecutor(SERVICE,params);
        return historyTask.get(waitTime, unit);
    }


    /**
     * The signature is the MD5 of a fixed prefix followed by the millisecond timestamp; the same
     * sysdate is also sent as a separate parameter.
     */
    protected String createApiSign(long sysdate) throws Exception{
        String preSign = "<API_SIGN_SALT>" +String.valueOf(sysdate);
        return MD5Util.MD5(preSign)  ;
    }

    /**
     * Starts the chat, heartbeat and reconnect tasks on SERVICE. The heartbeat task needs the
     * account number and token, so infoStore must already hold an account, as httpLogin stores it;
     * connect calls this only after a successful link.
     */
    protected void initTask(long heartbeatScheduleTime,ReconnectTask reconnectTask){
        UAAccount ua = infoStore.getUserInfo();
        hbtime.set(heartbeatScheduleTime);
        HeartBeatTask hbtask = new HeartBeatTask(isKF,ua.getUa_account_num(), ua.getUa_token(),receiveListener);
        ChatTask chatTask = new ChatTask(receiveListener);
        taskList.add(hbtask);
        taskList.add(chatTask);

        chatTask.executeOnExecutor(SERVICE);
        hbtask.executeOnExecutor(SERVICE);
        reconnectTask.executeOnExecutor(SERVICE);

    }
    /**
     * Runs LoginTask on AsyncTask's default executor instead of SERVICE, so it works before
     * connect. It waits at most 10 seconds; a null account, an interruption, a failure or a
     * timeout gives false, and the task is cancelled in every case.
     */
    protected boolean httpLogin(Map<String, String> loginParams,String login_url,Map<String,String> reqHeaders){
        LoginTask loginTask = new LoginTask(login_url);
        loginTask.execute(loginParams,reqHeaders);
        boolean validSession = true;
        try {
            UAAccount ua = loginTask.get(10000, TimeUnit.MILLISECONDS);
            if(ua == null){
                validSession = false;
            }else{
                infoStore.storeUserData(ua);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            validSession = false;
            Log.e("Login",e.getMessage(), e);
        }finally{
            loginTask.cancel(true);
        }
        return validSession;
    }

    public abstract boolean login(String login_url,Map<String,String> reqHeaders);

    public String getServerListUrl() {
        return serverListUrl;
    }

    public void setServerListUrl(String serverListUrl) {
        this.serverListUrl = serverListUrl;
    }

    public void setServerList(List<ServerScoreVo> list){
        this.serverList = list;
    }
    public List<ServerScoreVo> getServerList(){
        return serverList;
    }

    /**
     * Records the list URL, then waits up to one minute for SpeedTestTask to return the servers in
     * a priority queue; a timeout propagates to the caller.
     */
    public PriorityQueue<ServerScoreVo> speedTest(String serverListUrl,List<ServerScoreVo> serverList)
            throws InterruptedException, ExecutionException, TimeoutException{
        setServerListUrl(serverListUrl);
        SpeedTestTask stt = new SpeedTestTask(serverListUrl,serverList);
        stt.execute();
        PriorityQueue<ServerScoreVo> queue = stt.get(1,TimeUnit.MINUTES);
        stt.cancel(true);
        return queue;
    }

    /**
     * Order matters: the old pool is shut down and a fresh one made before anything is submitted,
     * and isDisConnect stays true until the tasks are started. A null or empty queue returns false
     * after that reset.
     */
    public boolean connect(long heartbeatScheduleTime ,
            PriorityQueue<ServerScoreVo> queue) {
        if (SERVICE != null) {
            SERVICE.shutdown();
            SERVICE.shutdownNow();
        }
        SERVICE = Executors.newFixedThreadPool(10);
        setDisConnect(true);
        isOffNow = false;
        boolean succ = false;
        ReconnectTask reconnectTask = null;
        try {

            if(queue == null  || queue.isEmpty()){
                return false;
            }
            WebSocketInboundHandler inboundHandler = new AndroidWebSocketInboundHanndler (
                    receiveListener, closeListener);
            // Created before the socket attempt so it is in taskList even if connect fails, but
            // only initTask starts it, on success.
            reconnectTask = new ReconnectTask(this, inboundHandler);
            taskList.add(reconnectTask);
            WebSocketTask wst = new WebSocketTask(inboundHandler);
            wst.executeOnExecutor(SERVICE, queue);
            try {
                // Blocks up to CLIENT_CONNECT_TIMEOUT seconds; a null socket, a failure or a
                // timeout leaves succ false and leads to the HTTP fallback below.
                webSocket = wst.get(Constracts.CLIENT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
                if(webSocket!=null){
                    succ = true;
                }
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                succ = false;
                Log.e("ConnErr",e.getMessage(), e);
            }
            wst.cancel(true);
            StringBuilder httpURI ;
            if(IS_SSL){
                httpURI = new StringBuilder("https://");
            }else{
                httpURI = new StringBuilder("http://");

            }
            if(succ){
                isWebSocketMode = true;
                String wsuri = webSocket.getWsUrl();
                URI ws_uri = new URI(wsuri);
                httpURI.append(ws_uri.getHost() + ":" + ws_uri.getPort());


            }else{
                isWebSocketMode = false;
                // The fallback takes the queue head, which removes it from the caller's queue; the
                // queue is known to be non-empty here. Success then means the root URL answers
                // HTTP 200 within 10 seconds.
                ServerScoreVo  serverScoreVo = queue.poll();
                httpURI.append(serverScoreVo.getHost() + ":" + serverScoreVo.getPort());
                if(HttpUtil.httpTest(httpURI.toString() + "/",10000,IS_SSL) == HttpURLConnection.HTTP_OK){
                    succ = true;
                }
            }
            httpURI.append("/chat.do");
            httpConnectUrl = httpURI.toString();
        }catch(Exception e){
            // Any failure in this block, such as a malformed WebSocket URL, counts as not
            // connected, so no tasks start.
            succ = false;
            Log.e("connect server",e.getMessage(), e);
        }
        if(succ){
            initTask(heartbeatScheduleTime , reconnectTask);
            setDisConnect(false);
        }
        return succ;
    }

    public abstract void offline(List<String> clientLoginName, MessageStatusListener listener ,String sessionId) throws Exception;

    /**
     * Puts the message on the shared Constracts.CHAT_QUEUE, waiting up to the timeout for room;
     * false means it was not queued.
     */
    public boolean syncSendMsg(MessageStatusListener msg, long timeout, TimeUnit unit) throws InterruptedException {
        return Constracts.CHAT_QUEUE.offer(msg, timeout, unit);
    }

    /**
     * Registers the device token through DeviceTokenTask on SERVICE; any failure or timeout is
     * logged and returns false, and the task is cancelled afterwards in every case.
     */
    public boolean createDevToken(String url, String deviceToken, long timeout, TimeUnit unit) {
        UAAccount uaccount = infoStore.getUserInfo();
        DeviceTokenTask task = new DeviceTokenTask(url, uaccount, false, deviceToken);
        task.executeOnExecutor(SERVICE);
        try {
            return task.get(timeout, unit);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.e("createDevToken","error",e);
        }finally{
            task.cancel(true);
        }
        return false;
    }

    /**
     * Same flow as createDevToken, with the delete flag set and no token.
     */
    public boolean deleteDevToken(String url, long timeout, TimeUnit unit) {
        UAAccount uaccount = infoStore.getUserInfo();
        DeviceTokenTask task = new DeviceTokenTask(url, uaccount, true, null);
        task.executeOnExecutor(SERVICE);
        try {
            return task.get(timeout, unit);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.e("deleteDevToken","error",e);
        }finally{
            task.cancel(true);
        }
        return false;
    }

    /**
     * Runs the upload on SERVICE; any exception, including a timeout, yields the literal
     * HTTP_FAILED instead of the task's result.
     */
    public String uploadFile(String uploadURL, File upfile,long timeout,TimeUnit unit){
        UpLoadFileTask fileTask = new UpLoadFileTask(upfile,uploadURL,infoStore);
        fileTask.executeOnExecutor(SERVICE);
        try {
            return fileTask.get(timeout, unit);
        } catch (Exception e) {
            Log.e("upTask", "failed" , e);
        }finally{
            fileTask.cancel(true);
        }
        return "HTTP_FAILED";
    }

    /**
     * Sets the disconnected flag first, then cancels the tracked tasks and the pool, then
     * disconnects and closes the socket. isselfclose goes into the static flag shared by all
     * instances.
     */
    public void disConnect(boolean isselfclose) throws Exception {
        setDisConnect(true);
        this.isSelfClose = isselfclose;
        shutdownAllTask();
        if (webSocket != null) {
            webSocket.disconnect();
            webSocket.close();
        }
    }

    public void setDisConnect(boolean isDisConnect) {
        this.isDisConnect = isDisConnect;
    }

    public boolean isDisConnect() {
        return isDisConnect;
    }

    /**
     * Cancels and forgets every tracked task, then shuts the pool down; SERVICE stays non-null but
     * takes no new work, so calls that submit to it need connect to run again.
     */
    public void shutdownAllTask() {
        for (AsyncTask task : taskList) {
            task.cancel(true);
        }
        taskList.clear();
        if (SERVICE != null) {
            SERVICE.shutdown();
            SERVICE.shutdownNow();
        }
    }

}
