/*
 * Reply for the prize list: a code, a message and prize entries, each holding a prize name and a
 * date.
 */
package com.pelneria.mobile.shake;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class ShakePrizeListResponse extends BasicResponse{
	public String msg;
	public int code;
	public ArrayList<PrizeList> data;
	
	public static class PrizeList {
		public String prize ;
	    public String date;
	}
}
