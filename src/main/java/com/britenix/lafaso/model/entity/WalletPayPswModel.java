/*
 * Holds an error message and an int failure count defaulting to zero.
 */
package com.britenix.lafaso.model.entity;

public class WalletPayPswModel {
	public String errmsg;
	public int failNum;
}
