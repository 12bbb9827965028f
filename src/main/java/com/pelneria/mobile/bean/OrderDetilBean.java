/*
 * Holds one order's full detail: delivery address, contact, status, shipping and payment method,
 * invoice, remarks, amounts, product, gift and payment lists, logistics entries and action flags.
 * It implements Serializable so the whole object, lists included, can be passed as one value.
 * Serializing it needs every list element type to be Serializable too, which LogisticBean is. All
 * members are plain accessors except getOrderStateStr, which turns the status code into display
 * text.
 */
package com.pelneria.mobile.bean;

import android.content.Context;

import com.britenix.lafaso.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetilBean  implements Serializable{
	
	
	/**
	 * Fixed so a stream written by one build reads in another while the value stays the same;
	 * changing it makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 4711303478283062529L;
	/**
	 * Result code and message carried alongside the detail fields.
	 */
	private String code;
	private String msg;
	/**收货地址信息**/
	private String province;
	private String city;//城市
	private String area;
	private String email;
	private String usedCoupon;
	private String voucherInfo;
	/**
	 * Primitive boolean, so it reads false until set.
	 */
	private boolean overSea;//是否是跨境
	
	public String getVoucherInfo() {
		return voucherInfo;
	}

	public void setVoucherInfo(String voucherInfo) {
		this.voucherInfo = voucherInfo;
	}
	
	
	/**
	 * Starts empty rather than null, unlike most other string fields here, which stay null until
	 * set.
	 */
	private String telephone = "";

	public void setCity(String city) {
		this.city = city;
	}
	public boolean isOverSea() {
		return overSea;
	}

	public void setOverSea(boolean overSea) {
		this.overSea = overSea;
	}
	
	public String getTelephone() {
		return telephone;
	}
	private String logisticsName;
	
	private String logisticsPhone;
	
	private String logisticsQuery;
	
	private String logisticsURL;
	
	
	/**
	 * Both accessors pass the list by reference, so edits to the returned list change this bean.
	 */
	private ArrayList<LogisticBean> logisticsBeans;
	
	
	
	
	
	/**
	 * 物流名称
	 */
	public String getLogisticsName() {
		return logisticsName;
	}

	public void setLogisticsName(String logisticsName) {
		this.logisticsName = logisticsName;
	}
	
	public String getLogisticsPhone() {
		return logisticsPhone;
	}

	public void setLogisticsPhone(String logisticsPhone) {
		this.logisticsPhone = logisticsPhone;
	}
	
	public String getLogisticsQuery() {
		return logisticsQuery;
	}

	public void setLogisticsQuery(String logisticsQuery) {
		this.logisticsQuery = logisticsQuery;
	}
	
	public String getLogisticsURL() {
		return logisticsURL;
	}

	public void setLogisticsURL(String logisticsURL) {
		this.logisticsURL = logisticsURL;
	}
	
	public ArrayList<LogisticBean> getLogisticsBeans() {
		return logisticsBeans;
	}

	public void setLogisticsBeans(ArrayList<LogisticBean> logisticsBeans) {
		this.logisticsBeans = logisticsBeans;
	}
	
	
	
	
	
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}


	/**订单的积分使用信息**/
	private String totalPoint = "";
	/**
	 * 使用的优惠券信息
	 */
	public String getUsedCoupon() {
		return usedCoupon;
	}

	public void setUsedCoupon(String usedCoupon) {
		this.usedCoupon = usedCoupon;
	}
	/**
	 * Reached through getOrdered and setOrdered rather than accessors named after the field.
	 */
	private String orderId;//订单
	private String receiver;//收货人
	private String mobile;//手机号码
	private String addr;//地址
	private String zipcode;//邮编
	
	/**订单其他信息**/
	private String orderStatus = ""; //订单状态
	/**
	 * These status, shipping, payment and time fields start empty, so getOrderStateStr returns an
	 * empty string rather than null when no status was set.
	 */
	private String shippingMethod = ""; //配送方式
	private String payMethod = ""; //支付方式
	
	private String orderCreatedTime = "";
	private String sendTime = ""; //配送时间
	
	
	/**发票信息**/
	private String isInInvoice;//是否开发票
	private String invoiceTaitou;//发票抬头
	private String invoiceContent;//开发票内容
	
	/**其他信息**/
	private String bakInfo;//备注信息
	
	/**
	 * Amounts are kept as server text and not parsed.
	 */
	private String totalMoney; //总金额
	/**
	 * A string here, while OrderBean keeps payStatus as an int.
	 */
	private String payStatus; //支付状态
	
	private String payMethodId; //支付方式的ID
	
	/**
	 * 总的下单金额
	 */
	private String totalOrderMoney;
	
	public String getTotalOrderMoney() {
		return totalOrderMoney;
	}

	public void setTotalOrderMoney(String totalOrderMoney) {
		this.totalOrderMoney = totalOrderMoney;
	}

	/**
	 * Null until set; no empty list is created.
	 */
	private ArrayList<OrderDetilProductBean> productList;
	
	/**
	 * 是否可以支付标志
	 */
	private boolean canPayOnMobile = false;
	/**
	 * 是否可以取消
	 */
	private boolean canCancel = false;
	
	/**
	 * 是否允许抽奖
	 */
	private boolean canLuckyDraw = false;
	
	//订单详情中的支付信息
	private ArrayList<OrderDetilPayMethodBean> payMethodBeans;
	//订单中赠送品
	private ArrayList<OrderDetilProductBean> giftList;

	/**
	 * 配送费 
	 */
	private String diliverPay;
	
	/**
	 * 可以修改 显示修改button
	 */
	private boolean canModify;
	
	
	/**
	 * Starts empty, unlike totalMoney and totalOrderMoney, which stay null until set.
	 */
	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getPayMethodId() {
		return payMethodId;
	}

	public void setPayMethodId(String payMethodId) {
		this.payMethodId = payMethodId;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDiliverPay() {
		return diliverPay;
	}

	public void setDiliverPay(String diliverPay) {
		this.diliverPay = diliverPay;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getBakInfo() {
		return bakInfo;
	}

	public void setBakInfo(String bakInfo) {
		this.bakInfo = bakInfo;
	}

	public String getInvoiceTaitou() {
		return invoiceTaitou;
	}

	public void setInvoiceTaitou(String invoiceTaitou) {
		this.invoiceTaitou = invoiceTaitou;
	}

	public String getInvoiceContent() {
		return invoiceContent;
	}

	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}

	public String getIsInInvoice() {
		return isInInvoice;
	}

	public void setIsInInvoice(String isInInvoice) {
		this.isInInvoice = isInInvoice;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getOrderCreatedTime() {
		return orderCreatedTime;
	}

	public void setOrderCreatedTime(String orderCreatedTime) {
		this.orderCreatedTime = orderCreatedTime;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getShippingMethod() {
		return shippingMethod;
	}

	public void setShippingMethod(String shippingMethod) {
		this.shippingMethod = shippingMethod;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public String getOrdered() {
		return orderId;
	}

	public void setOrdered(String ordered) {
		this.orderId = ordered;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	
	public boolean isCanCancel() {
		return canCancel;
	}

	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}

	public ArrayList<OrderDetilProductBean> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<OrderDetilProductBean> productList) {
		this.productList = productList;
	}
	
	/**
	 * Reads the canPayOnMobile flag, which starts false.
	 */
	public boolean canPayOnMobile() {
		return canPayOnMobile;
	}

	public void setCanPayOnMobile(boolean canPayOnMobile) {
		this.canPayOnMobile = canPayOnMobile;
	}
	
	
	

	/**
	 * Starts false; only setCanLuckyDraw turns it on.
	 */
	public boolean canLuckyDraw() {
		return canLuckyDraw;
	}

	public void setCanLuckyDraw(boolean canLuckyDraw) {
		this.canLuckyDraw = canLuckyDraw;
	}

	public boolean isCanModify() {
		return canModify;
	}

	public void setCanModify(boolean canModify) {
		this.canModify = canModify;
	}
	
	
	/**
	 * Returns the stored list itself, so changes made through it are seen by this bean.
	 */
	public ArrayList<OrderDetilPayMethodBean> getPayMethodBeans() {
		return payMethodBeans;
	}

	/**
	 * Replaces the list for this instance only.
	 */
	public void setPayMethodBeans(ArrayList<OrderDetilPayMethodBean> payMethodBeans) {
		this.payMethodBeans = payMethodBeans;
	}


	public ArrayList<OrderDetilProductBean> getGiftList() {
		return giftList;
	}

	/**
	 * Gift items use the same product bean type as productList.
	 */
	public void setGiftList(ArrayList<OrderDetilProductBean> giftList) {
		this.giftList = giftList;
	}
	
	/**
	 * Maps "1" through "11" to resource texts by string comparison; any other code is returned
	 * unchanged, so "12" yields "12" and an unset status yields the empty string.
	 */
	public String getOrderStateStr(Context context) {
		if ("1".equals(orderStatus)) {//待处理
			return context.getResources().getString(R.string.orderform_title_waitpro);
		} else if ("2".equals(orderStatus)) { //待收款
			return context.getResources().getString(R.string.orderform_status_daishoukuan);
		} else if ("3".equals(orderStatus)) { //已确认
			return context.getResources().getString(R.string.orderform_status_yiqueren);
		} else if ("4".equals(orderStatus)) { //已挂起
			return context.getResources().getString(R.string.orderform_status_yiguaqi);
		} else if ("5".equals(orderStatus)) { //已取消
			return context.getResources().getString(R.string.orderform_status_yiquxiao);
		} else if ("6".equals(orderStatus)) { //待付款
			return context.getResources().getString(R.string.orderform_title_waitpay);
		} else if ("7".equals(orderStatus)) { //已发货
			return context.getResources().getString(R.string.orderform_title_shipped);
		} else if ("8".equals(orderStatus)) { //已完成
			return context.getResources().getString(R.string.orderform_title_finish);
		} else if ("9".equals(orderStatus)) { //已退货
			return context.getResources().getString(R.string.orderform_status_yituihuo);
		} else if ("10".equals(orderStatus)) { //已合并
			return context.getResources().getString(R.string.orderform_status_yihebing);
		} else if ("11".equals(orderStatus)) { //已同步
			return context.getResources().getString(R.string.orderform_status_yitongbu);
		} else {
			// Unlike OrderBean.getOrderStateStr, which returns null here, the caller gets the raw
			// code back, or null if setOrderStatus was given null.
			return orderStatus;
		}
	}
	
}
