/*
 * Resolves a host and times a TCP connect to port 80, caching one PingResult per host name.
 * getHostPingData is the entry point: on a cache miss it probes on the calling thread, then stores
 * the result. Failed probes are cached too, as empty strings, and no shown method removes an
 * entry. Two threads that miss at the same moment may both probe; the later put wins.
 */
package com.synerel.sdk.nettools;

import android.content.Context;

import com.synerel.sdk.base.utils.Utils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各主机的连通数据：解析出的 IP 与建立 TCP 连接（80 端口）的耗时，每个主机测一次后缓存。
 */
public class HostPingDataMgr {

    private static final int PORT = 80;
    /**
     * Connect timeout, so a cache miss blocks for name resolution plus at most about 3 s of
     * connecting.
     */
    private static final int TIMEOUT_MS = 3000;

    private final Context mContext;
    private final ConcurrentHashMap<String, PingResult> mMap = new ConcurrentHashMap<String, PingResult>();

    public HostPingDataMgr(Context context) {
        mContext = context;
    }

    public static class PingResult {
        private final String ip;
        private final String responseTime;

        public PingResult(String ip, String responseTime) {
            this.ip = ip;
            this.responseTime = responseTime;
        }

        public String getIp() {
            return ip;
        }

        /** 毫秒；连不上时为空串 */
        public String getResponseTime() {
            return responseTime;
        }
    }

    public boolean isHostExists(String host) {
        // The null check comes first because ConcurrentHashMap throws on a null key.
        return host != null && mMap.containsKey(host);
    }

    /** 没测过的主机先测一次（会阻塞到测完） */
    public PingResult getHostPingData(String host) {
        // Same reason: ConcurrentHashMap rejects null keys.
        if (host == null)
            return null;
        PingResult result = mMap.get(host);
        if (result == null) {
            result = ping(host);
            mMap.put(host, result);
        }
        return result;
    }

    /** 参照主机的数据；本构建不探测任何固定的外部主机，所以没有 */
    public PingResult getBaiduPingData() {
        // Always null here.
        return null;
    }

    public String getDns() {
        return Utils.getDns();
    }

    private static PingResult ping(String host) {
        // Both values start empty. A resolution failure leaves both empty, and a connect failure
        // keeps the IP with an empty time.
        String ip = "";
        String time = "";
        try {
            InetAddress address = InetAddress.getByName(host);
            ip = address.getHostAddress();
            long start = System.currentTimeMillis();
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MS);
                // Measures wall-clock time from just before the socket is created until the
                // connection is made; for example, start 1000 and finish 1042 gives "42".
                time = String.valueOf(System.currentTimeMillis() - start);
            } finally {
                // The socket is closed whether or not connect succeeded.
                socket.close();
            }
        } catch (Exception e) {
            // unreachable: keeps what was found
        }
        return new PingResult(ip, time);
    }
}
