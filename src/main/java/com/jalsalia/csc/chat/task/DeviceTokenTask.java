/*
 * Registers or removes this device's push token on the server with one GET. operType "1" registers
 * and includes deviceToken; operType "0" removes and leaves the token out. The result is true only
 * when the reply body is exactly "true"; HTTP_FAILED or any other body gives false.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备Token 激活/注销任务
 */
public class DeviceTokenTask extends AsyncTask<Void, Void, Boolean> {
	private UAAccount account;
	private boolean isDel;
	private String deviceToken;
	private String url;

	public DeviceTokenTask(String url, UAAccount account, boolean isDel,
			String deviceToken) {
		this.url = url;
		this.account = account;
		this.isDel = isDel;
		this.deviceToken = deviceToken;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Map<String, String> httpparams = new HashMap<String, String>();
		httpparams.put("senderId", account.getUa_account_num());
		httpparams.put("token", account.getUa_token());
		httpparams.put("dev", "mb");
		String type = "1";
		if (isDel) {
			type = "0";
		} else {
			httpparams.put("deviceToken", deviceToken);
		}

		httpparams.put("operType", type);

		String res = HttpUtil.httpGet(ChatClient.IS_SSL, url,
				httpparams, 10000, null);

		// Comparing the literals first also maps a null reply to false. Examples: "true" gives
		// true, while "TRUE" or " true" gives false.
		return "HTTP_FAILED".equals(res) ? false : ("true"
				.equals(res) ? true : false);
	}
}
