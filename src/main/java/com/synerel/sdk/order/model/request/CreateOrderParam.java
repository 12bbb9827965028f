package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * @ClassName: CreateOrderParam
 * @Description: 创建真正订单时 的 api 请求参数 model
 */
public class CreateOrderParam extends VipBaseSecretParam {
	/**
	 * 领取优惠券id
	 */
	public String favourableId;

	/**
	 * Every field here is a plain public String; the shown code sets no format or non-null rule
	 * for any of them.
	 */
	public String brandCoupon;

	/**
	 * 优惠券类型
	 */
	public String couponType;

	/**
	 * 支付方式id
	 */
	public String payId;

	/**
	 * 支付方式类型
	 */
	public String payType;

	/**
	 * 发票数据
	 */
	public String invoice;

	/**
	 * 发票类型
	 */
	public String invoiceType;

	/**
	 * 收货地址
	 */
	public String addressId;

	/**
	 * 配送warehouse
	 */
	public String warehouse;

	public String passCode;

	/*积分支付标记*/
	public String unionMark;

	/**
	 * 区分订单来源
	 */
	public String source;

	/**
	 * 支付方式
	 */
	public String paymentWay;
}
