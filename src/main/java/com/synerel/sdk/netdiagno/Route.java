/*
 * Plain holder for one reported hop: its number, its address and three timings.
 */
package com.synerel.sdk.netdiagno;

/**
 * 上报的路由跳点
 */
public class Route {
    public int hop;
    public String ip;
    public String time1;
    public String time2;
    public String time3;
}
