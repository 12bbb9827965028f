/*
 * Settlement reply holding a code, a message and a list of settlement data.
 */
package com.pelneria.mobile.settlement;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class SettlementResponse extends BasicResponse {
	public int code;
	public String msg;
	public ArrayList<SettlementData> data;
}
