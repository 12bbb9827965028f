/*
 * Flat record for one recommended product; its ids, prices and ratio are all kept as unparsed
 * strings.
 */
package com.britenix.lafaso.product.details.model.entity;

public class ProductRecommendInfo {

    public  String id;
    public  String name;
    public  String marketPrice;
    public  String salePrice;
    public  String skuid;
    public  String skuNum;
    public  String imageUrl;
    public  String priceImageUrl;
    public  String type;
    public  String ratio;
    public  String specPrice;
}
