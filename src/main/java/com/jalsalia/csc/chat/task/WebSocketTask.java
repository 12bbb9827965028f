/*
 * Walks a ranked server queue and tries each server in turn until a websocket connects, returning
 * that socket or null. For each server it builds a ws or wss URL from the SSL flag, host, port and
 * WSURI, then makes a few connect attempts, each on a new WebSocket. The field webSocket holds the
 * current candidate: createWS fills it and a failed attempt clears it. Whatever the field holds
 * when the walk ends is the result.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.util.Log;

import com.synerel.csc.websocket.WebSocket;
import com.synerel.csc.websocket.handler.WebSocketInboundHandler;
import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.vo.ServerScoreVo;

import java.io.IOException;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * websocket建立+测速
 * 
 */
public class WebSocketTask extends AsyncTask
                        <PriorityQueue<ServerScoreVo>, Integer, WebSocket>{

    private WebSocketInboundHandler inboundHanndler;
    /**
     * Null after every server has failed, because each failed attempt sets it to null and the last
     * one is not rebuilt.
     */
    private WebSocket webSocket;
    
    public WebSocketTask(WebSocketInboundHandler inboundHandler) {
        this.inboundHanndler = inboundHandler;
    }

    @Override
    protected WebSocket doInBackground(PriorityQueue<ServerScoreVo>... params) {
        PriorityQueue<ServerScoreVo> serverQueue = params[0];
        // Polls a copy so the caller's queue is not drained; poll yields servers in the queue's
        // priority order.
        PriorityQueue<ServerScoreVo> orderedQueue = new PriorityQueue<ServerScoreVo>(serverQueue);
        while (!orderedQueue.isEmpty()) {
            ServerScoreVo scoreVo = orderedQueue.poll();
            String ip = scoreVo.getHost();
            int wsPort = scoreVo.getPort();
            
            StringBuilder uriBuilder = null;
            if (ChatClient.IS_SSL) {
                uriBuilder = new StringBuilder("wss://");
            }else {
                uriBuilder = new StringBuilder("ws://");
            }
            uriBuilder.append(ip).append(":").append(wsPort);
            uriBuilder.append(Constracts.WSURI);
            
            createWS(uriBuilder);
            
            boolean connSuccess = false;
            int count = 0;
            while (!connSuccess) {
                try {
                    connSuccess = webSocket.connect(Constracts.SO_TIMEOUT);
                } catch (Exception e) {
                    Log.e("WebSocket Connect Error", e.getMessage(), e);
                    // An exception raises count here and again below, so it counts twice: attempts
                    // that keep throwing stop after two (counts 2, 4), while attempts that keep
                    // returning false stop after four (counts 1 to 4).
                    count++;
                }
                
                if (connSuccess) {
                    break;
                }
                
                count++;
                
                try {
                    // Closes the failed socket before building a new one, so failed attempts do
                    // not leave sockets open.
                    webSocket.close();
                } catch (IOException e) {
                    Log.e("WebSocket close Error", e.getMessage(), e);
                }
                
                webSocket = null;
                
                if (count > 3) {
                    Log.w("websocket connect", "websocket host:" + ip + ", port: " + wsPort+" fail in 5 times");
                    break;
                }
                
                createWS(uriBuilder);
            }//end while
            
            // On success the open socket stays in webSocket and is returned without trying the
            // remaining servers.
            if (connSuccess) {
                break;
            }
        }//end while
        
        return webSocket;
    }

    private void createWS(StringBuilder uriBuilder) {
        webSocket = new WebSocket(uriBuilder.toString(), 
                inboundHanndler, ChatClient.IS_SSL);
        webSocket.init();
    }

}
