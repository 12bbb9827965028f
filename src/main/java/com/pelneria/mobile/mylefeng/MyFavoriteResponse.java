/*
 * Favorites list reply; code 0 means success, and MyFavoriteFrament reads only data.get(0).
 */
package com.pelneria.mobile.mylefeng;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class MyFavoriteResponse extends BasicResponse {
	/**
	 * 成功回应为0。
	 */
	public int code;
	public String msg;
	
	public ArrayList<FavoriteData> data;
	
	 
}
