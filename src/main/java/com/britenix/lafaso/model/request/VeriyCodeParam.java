/*
 * Carries the mid, target mobile number and verificationType strings for a code request.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 发送验证码
 * 
 */
public class VeriyCodeParam extends VipBaseSecretParam{
	
	public String mid;
	public String verificationType;
	public String mobile;
}
