/*
 * Holds one row of the brand list as plain bean fields with getters and setters. The bid, name,
 * logo and first spell describe a brand, the type tells which kind of row this is, and hotBrands
 * carries the advert items.
 */
package com.britenix.lafaso.model.entity;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

import java.util.ArrayList;

/**
 * One row of the brand list: a brand (type 0) or the hot-brand advert row (type 1).
 */
public class SortBrandModel {

    private long bid;
    private String name;
    private String brandStoreLogo;
    private String firstSpell;
    private int type;
    /**
     * Stays null until setHotBrands is called, so code reading a row built without it gets null
     * here.
     */
    private ArrayList<AdvertisementItem> hotBrands;

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandStoreLogo() {
        return brandStoreLogo;
    }

    public void setBrandStoreLogo(String brandStoreLogo) {
        this.brandStoreLogo = brandStoreLogo;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<AdvertisementItem> getHotBrands() {
        return hotBrands;
    }

    public void setHotBrands(ArrayList<AdvertisementItem> hotBrands) {
        this.hotBrands = hotBrands;
    }
}
