/*
 * Status code, message and SaleBrandBean list; unlike the other sale responses, it does not extend
 * BasicResponse.
 */
package com.pelneria.mobile.sale.response;

import com.pelneria.mobile.sale.bean.SaleBrandBean;

import java.util.List;

public class SaleBrandResponse{
    public int code;
    public String msg;
    public List<SaleBrandBean> data;
}
