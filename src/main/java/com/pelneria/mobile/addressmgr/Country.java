/*
 * Leaf tree level; the only one whose postcode is stored.
 */
package com.pelneria.mobile.addressmgr;

public class Country {
	public String id;
	public String name;
	public String postCode;
}
