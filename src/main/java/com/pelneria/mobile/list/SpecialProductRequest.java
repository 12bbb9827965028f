/*
 * Builds a POST request for the specials product list with a page size and page number, taking
 * session id, user id and user sign from LFAccountManager when it is built.
 */
package com.pelneria.mobile.list;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 商品列表请求
 *
 */
public class SpecialProductRequest extends BasicRequest {
    public int pageSize;
    public int pageNo;
    public String sessionid;
    public String userid;
    public String usersign;

    /**
     * Unlike ProductRequest, the user id is passed on as returned, with no "0" put in its place.
     */
    public SpecialProductRequest(int pageSize,int pageNo) {
        super(LFProperty.SPECIALS_PRODUCTLIST, "POST");
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.sessionid = LFAccountManager.getSessionId();
        this.userid = LFAccountManager.getUserId();
        this.usersign =  LFAccountManager.getUserSign();
    }

}
