/*
 * POST request for the user's voucher list; user id and sign are read from LFAccountManager when
 * it is created, and type picks the list.
 */
package com.pelneria.mobile.voucher;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class MyVoucherRequest extends BasicRequest {
    public String userid = LFAccountManager.getUserId();
    public String usersign = LFAccountManager.getUserSign();
    public int type;// 1:显示各种领券的优惠券；2：显示兑换券

    public MyVoucherRequest(int t_type) {
        super(LFProperty.PELNERIA_MYVOUCHER, "POST");
        this.type = t_type;
    }

}
