/*
 * Request for the favorites service: the constructor copies the current account id, sign, GPS
 * address and area from LFAccountManager, and callers then set pageNo or the command fields.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 我的收藏的请求
 */
public class MyFavoriteRequest extends BasicRequest {

	public int pageNo;

	/**
	 * 用户ID
	 */
	public String userid;

	public String usersign ;

	/**
	 * 用户的ID，未登录时为"0"
	 */
	public String userId;
	
	public String userSign;
	

	/**
	 * 收藏  or 取消收藏
	 */
	public String command;


	/**
	 * 品牌ID或者 属性ID
	 */
	public String favoriteid;

	/**
	 * 产品的ID
	 */
	public String productid;

	public String gpsAddress;

	public String myAreaAddress;
	
	
	public MyFavoriteRequest(String url) {
		super(url);
		
		this.userid =  LFAccountManager.getUserId();
		this.usersign =  LFAccountManager.getUserSign();
		this.gpsAddress =   LFAccountManager.getGpsAddress();
		this.myAreaAddress =  LFAccountManager.getUserLocal();
		
		// A null or empty id is sent as "0" in userId, while userid keeps the raw value; userSign
		// is copied without substitution.
		if (LFAccountManager.getUserId() == null
				|| "".equals(LFAccountManager.getUserId())) {
			userId = "0" ; 
		} else {
			userId = LFAccountManager.getUserId();
		}
		userSign =  LFAccountManager.getUserSign();

	}
}
