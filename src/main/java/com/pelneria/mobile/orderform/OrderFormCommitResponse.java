/*
 * Parses an order commit reply into an OrderCommitBean: msg and code as strings, plus successTips
 * from the first element of the "data" array when that array exists and is not empty.
 */
package com.pelneria.mobile.orderform;

import com.pelneria.mobile.bean.OrderCommitBean;
import com.pelneria.mobile.commons.data.BasicResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderFormCommitResponse extends BasicResponse {
	public OrderCommitBean commitBean;

	private BasicResponse parser(String data) throws Exception {
		commitBean = new OrderCommitBean();

		JSONObject jsonbObject = new JSONObject(data);

		commitBean.setMsg(jsonbObject.optString("msg"));
		commitBean.setCode(jsonbObject.optString("code"));

		if(jsonbObject.has("data")){
			JSONArray array = jsonbObject.getJSONArray("data");
			if (array.length() > 0) {
				JSONObject json = array.getJSONObject(0);
				//补全数据
				commitBean.setSuccessTips(json.optString("successTips"));

			}
		}
		

		return this;
	}

	@Override
	public BasicResponse fromjson(String data) {
		// Returns this response on success, or null when parsing throws, for example on malformed
		// JSON or when "data" is not an array.
		BasicResponse res = null;
		try {
			res = parser(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	

}
