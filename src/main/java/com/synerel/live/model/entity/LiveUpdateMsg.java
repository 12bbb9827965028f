/*
 * Plain carrier of watch, like and heat counts, without logic.
 */
package com.synerel.live.model.entity;

/**
 * 直播观看人数、点赞数更新信息
 */
public class LiveUpdateMsg {
    public int watchCount;
    public int rawLikeCount;
    public int hotCount;
    public int increaseLikeCount;
}
