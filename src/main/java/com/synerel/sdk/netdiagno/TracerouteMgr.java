/*
 * Caches traceroute results per host as JSON strings. getTracerouteData runs a traceroute only
 * when the host has no entry, turns the hops into a TracerouteAPI object and stores its JSON. The
 * constructor registers the manager as a network listener, and the whole cache is cleared when
 * connectivity returns, at most once per 10-second window.
 */
package com.synerel.sdk.netdiagno;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.nettools.NetworkMgr;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class TracerouteMgr implements NetworkMgr.INetworkListener {

  /**
   * Maps each host to its serialized TracerouteAPI JSON; the map also serves as the lock for
   * writes and clears.
   */
  private final ConcurrentHashMap<String, String> mMap = new ConcurrentHashMap<String, String>();

  private static final String PARENTHESE_OPEN_PING = "(";
  private static final String PARENTHESE_CLOSE_PING = ")";
  /**
   * Minimum gap, in milliseconds, between cache clears on reconnect.
   */
  private static final int REFRESH_INTERVAL = 10000;

  private final Context mContext;
  private final NetworkMgr mNetworkMgr;
  private long mLastRefreshTime = 0;
  private volatile boolean mRefreshing = false;

  public TracerouteMgr(Context context) {
    mContext = context.getApplicationContext();
    mNetworkMgr = NetworkMgr.getInstance(context);
    mNetworkMgr.startListen();
    mNetworkMgr.addNetworkListener(this);
  }

  private synchronized void setRefreshing(boolean isRefresh) {
    mRefreshing = isRefresh;
  }

  private synchronized boolean isRefreshing() {
    return mRefreshing;
  }


  public boolean isHostExists(String host) {
    return mMap.containsKey(host);

  }

  /**
   * Runs a blocking traceroute on a cache miss; the result is still null if no hop had a number
   * above 0 or JSON conversion failed.
   */
  public String getTracerouteData(String host) {
    if (!isHostExists(host)) {
      traceroute(host);
    }
    return mMap.get(host);
  }

  private void traceroute(String host) {
    LDNetTraceRoute traceRoute = new LDNetTraceRoute(this.mContext);
    traceRoute.startTraceRoute(host);
    ArrayList<TracerouteResult> tracerouteResult = traceRoute.getResults();
    if (tracerouteResult != null && tracerouteResult.size() > 0) {

      TracerouteAPI tracerouteAPI = new TracerouteAPI();
      tracerouteAPI.routes = new ArrayList<Route>();
      Route route = null;
      int indexOpen = 0;
      int indexClose = 0;
      for (TracerouteResult tracerouteItem : tracerouteResult) {
        if (tracerouteItem.hop == 1 && !TextUtils.isEmpty(tracerouteItem.hostName)) {
					/* 将"hostName"字段拆分开来
                     * hostName = host (dst_ip), 中间使用PARENTHESE_OPEN_PING和PARENTHESE_CLOSE_PING隔开
					 * 如果找不到括号, 则host和ip两个值都是hostName */
          indexOpen = tracerouteItem.hostName.indexOf(PARENTHESE_OPEN_PING);
          indexClose = tracerouteItem.hostName.indexOf(PARENTHESE_CLOSE_PING);
          if (indexOpen > 0 && indexOpen < indexClose) {
            tracerouteAPI.host = tracerouteItem.hostName.substring(0, indexOpen);
            tracerouteAPI.dst_ip = tracerouteItem.hostName.substring(indexOpen + 1, indexClose);
          } else {
            tracerouteAPI.host = tracerouteItem.hostName;
            tracerouteAPI.dst_ip = tracerouteItem.hostName;
          }
        }

        // Hops numbered 0 or below are skipped; a missing IP or time becomes an empty string, and
        // the single measured time fills all three time fields.
        if (tracerouteItem.hop > 0) {
          route = new Route();
          route.hop = tracerouteItem.hop;
          if (!TextUtils.isEmpty(tracerouteItem.ip)) {
            route.ip = tracerouteItem.ip;
          } else {
            route.ip = "";
          }
          if (!TextUtils.isEmpty(tracerouteItem.ms)) {
            route.time1 = tracerouteItem.ms;
            route.time2 = tracerouteItem.ms;
            route.time3 = tracerouteItem.ms;
          } else {
            route.time1 = "";
            route.time2 = "";
            route.time3 = "";
          }
          tracerouteAPI.routes.add(route);
        }
      }

      // Writing under the map lock serializes this step with the clear in onNetworkChanged.
      synchronized (mMap) {
        if (tracerouteAPI.routes != null && !tracerouteAPI.routes.isEmpty()) {
          try {
            String strTracrouteAPI = JsonUtils.parseObj2Json(tracerouteAPI);
            if (isHostExists(host)) {
              mMap.replace(host, strTracrouteAPI);
            } else {
              mMap.put(host, strTracrouteAPI);
            }
          } catch (Exception e) {
            FWLog.error("tracerouteAPI to json fail", e);
          }
        }
      }
    }
  }

  @Override
  public void onNetworkChanged(boolean connected, NetworkInfo networkInfo) {
    if (connected) {
      long crtTime = System.currentTimeMillis();
      // Because mLastRefreshTime starts at 0, the first reconnect always clears. After a clear at
      // t=12000, a reconnect at t=20000 keeps the cache (8000 < 10000), while one at t=25000
      // clears it again.
      if (crtTime - mLastRefreshTime >= REFRESH_INTERVAL) {
        mLastRefreshTime = crtTime;
        synchronized (mMap) {
          if (mMap != null) {
            mMap.clear();
          }
        }
      }
    }
  }

}
