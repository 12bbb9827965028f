/*
 * Home category entry with display fields and a link; subCategories nests the same type, so
 * categories form a tree.
 */
package com.britenix.lafaso.model.entity;

import java.util.ArrayList;

/**
 * 首页分类model
 */
public class CategoryModel {

    public String name;
    public String imageURL;
    public String desc;
    public String categoryId;
    public String link;
    
    public ArrayList<CategoryModel> subCategories;
    public boolean isShow;

}
