/*
 * Signed paging parameters for the history request; requestOrderHistory fills the page fields and
 * the token and secret.
 */
package com.britenix.lafaso.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class HistoryOrderParam extends VipBaseSecretParam{
    public int pageNo;
    public int pageSize;
    
    public HistoryOrderParam(){}
}
