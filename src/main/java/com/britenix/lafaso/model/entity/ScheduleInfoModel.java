/*
 * Brand schedule record whose private fields sit behind getters and setters that only read or
 * assign, with no validation, defaults or copying. Most fields are strings, including the agio and
 * the mobileShowFrom and mobileShowTo pair. The brand id, sale style, brand type and hot-sell flag
 * are ints. The three list fields are raw ArrayLists with no element type, so every element read
 * from them needs a cast.
 */
package com.britenix.lafaso.model.entity;

import java.util.ArrayList;

public class ScheduleInfoModel
{
    /**
     * An int here, whereas FlashSaleGoodsModel keeps brandId as a String and ScheduleModel uses a
     * long bid, so moving ids between these models needs conversion.
     */
    private int    brandId;
    private String brandName;
    private String brandImage;
    private String brandAdvanceImage;
    private String warehouse;
    private String agio;
    private String salePlatform;
    private int    brandSaleStyle;
    private int    brandType;
    private String brandExplanation;
    /**
     * The show window bounds are held as strings; nothing here parses them or checks that from
     * comes before to.
     */
    private String mobileShowFrom;
    private String mobileShowTo;
    /**
     * An int code, not a boolean; this class gives its values no meaning.
     */
    private int    isHotSell;
    /**
     * Raw ArrayList: the compiler cannot check element types, so a wrong cast shows up only at run
     * time as a ClassCastException.
     */
    private ArrayList customImage;
    private ArrayList superScriptList;
    private ArrayList labelList;
    private String    brandStoreSn;
    private String    brandStoreName;
    private String    brandStoreNameEng;

    public String getBrandStoreSn() {
        return brandStoreSn;
    }

    public void setBrandStoreSn(String brandStoreSn) {
        this.brandStoreSn = brandStoreSn;
    }

    public String getBrandStoreName() {
        return brandStoreName;
    }

    public void setBrandStoreName(String brandStoreName) {
        this.brandStoreName = brandStoreName;
    }

    public String getBrandStoreNameEng() {
        return brandStoreNameEng;
    }

    public void setBrandStoreNameEng(String brandStoreNameEng) {
        this.brandStoreNameEng = brandStoreNameEng;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this model.
     */
    public ArrayList getSuperScriptList() {
        return superScriptList;
    }

    /**
     * Stores the given reference without copying; null is accepted and later returned as is.
     */
    public void setSuperScriptList(ArrayList superScriptList) {
        this.superScriptList = superScriptList;
    }

    public ArrayList getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList labelList) {
        this.labelList = labelList;
    }

    public ArrayList getCustomImage() {
        return customImage;
    }

    public void setCustomImage(ArrayList customImage) {
        this.customImage = customImage;
    }



    public int getIsHotSell() {
        return isHotSell;
    }

    public void setIsHotSell(int isHotSell) {
        this.isHotSell = isHotSell;
    }

    public String getMobileShowFrom() {
        return mobileShowFrom;
    }

    public void setMobileShowFrom(String mobileShowFrom) {
        this.mobileShowFrom = mobileShowFrom;
    }

    public String getMobileShowTo() {
        return mobileShowTo;
    }

    public void setMobileShowTo(String mobileShowTo) {
        this.mobileShowTo = mobileShowTo;
    }

    public int getBrandId()
    {
        return brandId;
    }

    public void setBrandId(int brandId)
    {
        this.brandId = brandId;
    }

    public String getBrandName()
    {
        return brandName;
    }

    public void setBrandName(String brandName)
    {
        this.brandName = brandName;
    }


    public String getBrandImage()
    {
        return brandImage;
    }

    public void setBrandImage(String brandImage)
    {
        this.brandImage = brandImage;
    }

    public String getBrandAdvanceImage()
    {
        return brandAdvanceImage;
    }

    public void setBrandAdvanceImage(String brandAdvanceImage)
    {
        this.brandAdvanceImage = brandAdvanceImage;
    }

    public String getWarehouse()
    {
        return warehouse;
    }

    public void setWarehouse(String warehouse)
    {
        this.warehouse = warehouse;
    }


    public String getAgio()
    {
        return agio;
    }

    public void setAgio(String agio)
    {
        this.agio = agio;
    }

    public String getSalePlatform()
    {
        return salePlatform;
    }

    public void setSalePlatform(String salePlatform)
    {
        this.salePlatform = salePlatform;
    }

    public int getBrandSaleStyle()
    {
        return brandSaleStyle;
    }

    public void setBrandSaleStyle(int brandSaleStyle)
    {
        this.brandSaleStyle = brandSaleStyle;
    }

    public int getBrandType()
    {
        return brandType;
    }

    public void setBrandType(int brandType)
    {
        this.brandType = brandType;
    }

    public String getBrandExplanation()
    {
        return brandExplanation;
    }

    public void setBrandExplanation(String brandExplanation)
    {
        this.brandExplanation = brandExplanation;
    }

}
