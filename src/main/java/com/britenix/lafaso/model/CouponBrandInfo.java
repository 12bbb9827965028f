/*
 * Holds the id and name of a brand that a coupon applies to.
 */
package com.britenix.lafaso.model;

/***************
 * 品牌分类 适用品牌
 ********/
public class CouponBrandInfo {

    public String bid;

    public String name;
}
