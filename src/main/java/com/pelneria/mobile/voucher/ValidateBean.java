/*
 * Holds a validation message, a success flag and an amount as strings; getisSuc reports success
 * only when the stored flag equals "1".
 */
package com.pelneria.mobile.voucher;

public class ValidateBean {
	private String flg;
	private String isSuc;
	private String voucherMoney;
	
	public String getFlg() {
		return flg;
	}
	public void setFlg(String flg) {
		this.flg = flg;
	}
	public String getVoucherMoney() {
		return voucherMoney;
	}
	public void setVoucherMoney(String voucherMoney) {
		this.voucherMoney = voucherMoney;
	}
	public boolean getisSuc() {
		return isSuc.equals("1");
	}
	public void setIsSuc(String isSuc) {
		this.isSuc = isSuc;
	}

}
