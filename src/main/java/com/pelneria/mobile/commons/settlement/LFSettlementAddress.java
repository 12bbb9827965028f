/*
 * Plain holder for a settlement address: its id, detail and contact name.
 */
package com.pelneria.mobile.commons.settlement;

public class LFSettlementAddress {

    public String addressDetail;//详细地址
    public String addressId;//地址ID
    public String username;//联系人
}
