/*
 * Voucher check result; on code 0 the first data entry becomes the amount.
 */
package com.pelneria.mobile.voucher;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class ValidVoucherResponse extends BasicResponse {
    public int code; //后台返回码，0 为成功
    public String msg;
    public ArrayList<String> data;
}
