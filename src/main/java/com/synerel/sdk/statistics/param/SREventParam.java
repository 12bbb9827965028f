/*
 * Data model for one SR event record; constructing it fills mid from Utils.getMid(), and callers
 * assign the remaining public fields by hand.
 */
package com.synerel.sdk.statistics.param;

import com.synerel.sdk.statistics.util.Utils;

/**
 * 用于发送SR数据的参数模型
 */
public class SREventParam {
    public String sdk_version;   //SDK版本标记
    public String mid;   //设备关联ID
    public String os;      //操作系统
    public String os_version;    //操作系统编译版本
    public String activity;    //当前Activity标题（描述）
    public String activity_property;  //当前Activity属性（如：onCreated 等）
    public String network;      //当前网络类型
    public String model;      //设备型号
    public String app_name;      //应用（程序包）名称
    public String app_version;    //应用（程序包）版本
    public String activity_starttime; //当前Activity开始时间
    public String activity_endtime;   //当前Activity结束时间
    public String service;
    public String service_providers;

    /**
     * mid is read once, when the object is built, so a later change to the value Utils returns
     * does not reach existing instances.
     */
    public SREventParam() {
        this.mid = Utils.getMid();
    }
}
