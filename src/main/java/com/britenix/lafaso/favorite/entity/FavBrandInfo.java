/*
 * Holds the favorite brand stores, each with its schedules, plus the total count that the brand
 * tab shows in its title.
 */
package com.britenix.lafaso.favorite.entity;

import java.util.ArrayList;

public class FavBrandInfo {
    public
    ArrayList<FavBrandInfoList> brandStoreList;
    public
    int total;
}
