/*
 * Revoke request carrying the token, built on VipBaseSecretParam rather than BaseParam.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 注销令牌
 */
public class GetRevokeTokenParam extends VipBaseSecretParam {
	public String token;
}
