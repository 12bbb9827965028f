/*
 * One page of favorite goods plus the server's total; FavFramentProduct shows that total in the
 * tab title on a refresh.
 */
package com.britenix.lafaso.favorite.entity;

import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;

import java.util.ArrayList;

public class FavProductInfo {
    public
    ArrayList<FlashSaleGoodsInfo> products;
    public
    int total;
}
