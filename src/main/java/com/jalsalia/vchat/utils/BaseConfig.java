/*
 * Holds the chat server hosts, ports and service endpoints in mutable static fields, which start
 * with production values. When isMerge400 is true, the static initializer, and later initTest,
 * point four endpoints at the merged host. initTest switches the fields to test values and sets
 * runType to TEST. Getters read the fields at call time, so initTest affects only calls made after
 * it. Each getter passes its raw value to HttpsUtils (getRedirectUrl, serverHosts or serverPort)
 * and returns that result.
 */
package com.jalsalia.vchat.utils;

import com.synerel.sdk.api.HttpsUtils;

public class BaseConfig {

	/**
	 * Two host lists: the IPs feed getChatServerIps and the names feed getChatServerAddrss. Both
	 * go through HttpsUtils.serverHosts.
	 */
	private static String[] CHAT_SERVER_IPS = { "203.0.113.10" };
	private static String[] CHAT_SERVER_ADDRSS = { "chat.example" };
	private static int CHAT_PORT_443 = 443;
	private static int CHAT_PORT_80 = 80;

	/**
	 * Only initTest changes this value, and getEnv exposes it.
	 */
	private static Env runType = Env.PRODUCT;
	private static String LOGIN_URL = "https://admin.example/interface!getFreeSenderIDandToken.do";
	private static String UPLOAD_URL = "https://queue.example/file/upload.do";
	private static String DOWNLOAD_URL = "https://files.example/";
	private static String EVALUATE_URL = "https://admin.example/interface!saveSatis.do";
	private static String PRODUCT_URL = "https://web.example/WebChat/plus/GoodsAction";
	private static String INQUEUE_URL = "https://queue.example/inq/inQueue.do";
	private static String PUSH_URL = "https://admin.example/interface!updateDeviceToken.do";
	private static String ROBOT_URL_I = "https://web.example/WebChat/chat/robot/robot.html";
	private static String ORDERS_URL = "https://web.example/WebChat/chat/wapchat_order_member.html";
	private static String UPDATE_UMC_FLAG_URL = "https://admin.example/interface!updateUMCFlag.do";
	private static String GET_MEMBER_KEEP_DIALOGUE_CONFIG = "https://admin.example/interface!getOpenCloseFlag.do?key=209";
	private static String CHAT_HISTORY_DETAIL_URL = "https://web.example/WebChat/chat/chat_history_detail.html";
	private static String CUSTOMER_SERVICE = "https://web.example/WebChat/AgentImgAction?channel=";
	private static String CONFIG_URL = "https://admin.example/config/getConfigByCid.do?cid=1204";
	
	/**
	 * Initialized to true and never reassigned in this class, so the static block applies its
	 * overrides when the class loads.
	 */
	private  static boolean isMerge400 = true;
	
	static{
		// Runs once, at class load, after the field initializers above, so these four assignments
		// replace their defaults.
		if(isMerge400){
			UPLOAD_URL ="https://admin.example/file/upload.do";
			PRODUCT_URL = "https://admin.example/WebChat/plus/GoodsAction";
			INQUEUE_URL = "https://admin.example/inq/inQueue.do";
			CUSTOMER_SERVICE = "https://admin.example/WebChat/AgentImgAction?channel=";
		}
	}
	
