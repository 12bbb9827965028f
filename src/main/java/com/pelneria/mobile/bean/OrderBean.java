/*
 * Holds one order summary parsed by Gson, with @SerializedName mapping server keys onto fields
 * whose names differ: orderId to orderNumber, receiver to orderAccess, orderStatus to orderState,
 * payMethod to payType, totalPay to totalPrice, susReason to suspendedReason. Strings start empty
 * and flags start at 0. Because Gson can call the implicit no-argument constructor, a key missing
 * from the response leaves those starting values rather than null. getOrderStateStr turns the
 * numeric status code into display text.
 */
package com.pelneria.mobile.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.britenix.lafaso.R;

public class OrderBean {
	
	@SerializedName("firstProductName")
	private String firstProductName = "";
	
	/**
	 * 订单号
	 */
	@SerializedName("orderId")
	private String orderNumber = "";
	/**
	 * 下单时间
	 */
	@SerializedName("orderTime")
	private String orderTime = "";
	/**
	 * 收件人
	 */
	@SerializedName("receiver")
	private String orderAccess = "";
	/**
	 * 订单状态
	 */
	@SerializedName("orderStatus")
	private String orderState = "";
	
	/**
	 * 支付方式
	 */
	@SerializedName("payMethod")
	private String payType ="";
	
	/**
	 * 支付方式ID
	 */
	@SerializedName("payMethodId")
	private String payMethodId = "";

	/**
	 * 总金额
	 */
	@SerializedName("totalPay")
	private String totalPrice = "";
	/**
	 * 暂缓理由
	 */
	@SerializedName("susReason")
	private String suspendedReason = "";
	/**
	 * 积分抵扣 ！= 0 显示积分抵扣
	 */
	@SerializedName("pointPay")
	private String pointPay = "";
	/**
	 * 如果可以支付才显示
	 */
	@SerializedName("canPay")
	private int canPay = 0 ;
	/**
	 * 能否取消
	 */
	@SerializedName("canCancel")
	private int canCancel = 0;

	/**
	 * No initializer, so a missing key leaves 0.
	 */
	@SerializedName("payStatus")
	private int payStatus;
	
	@SerializedName("hasLogistics")
	private int hasLogistics = 0;//0 无物流 1 有物流
	


	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setOrderAccess(String orderAccess) {
		this.orderAccess = orderAccess;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public void setCanCancel(int canCancel) {
		this.canCancel = canCancel;
	}

	public void setCanPay(int canPay) {
		this.canPay = canPay;
	}

	public void setPointPay(String pointPay) {
		this.pointPay = pointPay;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}


	public void setFirstProductName(String firstProductName) {
		this.firstProductName = firstProductName;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public void setPayMethodId(String payMethodId) {
		this.payMethodId = payMethodId;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	public void setSuspendedReason(String suspendedReason) {
		this.suspendedReason = suspendedReason;
	}

	/**
	 * Filled from the server's orderId key.
	 */
	public String getOrderNumber() {
		return orderNumber;
	}

	public String getOrderTime() {
		return orderTime;
	}

	/**
	 * Filled from the server's receiver key.
	 */
	public String getOrderAccess() {
		return orderAccess;
	}

	/**
	 * Raw status code string; getOrderStateStr gives the display text.
	 */
	public String getOrderState() {
		return orderState;
	}
	
	
	/**
	 * Compares the status code as a string, so "1" through "11" map to resource texts and any
	 * other code, including empty or null, returns null; for example "07" returns null, not the
	 * shipped text.
	 */
	public String getOrderStateStr(Context context) {
		if ("1".equals(orderState)) {//待处理
			return context.getResources().getString(R.string.orderform_title_waitpro);
		} else if ("2".equals(orderState)) { //待收款
			return context.getResources().getString(R.string.orderform_status_daishoukuan);
		} else if ("3".equals(orderState)) { //已确认
			return context.getResources().getString(R.string.orderform_status_yiqueren);
		} else if ("4".equals(orderState)) { //已挂起
			return context.getResources().getString(R.string.orderform_status_yiguaqi);
		} else if ("5".equals(orderState)) { //已取消
			return context.getResources().getString(R.string.orderform_status_yiquxiao);
		} else if ("6".equals(orderState)) { //待付款
			return context.getResources().getString(R.string.orderform_title_waitpay);
		} else if ("7".equals(orderState)) { //已发货
			return context.getResources().getString(R.string.orderform_title_shipped);
		} else if ("8".equals(orderState)) { //已完成
			return context.getResources().getString(R.string.orderform_title_finish);
		} else if ("9".equals(orderState)) { //已退货
			return context.getResources().getString(R.string.orderform_status_yituihuo);
		} else if ("10".equals(orderState)) { //已合并
			return context.getResources().getString(R.string.orderform_status_yihebing);
		} else if ("11".equals(orderState)) { //已同步
			return context.getResources().getString(R.string.orderform_status_yitongbu);
		} else {
			// Callers must handle null here, unlike OrderDetilBean.getOrderStateStr, which returns
			// the raw code.
			return null;
		}
	}

	

	/**
	 * Filled from the server's payMethod key; payMethodId carries the separate id.
	 */
	public String getPayType() {
		return payType;
	}
	

	/**
	 * The totalPay value kept as text, unparsed.
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	public String getSuspendedReason() {
		return suspendedReason;
	}



	public int getCanPay() {
		return canPay;
	}

	public int getCanCancel() {
		return canCancel;
	}

	public String getPointPay() {
		return pointPay;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public String getFirstProductName() {
		return firstProductName;
	}
	public String getPayMethodId() {
		return payMethodId;
	}
	public int getHasLogistics() {
		return hasLogistics;
	}
	public void setHasLogistics(int hasLogistics) {
		this.hasLogistics = hasLogistics;
	}
	
	
}
