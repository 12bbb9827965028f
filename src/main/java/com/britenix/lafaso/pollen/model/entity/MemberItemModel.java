/*
 * One member-mark record: creation time, order number, mark value and remark.
 */
package com.britenix.lafaso.pollen.model.entity;

public class MemberItemModel {

    public long createTime;
    public String orderSn;
    public int markValue;
    public String remark;
}
