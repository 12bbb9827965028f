/*
 * Parses a payment reply whose code arrives as a JSON string. It rewrites the code as an integer
 * before handing the JSON to the inherited fromjson.
 */
package com.pelneria.mobile.commons.pay.bankunion;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BankUnionPayResponse extends BasicResponse{
	
	/**
	 * Holds -1 until a parse assigns it.
	 */
	public int code = -1;
	public ArrayList<TNObject> data;
	public String msg;
	

	@Override
	public BasicResponse fromjson(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			String returnCode = jsonObj.getString("code");
			jsonObj.remove("code");
			jsonObj.put("code", Integer.valueOf(returnCode));
			// Assigns the parameter, which shadows the data field. For example {"code":"0"} is
			// passed on as {"code":0}.
			data = jsonObj.toString();
		} catch (JSONException e) {
			// On a JSONException the original text reaches super.fromjson unchanged.
			e.printStackTrace();
		}
		return super.fromjson(data);
	}

	public static class TNObject{
		
		public String transactionNumber;
		
	}
}
