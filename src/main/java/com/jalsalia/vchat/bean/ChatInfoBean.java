/*
 * Mutable holder for one chat session's state: the user's account, the current agent, session and
 * chat ids, queue position and code, routing channel and source page, robot id, access token, and
 * brand page details. Every field is private with a plain getter and setter, and nothing is
 * checked or derived. Strings start as null and queueIndex starts at 0. OrdersActivity reads the
 * account number, flag and user token from the instance held by ChatService when it builds the
 * orders URL.
 */
package com.jalsalia.vchat.bean;

public class ChatInfoBean {

	/**
	 * When this is null or empty, OrdersActivity requests the orders page with no query parameters
	 * at all.
	 */
	private String accountNum;
	private String accountName;
	private String windowTitle;
	private String currentCSId;
	private String currentCSName; 
	private String pId; //历史id
	private String sId;
	private String chatId;
	private String firstEvaluate;
	private String chatStatus;
	/**
	 * Defaults to 0, so an unset index cannot be told apart from position zero.
	 */
	private int queueIndex;
	private String acsQsId;
	/**
	 * Sent as cih_acs_qs_flag in the orders URL; null is sent as an empty value.
	 */
	private String flag;
	private String acsContent;
	private String queueCode; //排队id
	private String srcChannel; //来源渠道信息，从A渠道转到B渠道的相关信息，（A、B分别对应srcchannel不同值）
	private String srcPage; //接入前页面信息
	private String robotId;
	/**
	 * Sent as cih_access_token in the orders URL; null is sent as an empty value.
	 */
	private String userToken;
	private String brandStoreSN; //品牌特卖场
	
	private String scheduleVendornum;  //当前主页的品牌编号
	private String toVendor;
	private String scheduleIsonsale;  //当前主页的品牌类型
	
	

	public String getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(String accountNum) {
		this.accountNum = accountNum;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getWindowTitle() {
		return windowTitle;
	}

	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;
	}

	public String getCurrentCSId() {
		return currentCSId;
	}

	public void setCurrentCSId(String currentCSId) {
		this.currentCSId = currentCSId;
	}

	public String getCurrentCSName() {
		return currentCSName;
	}

	public void setCurrentCSName(String currentCSName) {
		this.currentCSName = currentCSName;
	}

	/**
	 * Accessor names keep the field's lowercase second letter, as getpId and getsId show.
	 */
	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getFirstEvaluate() {
		return firstEvaluate;
	}

	public void setFirstEvaluate(String firstEvaluate) {
		this.firstEvaluate = firstEvaluate;
	}

	public String getChatStatus() {
		return chatStatus;
	}

	public void setChatStatus(String chatStatus) {
		this.chatStatus = chatStatus;
	}

	public int getQueueIndex() {
		return queueIndex;
	}

	/**
	 * Stores any int, negative values included, with no range check.
	 */
	public void setQueueIndex(int queueIndex) {
		this.queueIndex = queueIndex;
	}

	public String getAcsQsId() {
		return acsQsId;
	}

	public void setAcsQsId(String acsQsId) {
		this.acsQsId = acsQsId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getAcsContent() {
		return acsContent;
	}

	public void setAcsContent(String acsContent) {
		this.acsContent = acsContent;
	}

	public String getQueueCode() {
		return queueCode;
	}

	public void setQueueCode(String queueCode) {
		this.queueCode = queueCode;
	}

	public String getSrcChannel() {
		return srcChannel;
	}

	public void setSrcChannel(String srcChannel) {
		this.srcChannel = srcChannel;
	}

	public String getSrcPage() {
		return srcPage;
	}

	public void setSrcPage(String srcPage) {
		this.srcPage = srcPage;
	}

	public String getRobotId() {
		return robotId;
	}

	public void setRobotId(String robotId) {
		this.robotId = robotId;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getBrandStoreSN() {
		return brandStoreSN;
	}

	public void setBrandStoreSN(String brandStoreSN) {
		this.brandStoreSN = brandStoreSN;
	}

	public String getScheduleVendornum() {
		return scheduleVendornum;
	}

	public void setScheduleVendornum(String scheduleVendornum) {
		this.scheduleVendornum = scheduleVendornum;
	}

	public String getToVendor() {
		return toVendor;
	}

	public void setToVendor(String toVendor) {
		this.toVendor = toVendor;
	}

	public String getScheduleIsonsale() {
		return scheduleIsonsale;
	}

	public void setScheduleIsonsale(String scheduleIsonsale) {
		this.scheduleIsonsale = scheduleIsonsale;
	}

	
	
	
}
