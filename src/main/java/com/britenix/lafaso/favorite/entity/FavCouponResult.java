/*
 * Pairs a FavoriteBrandResult with a RedPacketBindResult, each carrying its own msg and code.
 */
package com.britenix.lafaso.favorite.entity;

public class FavCouponResult {
    public
    FavoriteBrandResult favBrandResult;
    public
    RedPacketBindResult redPacketBindResult;
}
