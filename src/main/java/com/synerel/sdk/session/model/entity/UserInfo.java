/*
 * Read-only profile data: each field is private, with a getter but no setter or constructor, so
 * fields stay null unless something fills them by reflection, such as a JSON deserializer.
 */
package com.synerel.sdk.session.model.entity;

/**
 * 用户资料
 */
public class UserInfo {
	private String userName;
	private String nickName;
	private String avatar;
	private String bindMobile;
	private String gender;
	private String birthday;
	private SkinInfo skinInfo;

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBindMobile() {
		return bindMobile;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public SkinInfo getSkinInfo() {
		return skinInfo;
	}
}
