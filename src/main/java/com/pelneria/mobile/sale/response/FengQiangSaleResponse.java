/*
 * Response shape holding a status code, a message and a list of SaleItem entries, on top of
 * BasicResponse.
 */
package com.pelneria.mobile.sale.response;

import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.sale.bean.SaleItem;

import java.util.List;

public class FengQiangSaleResponse extends BasicResponse{
    public int code;
    public String msg;
    public List<SaleItem> data;
}
