/*
 * Plain data holder for one category, with public fields filled by whatever builds it;
 * subCategories holds nested CategoryModel entries, so categories form a tree.
 */
package com.synerel.sdk.category.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

/**
 * Category info
 */
public class CategoryModel {
    public String categoryId;
    public String name;
    public String desc;
    public String imageURL;
    public String link;
    public ArrayList<CategoryModel> subCategories;
    public boolean isShow;

    public CategoryModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
