/*
 * Gson maps the response's data array onto changeBeans, which MyVoucherActivity shows on the
 * exchange-voucher tab.
 */
package com.pelneria.mobile.voucher;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class MyVoucherChangeResponse extends BasicResponse {
    public int code;
    public String msg;
    @SerializedName("data")
    public ArrayList<ChangeBean> changeBeans;
}
