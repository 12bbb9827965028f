/*
 * Shape of one area: its own code, name and parent code, plus a list of child areas.
 */
package com.synerel.sdk.address.model.entity;

import java.util.List;

/**
 * 一个地区及其下一级地区
 */
public class AreaLevelInfo {

    public static class Info {
        public String code;
        public String name;
        public String parent_code;
    }

    public Info info;

    public List<AreaLevelItem> list;
}
