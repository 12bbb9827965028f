package com.pelneria.mobile.voucher;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

/**
 * How many coupons the user can use for the order being settled.
 */
public class CountCouponResponse extends BasicResponse {
	public int code = -1;
	public String msg;
	public ArrayList<CountCoupon> data;

	public static class CountCoupon {
		public int count;

		public int getCount() {
			return count;
		}
	}
}
