/*
 * Plain data holder for one category. Every field, including priority, productSum and status, is
 * held as a String, and the class has no methods.
 */
package com.pelneria.mobile.category;

/**
 * 分类新版本数据对象
 */
public class CategoryItem {

    public String id;
    public String name;
    public String descName;
    public String iconurl;
    public String nextDireName;
    public String priority;
    public String parentPDirectoryId;
    public String orgCode;
    public String productSum;
    public String brandId;
    public String status;

}
