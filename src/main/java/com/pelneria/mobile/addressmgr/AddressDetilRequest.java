/*
 * POST request that saves one address to the given endpoint. It captures the current user's id and
 * login token when it is built; the caller sets the command code and fills in the address fields.
 */
package com.pelneria.mobile.addressmgr;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

public class AddressDetilRequest extends BasicRequest{
	public int command;//命令字
	public String userid;//	用户ID
	public String usersign;//用户登录Token
	public String fullname;//收货人姓名
	public String mobile;////	手机号
	public String phone;//电话
	public String email;//	Email
	public String province;//	所在省份
	public String city;//	所在城市
	public String area;//	所在区域
	public String addressdetail;//	详细地址
	public String post;//	邮政编码
	public String idCard;
	public Long addressid;//	收货人ID，如果是更新才加上
	
	public AddressDetilRequest(String urladdr,int command) {
		super(urladdr, "POST");
		this.command = command;
		this.userid = LFAccountManager.getUserId();
		this.usersign = LFAccountManager.getUserSign();
	}

}
