/*
 * Holds one account name; LoginFragment adds one of these for each distinct successful login to
 * the cached account history.
 */
package com.britenix.lafaso.session.model.entity;

/**
 * 登录过的账号名（账号历史）
 */
public class AccountName {
	private String account;

	public AccountName() {
	}

	public AccountName(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
