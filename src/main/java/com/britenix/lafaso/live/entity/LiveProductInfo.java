/*
 * Product list reply holding a total, the products and the ads; viewers see only the first ad.
 */
package com.britenix.lafaso.live.entity;

import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;

import java.util.ArrayList;

public class LiveProductInfo {
    public int total;
    public ArrayList<FlashSaleGoodsInfo> list;
    public ArrayList<LiveADInfo> adList;
}
