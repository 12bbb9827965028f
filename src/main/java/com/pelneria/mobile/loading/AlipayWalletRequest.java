/*
 * Holds the POST parameters for logging in with an Alipay wallet auth code; LoadingActivity copies
 * them from its launch intent.
 */
package com.pelneria.mobile.loading;

import com.pelneria.mobile.commons.data.BasicRequest;

public class AlipayWalletRequest extends BasicRequest{
    public String alipay_user_id;
    public String app_id;
    public String auth_code;
    public String version;
    public String source;
    public String isLogin;
	public String alipay_client_version;
    public AlipayWalletRequest(String url) {
        super(url,"POST");
    }
}
