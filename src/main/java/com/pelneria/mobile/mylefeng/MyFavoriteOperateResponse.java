/*
 * Reply to a favorite add or remove call: fromjson fills only code and msg from the JSON body, and
 * the other fields keep their defaults.
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.data.BasicResponse;

import org.json.JSONObject;

/**
 * 收藏操作的回复信息。
 */
public class MyFavoriteOperateResponse extends BasicResponse {

	/**
	 * 状态码
	 */
	public String statuscode;

	/**
	 * 收藏的状态
	 */
	public String flg;

	/**
	 * 未成功的原因
	 */
	public String reason;

	/**
	 * 收藏是否成功
	 */
	public int issuccessful;

	/**
	 * 用户id
	 */
	public String uid;

	public String msg;
	
	public int position;

	public int code;

	/**
	 * 解析回应中的code和msg，解析失败时code为-1
	 */
	@Override
	public BasicResponse fromjson(String json) {
		// optInt gives 0 when "code" is absent, so a body without it reads as success; only
		// unparsable JSON yields -1 and "fail".
		try {
			JSONObject root = new JSONObject(json);
			code =  root.optInt("code");
			msg = root.optString("msg");
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
			msg = "fail";
		}

		return this;
	}
}
