/*
 * Pairs an area's own info with the top of its level chain.
 */
package com.synerel.sdk.address.model.entity;

/**
 * 一个地区的完整层级：从省一级（root）向下经 child 到该地区
 */
public class FullAreaLevelInfo {

    public AreaLevelInfo.Info info;

    public AreaLevelItem root;
}
