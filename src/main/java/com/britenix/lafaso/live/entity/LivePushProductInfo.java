/*
 * Product pushed to viewers; gid identifies it for comparison and, with brandId, for opening the
 * cart.
 */
package com.britenix.lafaso.live.entity;

public class LivePushProductInfo {
    public String gid;
    public String brandId;
    public String image;
    public String brandStoreName;
    public String productName;
    public String jalsaliaPrice;
    public String sizeId;
}
