/*
 * Account summary for the user center; Gson maps "img" to headUrl and "isBindPhone" to
 * bindPhoneNum, and the counts arrive as strings.
 */
package com.pelneria.mobile.mylefeng;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyPelneRiaBean {

	public String type;

	public String userName;

	/**
	 * 积分
	 */
	public String point;

	public String totalPoint;

	@SerializedName("img")
	public String headUrl;

	@SerializedName("isBindPhone")
	public String bindPhoneNum;

	public String favoriteCount;

	public String orderCount;

	public String couponCount;

	public String addressCount;

	/**
	 * 数量
	 */
	public ArrayList<Integer> counts;

	/**
	 * Builds semicolon-separated name=value pairs for logging; counts is not included.
	 */
	@Override
	public String toString() {
		String str = "type="+type+";userName="+userName;
		str += ";totalPoint="+totalPoint+";point="+point;
		str += ";headUrl="+headUrl+";bindPhoneNum="+bindPhoneNum;
		str += ";favoriteCount="+favoriteCount+";orderCount="+orderCount;
		str += ";couponCount="+couponCount+";addressCount="+addressCount;
		return str;
	}

}
