/*
 * Extends the SDK UserEntity with login-specific fields such as a login token, an old bound
 * mobile, bound-mobile state, coupon and pollen values and an ssid. It starts from a copy of an
 * existing UserEntity.
 */
package com.britenix.lafaso.session.model.entity;

import com.synerel.sdk.session.model.entity.UserEntity;

public class LoginUserEntity extends UserEntity {

	private String loginToken;

	private String oldBindMobile;
	private boolean hasBoundMobile;
	private int giveCoupon;
	private String givePollen;
	private String ssid;
	public String dongMark;

	/**
	 * Copies the token and secret fields directly and the rest through setters; the fields added
	 * in this class keep their defaults until set.
	 */
	public LoginUserEntity(UserEntity userEntity) {
		this.userToken = userEntity.userToken;
		this.userSecret = userEntity.userSecret;
		super.setSaveTime(userEntity.getSaveTime());
		super.setType(userEntity.getType());
		super.setAuto(userEntity.isAuto());
		super.setUserId(userEntity.getUserId());
		super.setUserName(userEntity.getUserName());
		super.setCreateTime(userEntity.getCreateTime());
		super.setUpdateTime(userEntity.getUpdateTime());
	}

	public String getLoginToken() {
		return loginToken;
	}

	public String getOldBindMobile() {
		return oldBindMobile;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public void setOldBindMobile(String oldBindMobile) {
		this.oldBindMobile = oldBindMobile;
	}

	public boolean isHasBoundMobile() {
		return hasBoundMobile;
	}

	public void setHasBoundMobile(boolean hasBoundMobile) {
		this.hasBoundMobile = hasBoundMobile;
	}

	public boolean isGiveCoupon() {
		// True only when giveCoupon is exactly 1, so 0 or 2 give false.
		return giveCoupon == 1;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getSsid() {
		return ssid;
	}

	public String getDongMark() {
		return dongMark;
	}

	public void setDongMark(String dongMark) {
		this.dongMark = dongMark;
	}

	public String getGivePollen(){
		return  givePollen;
	}
}
