/*
 * Builds a SaleProduct row that shows either fixed tip text or a remaining-time text computed from
 * server and end times.
 */
package com.pelneria.mobile.sale.bean;

import com.pelneria.mobile.commons.utils.TimeUtils;

public class SingleSaleProductTipInfo extends SaleProduct {

	public static final int TYPE_SALE_TIP = 0x84;
	public static final int TYPE_REMAIN_TIME = 0x85;

	/**
	 * This private int hides the inherited public String type field.
	 */
	private int type = 0;
	private long serverTimeMs = 0;
	private long saleEndTime = 0;
	private String tipInfo = null;

	public SingleSaleProductTipInfo(int type, long currentServerTimeMs,
			long endTimeMs) {
		this.type = type;
		serverTimeMs = currentServerTimeMs;
		saleEndTime = endTimeMs;
	}

	public SingleSaleProductTipInfo(int type, String tipInfo) {
		this.type = type;
		this.tipInfo = tipInfo;
	}

	/**
	 * For TYPE_REMAIN_TIME, an end time of 5000 and a server time of 2000 give 3000 ms, so the
	 * result is "剩" followed by TimeUtils.outOverTimeByDHM(3000). A value of 0 or less gets no
	 * prefix.
	 */
	public String getTipInfo() {
		String str = null;
		if (isShowRemainTime()) {
			String msg = "";
			long time = saleEndTime - serverTimeMs;
			if (time > 0) {
				msg += "剩";
			}
			msg += TimeUtils.outOverTimeByDHM(time);
			str = msg;
		} else {
			str = tipInfo;
		}
		return str;
	}

	/**
	 * True only when the type is TYPE_REMAIN_TIME.
	 */
	public boolean isShowRemainTime() {
		boolean flag = false;
		if (type == TYPE_REMAIN_TIME) {
			flag = true;
		}
		return flag;
	}

}
