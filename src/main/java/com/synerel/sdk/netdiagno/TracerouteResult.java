package com.synerel.sdk.netdiagno;

/**
 * One hop of a traceroute: the hop number, the address that answered, its round trip in ms; the
 * first hop also names the target as "host(ip)".
 */
public class TracerouteResult {
    public int hop;
    public String hostName;
    public String ip;
    public String ms;
}
