/*
 * Plain holder for an ssid and a verification code string.
 */
package com.britenix.lafaso.model.entity;

public class VerifyCodeModel {
	public String ssid;
	public String code;

}
