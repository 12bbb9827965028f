/*
 * Sale public header response holding a status code, a message and an ArrayList of SaleBrandBean
 * entries, extending BasicResponse.
 */
package com.pelneria.mobile.sale.response;

import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.sale.bean.SaleBrandBean;

import java.util.ArrayList;

public class SalePublicHeaderResponse extends BasicResponse{
    public int code;
    public String msg;
    public  ArrayList<SaleBrandBean> data;
}
