/*
 * The same four brand fields as FavBrandInfoList, without the schedule list.
 */
package com.britenix.lafaso.favorite.entity;

public class FavBrandTitleInfo {
    public
    String brandStoreSn;
    public
    String brandName;
    public
    String brandNameEng;
    public
    String brandLogoFull;
}
