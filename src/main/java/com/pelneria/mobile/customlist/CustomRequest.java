/*
 * Holds the GET parameters for one custom product-list page: the list id, page, page size and sort
 * code that CustomListActivity sets before each send, plus the user id ("0" when missing or
 * empty), sign and locations read from LFAccountManager at construction.
 */
package com.pelneria.mobile.customlist;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 自定义商品请求
 */
public class CustomRequest extends BasicRequest {

	public CustomRequest(String urladdr) {
		super(urladdr, "GET");

		if(LFAccountManager.getUserId()!=null&&!"".equals(LFAccountManager.getUserId())){
			userId = LFAccountManager.getUserId();
		}else{
			userId = "0";
		}
		userSign = LFAccountManager.getUserSign();
	}

	public String id;
	// 每页应该传的参数
	public String page;
	public String per_page;
	public String orderby;
	public String imgsize;
	public String userId;
	public String userSign;
	/** 用户定位的地点 gps定位 我的地址 */
	public String gpsAddress = LFAccountManager.getGpsAddress();
	public String myAreaAddress = LFAccountManager.getUserLocal();
}
