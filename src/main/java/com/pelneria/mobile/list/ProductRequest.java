/*
 * Holds the query fields for a cached GET product-list request, and fills location and user
 * credentials from LFAccountManager when the object is created.
 */
package com.pelneria.mobile.list;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

public class ProductRequest extends BasicRequest {
    public String wd;
    public String sortId;// 排序
    public String pageNo;// 页数；
    public String pageSize;// 每页的数量
    public String brandId;// 品牌分类ID
    public String price;// 价格分类ID
    public String xilieId;// 系列分类ID
    public String spec;// 规格
    public String param;// 其他参数(是否有货等 )

    /**
     * Both location values are read once, when the request is built, so a later location change
     * needs a new request.
     */
    public String gpsAddress = LFAccountManager.getGpsAddress();
    public String myAreaAddress = LFAccountManager.getUserLocal();



    public String userId;
    public String userSign;

    public String sessionid;



    public ProductRequest(String urladdr) {
        super(urladdr, "GET");
        // A missing or empty user id is sent as "0".
        if(LFAccountManager.getUserId() == null || "".equals(LFAccountManager.getUserId()))
            userId = "0";
        else
            userId=LFAccountManager.getUserId();

        setNeedCache(true);// 设置可以缓存
        userSign=LFAccountManager.getUserSign();
    }

}
