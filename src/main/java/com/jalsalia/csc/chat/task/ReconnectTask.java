/*
 * Runs in the background after the long connection drops, waking every ten seconds to try to move
 * the client from HTTP polling back to a websocket. It reads and writes static state on ChatClient
 * (isOffNow, isSelfClose, isWebSocketMode, webSocket, httpConnectUrl) that the rest of the client
 * shares. Each pass closes the old socket, speed-tests the server list, hands the ranked queue to
 * a WebSocketTask and waits for its result. On success it switches to websocket mode and rebuilds
 * the HTTP URL from the new socket's host and port. The loop ends on interrupt, when the client is
 * offline or when the user closed the connection.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.util.Log;

import com.synerel.csc.websocket.WebSocket;
import com.synerel.csc.websocket.handler.WebSocketInboundHandler;
import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.vo.ServerScoreVo;

import java.net.URI;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;

/**
 * 长链接异常断开后重连的线程
 * 
 */
public class ReconnectTask extends AsyncTask<Void, Void, Void>{

    private WebSocketInboundHandler inboundHandler;
    /**
     * Checked only at the top of each pass, so setting it while a pass is running lets that pass
     * finish.
     */
    private boolean isStop;
    private ChatClient chatClient;
    
    public ReconnectTask(ChatClient chatClient, 
            WebSocketInboundHandler inboundHandler) {
        this.inboundHandler = inboundHandler;
        this.chatClient = chatClient;
    }

    @Override
    protected Void doInBackground(Void...params) {
        try {
            while( true && !isStop){
                // The sleep comes first, so the first attempt happens ten seconds after execute;
                // an interrupt here reaches the outer catch and ends the task.
                Thread.sleep(10000);
                Log.i("reconnect task", "重连线程启动");
                try {
                    //客户已经离线，不必再重连
                    if (ChatClient.isOffNow) {
                        isStop = true;
                        // Marks the task stopped and drops the connection before leaving, since an
                        // offline client has nothing to reconnect to.
                        chatClient.disConnect(false);
                        return null;
                    }
                    
                    //用户主动断开连接
                    if (ChatClient.isSelfClose) {
                        return null;
                    }
                    
                    // In websocket mode a pass does nothing but sleep again, so the task keeps
                    // polling until one of the exit paths is taken.
                    if (!ChatClient.isWebSocketMode) {//http轮询模式
                        //再次尝试建立webSocket连接
                        WebSocket ws = ChatClient.webSocket;
                        // ChatClient.webSocket keeps pointing at this closed socket until a new
                        // connection replaces it below.
                        ws.close();
                        //如果关闭success，则重连
                        //websocket重连利用测速后的IP列表
                        String serverListUrl = chatClient.getServerListUrl();
                        List<ServerScoreVo> serverList = chatClient.getServerList();
                       //重新获取ip地址，测速
                        PriorityQueue<ServerScoreVo> serverQueue = chatClient.speedTest(serverListUrl, serverList);
                        
                        if (serverQueue == null) {
                            // Added to the loop's own sleep, so the next try comes about twenty
                            // seconds later.
                            Thread.sleep(10000);
                            continue;
                        }
                        
                        // websocket重连
                        WebSocketTask wsTask = new WebSocketTask(inboundHandler);
                        wsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serverQueue);
                        // Blocks this thread up to CLIENT_CONNECT_TIMEOUT (30) seconds; a timeout
                        // throws into the generic catch below and is only logged.
                        WebSocket newWs = wsTask.get(Constracts.CLIENT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
                        wsTask.cancel(true);
                        if (newWs != null) {
                            ChatClient.webSocket = newWs;
                            
                            ChatClient.isWebSocketMode = true;
                            StringBuilder httpUriBuilder = new StringBuilder();
                            if (ChatClient.IS_SSL) {
                                httpUriBuilder.append("https://");
                            }else {
                                httpUriBuilder.append("http://");
                            }
                            String wsUrl = newWs.getWsUrl();
                            URI uri = new URI(wsUrl);
                            //更新httpConnUrl
                            httpUriBuilder.append(uri.getHost() + ":" +uri.getPort());
                            httpUriBuilder.append(Constracts.HTTPURI);
                            ChatClient.httpConnectUrl = httpUriBuilder.toString();
                        }
                    }
                } catch (InterruptedException e) {
                    throw e;
                } catch (Exception e) {
                    // Any other failure in one pass only logs and loops again. An interrupt, in
                    // either sleep or the wait for the websocket task, reaches the outer catch.
                    Log.e("reconn", "reconnect fail " + e.getMessage(), e);
                }
            }//end while
        } catch (InterruptedException e) {
            isStop = true;
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // AsyncTask calls this on the main thread once doInBackground has returned after a cancel.
        isStop = true;
    }
}