	/**
	 * Reassigns fields in place, so values callers have already read keep the earlier settings.
	 * The merge block at the end is needed because the reset above puts UPLOAD_URL, PRODUCT_URL
	 * and INQUEUE_URL back on their non-merged hosts.
	 */
	public static void initTest() {
		CHAT_SERVER_IPS = new String[] { "10.199.198.170" };
		CHAT_SERVER_ADDRSS = new String[] { "10.199.198.170" };
		CHAT_PORT_443 = 443;
		CHAT_PORT_80 = 80;
		runType = Env.TEST;
		LOGIN_URL = "https://admin.example/interface!getFreeSenderIDandToken.do";
		// The test upload URL ends in '?', unlike the production one, but the merge block below
		// replaces it while isMerge400 is true.
		UPLOAD_URL ="https://queue.example/file/upload.do?";
		DOWNLOAD_URL = "https://files-test.example/";
		EVALUATE_URL = "https://admin.example/interface!saveSatis.do";
		PRODUCT_URL = "https://web.example/WebChat/plus/GoodsAction";
		INQUEUE_URL = "https://queue.example/inq/inQueue.do";
		PUSH_URL = "https://admin.example/interface!updateDeviceToken.do";
		ROBOT_URL_I = "https://web.example/WebChat/chat/robot/robot.html";
		ORDERS_URL = "https://web.example/WebChat/chat/wapchat_order_member.html";
		UPDATE_UMC_FLAG_URL = "https://admin.example/interface!updateUMCFlag.do";
		GET_MEMBER_KEEP_DIALOGUE_CONFIG = "https://admin.example/interface!getOpenCloseFlag.do?key=209";
		CHAT_HISTORY_DETAIL_URL = "https://web.example/WebChat/chat/chat_history_detail.html";
		CONFIG_URL ="https://admin.example/config/getConfigByCid.do?cid=1204";
		
		if(isMerge400){
			UPLOAD_URL ="https://admin.example/file/upload.do";
			PRODUCT_URL = "https://admin.example/WebChat/plus/GoodsAction";
			INQUEUE_URL = "https://admin.example/inq/inQueue.do";
			CUSTOMER_SERVICE = "https://admin.example/WebChat/AgentImgAction?channel=";
		}
	}

	/**
	 * URL getters compute their result on every call and cache nothing.
	 */
	public static String getLoginUrl() {
		return HttpsUtils.getRedirectUrl(LOGIN_URL);
	}

	public static String getUploadUrl() {
		return HttpsUtils.getRedirectUrl(UPLOAD_URL);
	}

	public static String getDownloadUrl() {
		return HttpsUtils.getRedirectUrl(DOWNLOAD_URL);
	}

	public static String getEvaluateUrl() {
		return HttpsUtils.getRedirectUrl(EVALUATE_URL);
	}

	public static String getProductUrl() {
		return HttpsUtils.getRedirectUrl(PRODUCT_URL);
	}

	public static String getInqueueUrl() {
		return HttpsUtils.getRedirectUrl(INQUEUE_URL);
	}

	public static String[] getChatServerIps() {
		return HttpsUtils.serverHosts(CHAT_SERVER_IPS);
	}

	public static String getPushUrl() {
		return HttpsUtils.getRedirectUrl(PUSH_URL);
	}

	public static Env getEnv() {
		return runType;
	}

	/**
	 * Returns whatever HttpsUtils.serverPort yields for the raw value, not the field directly. The
	 * same holds for getChatPort80.
	 */
	public static int getChatPort443() {
		return HttpsUtils.serverPort(CHAT_PORT_443);
	}

	public static int getChatPort80() {
		return HttpsUtils.serverPort(CHAT_PORT_80);
	}

	public static String getOrdersUrl() {
		return HttpsUtils.getRedirectUrl(ORDERS_URL);
	}

	public static String getRobotUrlI() {
		return HttpsUtils.getRedirectUrl(ROBOT_URL_I);
	}

	public static String getUpdateUmcFlagUrl() {
		return HttpsUtils.getRedirectUrl(UPDATE_UMC_FLAG_URL);
	}
	
	public static String getGetMemberKeepDialogueConfig(){
		return HttpsUtils.getRedirectUrl(GET_MEMBER_KEEP_DIALOGUE_CONFIG);
	}
	/**
	* @Description:获取服务域名
	*/

	public static String[] getChatServerAddrss() {
		return HttpsUtils.serverHosts(CHAT_SERVER_ADDRSS);
	}
	
	public static String getChatHistoryDetailUrl(){
		return HttpsUtils.getRedirectUrl(CHAT_HISTORY_DETAIL_URL);
	}
	/**
	 * This endpoint ends in "channel=" with no value after it.
	 */
	public static String getCustomerService(){
		return HttpsUtils.getRedirectUrl(CUSTOMER_SERVICE);
	}
	
	public static String getConfigUrl(){
	    return HttpsUtils.getRedirectUrl(CONFIG_URL);
	}
}
