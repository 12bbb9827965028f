package com.pelneria.mobile.voucher;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

/**
 * Whether a coupon (by number and password, or by code) can be used (code 0), with its name and
 * value.
 */
public class ValidCouponInfoResponse extends BasicResponse {
	public int code = -1;
	public String msg;
	public ArrayList<CouponInfo> data;

	public static class CouponInfo {
		public String name;
		public double money;

		public String getName() {
			return name;
		}

		public double getMoney() {
			return money;
		}
	}
}
