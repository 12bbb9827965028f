package com.pelneria.mobile.mylefeng;

/**
 * 记录抢购的内容
 */
public class SecKillRecordBean {

    public String  userId;//用户Id
    public String  productId;//产品Id
    public String  period;//抢购时段
    public long   remindTime;//提醒开始时间
    /**
     * 0 means addData stores the insert time instead.
     */
    public long    recordTiem;//记录时间
    public String msg;//提醒消息
}
