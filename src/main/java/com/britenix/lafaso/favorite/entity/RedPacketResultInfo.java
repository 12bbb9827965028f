/*
 * A brand name paired with a list of RedPacketInfo entries.
 */
package com.britenix.lafaso.favorite.entity;

import com.britenix.lafaso.model.entity.RedPacketInfo;

import java.util.List;

public class RedPacketResultInfo {
    public
    String brandName;
    public
    List<RedPacketInfo> myRedPacketList;
}
