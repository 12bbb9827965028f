/*
 * Describes one channel header entry; every field is a String, including sort and update_time, so
 * any numeric use needs parsing.
 */
package com.britenix.lafaso.model.entity;

/**
 * 频道头
 */
public class ChannelBarModel {
    public String channel_id;
    public String id;
    public String click_icon;
    public String name;
    public String new_icon;
    public String new_ver;
    public String tag;
    public String sort;
    public String type_value;
    public String type_id;
    public String update_time;

}
