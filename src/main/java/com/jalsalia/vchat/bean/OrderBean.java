/*
 * Holds an order's number, price, time and status as strings and flattens them into a Parcel so
 * the object can pass between activities. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order.
 */
package com.jalsalia.vchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息: the order the user picked in OrdersActivity, handed back to ChatActivity as a Parcelable
 * extra.
 */
public class OrderBean implements Parcelable {
    private String orderNum;
    private String orderPrice;
    private String orderTime;
    private String orderStatus;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Needed alongside the Parcel constructor so callers can build an empty bean and fill it
     * through the setters.
     */
    public OrderBean() {
    }

    /**
     * Reads fields back in writeToParcel's order. Swapping two lines would silently put, say, the
     * price into orderNum, with no error.
     */
    protected OrderBean(Parcel in) {
        orderNum = in.readString();
        orderPrice = in.readString();
        orderTime = in.readString();
        orderStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNum);
        dest.writeString(orderPrice);
        dest.writeString(orderTime);
        dest.writeString(orderStatus);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unmarshalling. Renaming
     * or removing it makes reading the extra fail at run time.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new OrderBean[size];
        }
    };
}
