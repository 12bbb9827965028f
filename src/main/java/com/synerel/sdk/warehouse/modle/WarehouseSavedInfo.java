/*
 * Plain holder of a saved warehouse and address selection, exposed as public fields, with no logic
 * of its own.
 */
package com.synerel.sdk.warehouse.modle;

/**
 *  保存的仓库信息
 */
public class WarehouseSavedInfo {
    public String provinceId;
    public String cityId;
    public String cityName;
    public String districtId;
    public String districtName;
    public String streetId;
    public String streetName;
    public String wareHouse;
    public String develiryAreaId;
    public String lbsProvinceName;

    public String shortName;

}
