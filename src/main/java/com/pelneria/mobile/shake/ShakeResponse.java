/*
 * Reply to a shake: a code, a message and a list of results, each with points, prize text, prize
 * type and a validity date.
 */
package com.pelneria.mobile.shake;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class ShakeResponse extends BasicResponse {
	public int  code;
	public String msg;
	public ArrayList<PrizeItem> data;
	
	public static class PrizeItem{
		public String point;
		public int  usedPoint;
		public String prize;
		public String free;
		public int result;
		public String validDate;
		public int prizeType;
	}
}
