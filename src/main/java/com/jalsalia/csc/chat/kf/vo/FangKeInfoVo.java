/*
 * Plain holder for one visitor's details, filled by JsonUtil.formatJSON from the visitor-info
 * reply in GetQueueTask. It is passed with the dequeued message to QueueCallBack.getFKFromQueue,
 * possibly as null when that reply fails. All fields are strings, and the accessors neither check
 * nor convert values.
 */
package com.jalsalia.csc.chat.kf.vo;

/**
 * 接入接口返回的访客信息
 */
public class FangKeInfoVo {
	// 访客senderId
	private String clientId;
	// 访客姓名
	private String clientName;
	// 访客会员类型
	private String clientClass;
	// 访客loginname
	private String clientLoginname;
	//会话ID
	private String chatId;
	//产品ID
	private String productId;
	//销售平台
	private String sale_to;
	//访客地址
	private String address;
	//访客来源
	private String sourceKind;
	//入队列时间
	private String inQueueTime;
	//等待时间
	private String waitTime;
	public String getClientId(){
		return clientId;
	}
	public void setClientId(String clientId){
		this.clientId	=	clientId;
	}
	public String getClientName(){
		return clientName;
	}
	public void setClientName(String clientName){
		this.clientName	=	clientName;
	}
	public String getClientClass(){
		return clientClass;
	}
	public void setClientClass(String clientClass){
		this.clientClass	=	clientClass;
	}
	public String getClientLoginname(){
		return clientLoginname;
	}
	public void setClientLoginname(String clientLoginname){
		this.clientLoginname	=	clientLoginname;
	}
	public String getChatId(){
		return chatId;
	}
	public void setChatId(String chatId){
		this.chatId	=	chatId;
	}
	public String getProductId(){
		return productId;
	}
	public void setProductId(String productId){
		this.productId	=	productId;
	}
	public String getSale_to(){
		return sale_to;
	}
	public void setSale_to(String sale_to){
		this.sale_to = sale_to;
	}
	public String getAddress(){
		return address;
	}
	public void setAddress(String address) {
		this.address	=	address;
	}
	public String getSourceKind(){
		return sourceKind;
	}
	public void setSourceKind(String sourceKind){
		this.sourceKind	=	sourceKind;
	}
	/**
	 * The queue-entry time and the wait time are kept as raw strings; no format or unit is parsed
	 * or enforced here.
	 */
	public String getInQueueTime(){
		return inQueueTime;
	}
	public void setInQueueTime(String inQueueTime){
		this.inQueueTime	=	inQueueTime;
	}
	public String getWaitTime(){
		return waitTime;
	}
	public void setWaitTime(String waitTime){
		this.waitTime	=waitTime;
	}
	
}
