/*
 * Settlement-center request. Its data carries the address, voucher amount and payment method,
 * which is -100 until set, plus a wallet source read at construction.
 */
package com.pelneria.mobile.settlement;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;

public class SettlementRequest extends SettlementBaseRequest {

	public SettlementRequest() {
		super(LFProperty.PELNERIA_SETTLEMENTCENTER_URL);
	}

	public DataItem data = new DataItem();

	public class DataItem {
		public long shippingInfoId;
		public String voucherMoney;
		public int paymentMethod = -100;
		public String walletSource = LFAccountManager.getAlipayWalletSource();
	}
}
