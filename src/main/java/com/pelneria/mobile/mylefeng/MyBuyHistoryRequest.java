/*
 * Describes the POST request for the purchase-history endpoint, asking for 20 records on the given
 * page. Login id, signature, GPS address and chosen area are read from LFAccountManager when the
 * request is built. Both lowercase and camel-case id and signature fields are filled.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class MyBuyHistoryRequest extends BasicRequest {
    
	/** 乐蜂ID */
    public String userid = LFAccountManager.getUserId();
    /** 验证ID是否正确 */
    public String usersign = LFAccountManager.getUserSign();
    /** 用户ID */
    public String userId;
    /** 验证ID是否正确 */
    public String userSign;
    /** 记录数 */
    public int pagesize = 20;
    /** 页数 */
    public int pageno;

    /** gps地址 */
    public String gpsAddress;
    /** 用户选择的地址 */
    public String myAreaAddress;

    public MyBuyHistoryRequest(int pageno) {
	super(LFProperty.PELNERIA_BUYHISTORY, "POST");

	this.pageno = pageno;

	gpsAddress = LFAccountManager.getGpsAddress();
	myAreaAddress = LFAccountManager.getUserLocal();
	// A missing login id (null or empty) is sent as "0" in userId, while the lowercase userid
	// keeps the raw value.
	if (LFAccountManager.getUserId() == null || "".equals(LFAccountManager.getUserId())) {
	    userId = "0";
	} else {
	    userId = LFAccountManager.getUserId();
	}
	userSign = LFAccountManager.getUserSign();
    }
}
