/*
 * Red packet binding status, tip text and count, with their own message and code.
 */
package com.britenix.lafaso.favorite.entity;

public class RedPacketBindResult{
    public
    int bindRedPackStatus;
    public
    String bindRedPackTips;
    public
    int bindRedPackCount;
    public
    String msg;
    public
    int code;
}
