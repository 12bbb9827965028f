/*
 * Holds the token voucher list for MyVoucherActivity's first tab; toString appends that list,
 * printed through TokenBean.toString, to the base response text.
 */
package com.pelneria.mobile.voucher;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class MyVoucherTokenResponse extends BasicResponse {
    public int code;
    public String msg;
    public ArrayList<TokenBean> data;

    @Override
    public String toString() {
        String res = super.toString();
        res += "\ntokenBeans=" + data;
        return res;
    }
}
