/*
 * Validation result holding flg, voucherMoney and isSuc as strings.
 */
package com.pelneria.mobile.mylefeng;

public class MyValidateBean {

	private String flg;
	
	private String voucherMoney ;  
	
	
	private String isSuc ;
	
	
	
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
		// True only when isSuc equals "1"; setIsSuc must have been called first, since equals is
		// called on the field.
		return  isSuc.equals("1")?true:false ;
	}

	public void setIsSuc(String isSuc) {
		this.isSuc = isSuc;
	}


}
