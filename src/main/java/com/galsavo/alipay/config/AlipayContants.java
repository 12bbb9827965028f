/*
 * Holds the string keys, request codes, endpoint and account settings for the Alipay integration.
 * APPID and PARTNER_ID are read by AlipayAuthUtils to build its authorization request.
 */
package com.galsavo.alipay.config;

public class AlipayContants {
	 public static final String SID = "sid";  
	 
	    public static final String DEVICE = "device";  
	 
	    public static final String AlixPay = "AlixPay";  

	    public static final String URL = "URL";

	/*
	 * BASE_ID:容器控件的id
	 */
	    public static final int BASE_ID = 0;
	    
	/*
	 * 支付宝测试环境。
	 */
	    public static final int ALIPAYTYPE_DEV = 0;

	/*
	 * 支付宝正式环境。
	 */
	    private static final int ALIPAYTYPE_ONLINE = 1;

	   
	    /**
	     * Fixed at compile time to the online value 1. ALIPAYTYPE_ONLINE is private, so code
	     * outside this class can only compare against ALIPAYTYPE_DEV (0) to tell the two
	     * environments apart.
	     */
	    public static final int ALIPAY_TYPE = ALIPAYTYPE_ONLINE;

	    public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin223_0309.apk";
	    public static final String CHARSET = "charset";
	    public static final String IMEI = "imei";
	    public static final String IMSI = "imsi";
	    public static final String KEY = "key";
	    public static final String PARTNER = "partner";
	    /**
	     * RQF_PAY (1) and RQF_INSTALL_CHECK (2) are distinct integer codes, so any code that
	     * compares them keeps working only while they stay different.
	     */
	    public static final int RQF_INSTALL_CHECK = 2;
	    public static final int RQF_PAY = 1;
	    public static final String SIGN_TYPE = "sign_type";
	    public static final String USER_AGENT = "user_agent";
	    public static final String VERSION = "version";
	    public static final String action = "action";
	    public static final String actionUpdate = "update";
	    public static final String data = "data";
	    public static final String platform = "platform";
	    public static final String sign = "sign";
	    /**
	     * Ampersand separator, kept with the key names above.
	     */
	    public static final String split = "&";

	    public static final String server_url = "https://msp.alipay.com/x.htm";

	    /**
	     * Read by AlipayAuthUtils as its APPID, and PARTNER_ID below as its PID. Changing these
	     * changes every authorization request.
	     */
	    public static final String APPID = "YOUR_ALIPAY_APP_ID";
	    /**
	     * 合作者身份ID
	     */
	    public static final String PARTNER_ID = "YOUR_ALIPAY_PARTNER_ID";

	//签约支付宝账号或卖家支付宝帐户（即卖家账号）
	    public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";

	//商户私钥
	    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	//支付宝公钥
        public static final String RSA_PUBLIC = "";
	
}
