/*
 * Times a TCP connect to each chat server and queues the reachable ones by connect time. The
 * String overload first downloads the server list over HTTP. httpTest then walks a queue in speed
 * order. It sets ChatClient.httpConnectUrl to the first server whose root answers 200, and that
 * field is the only shared state written here.
 */
package com.jalsalia.csc.chat.util;

import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.vo.ServerScoreVo;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 服务器测速: measures how long a connect to each chat server takes and orders the reachable ones,
 * fastest first.
 */
public class TestSpeed {

    private static final String TAG = "TestSpeed";

    /**
     * 对服务器列表测速, 连接不上的服务器不入队列
     */
    public static PriorityQueue<ServerScoreVo> testIps(List<ServerScoreVo> serverList, int timeout) {
        PriorityQueue<ServerScoreVo> queue = new PriorityQueue<ServerScoreVo>();
        for (ServerScoreVo vo : serverList) {
            Socket socket = new Socket();
            long start = System.currentTimeMillis();
            try {
                socket.connect(new InetSocketAddress(vo.getHost(), vo.getPort()), timeout);
                // The score is wall-clock milliseconds: a start at 1000 and a connect at 1042 give
                // 42. It is written onto the caller's own objects.
                vo.setScore(System.currentTimeMillis() - start);
                queue.add(vo);
            } catch (Exception e) {
                Log.w(TAG, "server " + vo.getHost() + ":" + vo.getPort() + " unreachable: " + e.getMessage());
            } finally {
                try {
                    // Runs on both success and failure; the socket is used only for timing.
                    socket.close();
                } catch (Exception ignore) {
                }
            }
        }
        return queue;
    }

    /**
     * 从地址获取服务器列表(JSON数组 [{"host":..,"port":..}])后测速
     */
    public static PriorityQueue<ServerScoreVo> testIps(String serverListUrl, int timeout) {
        String json = HttpUtil.httpGet(ChatClient.IS_SSL, serverListUrl, null, timeout, null);
        try {
            // Only a body starting with "[" is parsed. A null body, any other body or a parse
            // error yields an empty queue.
            if (json != null && json.startsWith("[")) {
                return testIps(JsonUtil.formatJSonArray(json, ServerScoreVo.class), timeout);
            }
        } catch (Exception e) {
            Log.e(TAG, "server list error", e);
        }
        return new PriorityQueue<ServerScoreVo>();
    }

    /**
     * 按测速顺序找第一台能用HTTP连接的服务器, 并作为HTTP消息通道
     */
    public static Boolean httpTest(PriorityQueue<ServerScoreVo> serverQueue, int timeout) {
        // Works on a copy, so polling leaves the caller's queue intact.
        PriorityQueue<ServerScoreVo> queue = new PriorityQueue<ServerScoreVo>(serverQueue);
        while (!queue.isEmpty()) {
            ServerScoreVo vo = queue.poll();
            String base = (ChatClient.IS_SSL ? "https://" : "http://") + vo.getHost() + ":" + vo.getPort();
            try {
                if (HttpUtil.httpTest(base + "/", timeout, ChatClient.IS_SSL) == HttpURLConnection.HTTP_OK) {
                    ChatClient.httpConnectUrl = base + Constracts.HTTPURI;
                    return true;
                }
            } catch (Exception e) {
                Log.w(TAG, "http test " + base + " failed: " + e.getMessage());
            }
        }
        // Reached when the queue is empty or no server answered 200; httpConnectUrl then keeps its
        // earlier value.
        return false;
    }
}
