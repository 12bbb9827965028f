/*
 * Extends the SDK create-order parameters with a payment password, pollen captcha and usage
 * fields, further order fields and invoice details such as tax id and phone. All of these are
 * public fields that callers set before the request is sent.
 */
package com.britenix.lafaso.order.model.request;

import com.synerel.sdk.order.model.request.CreateOrderParam;

public class PelneRiaCreateOrderParam extends CreateOrderParam {

	/**
	 * 支付密码
	 */
	public String password;

	/**
	 * 花粉验证码
	 */
	public String pollenCaptchaCode;

	public String pollenSsid;

	/**
	 * 是否使用花粉
	 */
	public int usePollen;

	public int usePurse;

	public String marsCid;

	public String goods;

	/**
	 * 选购数量
	 */
	public String goodsNum;

	// 发票相关参数----------------------------------------------

	/**
	 * 发票税号
	 */
	public String taxId;

	public String invoiceMethod;

	/**
	 * 发票对应手机号
	 */
	public String invoicePhone;

}
