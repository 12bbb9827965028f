/*
 * Plain data holder for one viewer and their join time.
 */
package com.synerel.live.model.entity;

/**
 * 观众模型
 */
public class LiveMemberModel {
    public String avatar;
    public String nickName;
    public String identifier;
    public long joinTime;
}
