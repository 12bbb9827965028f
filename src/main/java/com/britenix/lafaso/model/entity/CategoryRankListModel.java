/*
 * Holds one home ranking-list entry: an int id, a name and two image fields.
 */
package com.britenix.lafaso.model.entity;

/**
 * 首页排行榜model
 */
public class CategoryRankListModel {

    public int id;
    public String name;
    public String img;
    public String highImg;
}
