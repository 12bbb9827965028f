/*
 * Holds a product's info, stock and brand together in one object.
 */
package com.britenix.lafaso.product.details.model.entity;

public class ProductDetailsInfo {

    public ProductInfo goods;

    public ProductStock goodsStock;

    public BrandInfo brandInfo;
}
