package com.pelneria.mobile.voucher;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * Description:我的代金券列表
 */
public class VoucherRequest extends BasicRequest {

	public int type;
	/**
	 * 请求来源17
	 */
	public int orderSource;

	public String username;
	/**
	 * 用户的唯一标识
	 */
	public String userid;
	/**
	 * 客户端缓存的usersign
	 */
	public String usersign;
	/**
	 * 客户端的sessionid
	 */
	public String sessionid;
	/**
	 * 客户端的区域标识
	 */
	public String userArea;

	/**
	 * @param t_type
	 *            代金券列表类型
	 */
	public VoucherRequest(int t_type) {
		// The request is posted to PELNERIA_MYVOUCHER. Account fields are read once here, so a
		// request built before a login change keeps the old values.
		super(LFProperty.PELNERIA_MYVOUCHER, "POST");
		this.userid = LFAccountManager.getUserId();
		this.usersign = LFAccountManager.getUserSign();
		this.type = t_type;
		// Every request uses 17 as the source.
		this.orderSource = 17;
		username = LFAccountManager.getUserName();
		sessionid = LFAccountManager.getSessionId();
		userArea = LFAccountManager.getUserLocal();
	}
}
