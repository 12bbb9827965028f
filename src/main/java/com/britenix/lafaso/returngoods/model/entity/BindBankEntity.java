/*
 * One bound bank card; MyBankListAdapter hands each one to a row view.
 */
package com.britenix.lafaso.returngoods.model.entity;

public class BindBankEntity {
    public String cardNo;
    public String cardType;
    public String bankCode;
    public String bankName;
    public String bankFlag;
    public String mblNo;
    public String agrNo;
    public String userName;
    public String userIdNo;
}
