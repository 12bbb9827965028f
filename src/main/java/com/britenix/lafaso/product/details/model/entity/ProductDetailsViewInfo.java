/*
 * Pairs a view type number with its data object.
 */
package com.britenix.lafaso.product.details.model.entity;

public class ProductDetailsViewInfo {
    public int mType;
    public Object mData;
}
