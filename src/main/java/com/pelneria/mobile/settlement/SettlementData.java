package com.pelneria.mobile.settlement;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SettlementData {
	public String sessionId;
	public String userId;
	public int payment;
	public int selectPayType;// 当前刷卡状态
	public int isPosSupportRemote;// 刷卡支持服务器是否断开 0：正常 1：网络异常
	public int isSupportRemote;// 支持；不支持服务器是否断开 0：正常 1：网络异常
	public String status;// 错误信息
	public String payWayWords;// 支付方式错误提示
	public boolean isMobileFirst;// 是否是手机端首次购物
	/**
	 * JSON key is isHaiTao; when true, checkFormList refuses to submit while idCard is blank.
	 */
	@SerializedName("isHaiTao")
	public boolean isOversea;// 是否海淘订单 是：true 否:false
	public String idCard; // 身份证号码。 isHaiTao=true时必传入，否则为空
	
	// 订单优惠信息
	public float totalOrderMoney;// 订单总额（已经抵扣优惠券、货到付款费、配送费）
	public float totalPrice;// 总购物金额（没有扣除优惠券或返现）
	public long totalPoint;// 你可以赚的乐蜂币
	public float shoppingMoney;// 购物金额（封装购物车内商品的总金额）
	public ArrayList<PaymentTypeBean> payments;// 支付方式列表

	public String receiver;
	public String address;
	public String mobilephone;
	public String zipcode;
	public long shippingInfoId;
	public String shortAddress;
	public String sendTime;// 配送方式编号
	/**
	 * 1 or 0 from the server; the controller sets it to 0 when the user picks the positive button
	 * of the split prompt.
	 */
	public int needSplit;// 是否需要拆单, 需要:1 不需要:0
	public String shippingMethod;// 配送类型

	public ArrayList<SettementProductBean> productList;

	/**
	 * couponNum and payId are the JSON names for these two fields.
	 */
	@SerializedName("couponNum")
	public int voucherCount;//优惠券的数量
	@SerializedName("payId")
	public String tuiGuangPayID;//推广支付ID

	public String invoiceTaitou;
	public String invoiceContent;

	public float diliverPrice;
}
