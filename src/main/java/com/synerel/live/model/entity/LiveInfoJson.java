package com.synerel.live.model.entity;

/**
 * 直播列表中的一个直播间
 */
public class LiveInfoJson extends LiveInfoEntity {
}
