/*
 * Flat place record linked to its parent by id, with an optional postcode.
 */
package com.pelneria.mobile.addressmgr;

/**
 * 地址的实例
 */
public class AddressInstance {
	public String id;

	public String parentId;

	public String name;

	// 邮编
	public String postCode;
}
