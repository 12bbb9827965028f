/*
 * Plain data holder for a shake page reply: a code, a message and a list of items, each carrying
 * point and free-use fields and a prize list.
 */
package com.pelneria.mobile.shake;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class ShakePageResponse extends BasicResponse{
	
	   public String msg;
	   public int code;
	   public ArrayList<ShakeItem> data;
	   
	   public static class ShakeItem {
		    public String point;
		    public int freeOfDay;
		    public int pointOfShake;
		    public String free;
		    public ArrayList<PrizeList> prizeList;
		}
		
			public static class PrizeList {
		    public String prize ;
		    public String date;
		}
}
