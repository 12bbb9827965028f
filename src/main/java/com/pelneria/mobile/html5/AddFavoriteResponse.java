/*
 * Reply shape for the add-favorite call: status code, message and a list of uid/flg entries.
 */
package com.pelneria.mobile.html5;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class AddFavoriteResponse extends BasicResponse {

	public ArrayList<AddFavoriteBean> data;
	public int code;
	public String msg;

	public static class AddFavoriteBean {
		public long uid;
		public String flg;
	}
}
