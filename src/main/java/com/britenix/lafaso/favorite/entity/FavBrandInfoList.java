/*
 * One favorite brand store: its serial, names, logo and the schedules listed under it in the
 * brands tab.
 */
package com.britenix.lafaso.favorite.entity;

import com.britenix.lafaso.model.entity.ScheduleModel;

import java.util.ArrayList;

public class FavBrandInfoList {
    public
    String brandStoreSn;
    public
    String brandName;
    public
    String brandNameEng;
    public
    String brandLogoFull;

    /**
     * Can be null or empty; FavFramentBrand then adds only the brand's header row.
     */
    public
    ArrayList<ScheduleModel> brandList;
}
