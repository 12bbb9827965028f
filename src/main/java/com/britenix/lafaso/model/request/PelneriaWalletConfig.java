package com.britenix.lafaso.model.request;

/**
 * 乐蜂钱包URL配置
 */
public class PelneriaWalletConfig {
	/**验证钱包支付密码*/
	public static final String VERIFY_WALLET_PASSWORD = "https://api.shop.example/neptune/wallet/verify_password/v1";
	/**获取验证码（绑定手机号或分阶段找回钱包密码）*/
	public static final String GET_MOBILE_CAPTCHA = "https://api.shop.example/neptune/user/get_mobile_captcha/v1";
	/**绑定手机号*/
	public static final String BIND_PHONE = "https://api.shop.example/neptune/user/bind_mobile/v1";
	/**设置钱包密码*/
	public static final String UPDATE_PAY_PASSWORD = "https://api.shop.example/neptune/wallet/update_pay_password/v1";

	/**绑定手机/设置密码。修改打款银行卡时发送验证码*/
	public final static String GET_MOBILE_CAPTCHA_RESET_PASSWORD = "VERIFY_PELNERIA_APP_RESET";

	/**忘记支付密码。修改已绑定手机号时发送验证码*/
	public static final String GET_MOBILE_CAPTCHA_FORGET_PASSWORD = "VERIFY_PELNERIA_APP_FORGET_PWD";
}
