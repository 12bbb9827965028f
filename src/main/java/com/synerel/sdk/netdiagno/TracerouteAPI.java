/*
 * Plain holder for a reported trace: host, destination address and route hops.
 */
package com.synerel.sdk.netdiagno;

import java.util.ArrayList;

/**
 * 上报的traceroute结果
 */
public class TracerouteAPI {
    public String host;
    public String dst_ip;
    public ArrayList<Route> routes;
}
