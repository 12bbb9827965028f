/*
 * Product fields for the details page, plus helpers that turn numeric or string flags into
 * booleans. Other helpers classify the product by its labels and by the type of each promotion
 * entry. Nested classes hold the label, superscript, description and promotion rows kept in the
 * lists.
 */
package com.britenix.lafaso.product.details.model.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo {

    /**
     * Read through isAddCart, where only the value 1 gives true.
     */
    public int addCartStatus;
    public String afterSaleInstruction;
    public String agio;
    public List<String> allImages;
    public String beauty;
    public String brandId;
    public String brandName;
    public String brandStoreName;
    public String brandStoreSn;
    public int buyNumMax;
    public int buyNumMin;
    public String categoryName;
    public String deliveryTime;
    public ArrayList<Descriptions> descriptions;
    public ArrayList<String> detailImage;
    public String discount;
    public String expectDeliveryData;
    public boolean favorite;
    public String gid;
    public boolean hiTao;
    public String image;
    public String imagePrefixURL;
    public String imgPre;
    public int isAntiBrushed;
    public boolean isSquare;
    public ArrayList<Label> labels;
    public ArrayList<String> largeImage;
    public boolean makeUp;
    public String marketPrice;
    public boolean memberDay;
    public ArrayList<String> middleImage;
    public String name;
    public String newCatId;
    public int obtainPollen;
    public ArrayList<PmsInfo> pmsList;
    public String pointDescribe;
    public String pollenTips;
    public String productName;
    public String realBrandId;
    public boolean saleOut;
    public String sellTimeFrom;
    public String sellTimeTo;
    public String sizeTableHtml;
    public ArrayList<String> smallImage;
    public String sn;
    public ArrayList superScripts;
    public long targetDeliveryDate;
    public String verticalImage;
    public String jalsaliaPrice;
    public ArrayList<String> warehouses;
    public String weight;
    /**
     * Starts at zero until a value is assigned.
     */
    public long vendorProductId = 0L;

    public boolean isUseBeauty() {
        // Null or empty yields false; only the exact string "1" counts, so "true" or " 1" is
        // false.
        return !TextUtils.isEmpty(beauty) && beauty.equals("1");
    }

    // 1: 显示防刷单文案
    public boolean isAntiBrushed() {
        // Any value other than 1, including the default 0, is false.
        return isAntiBrushed == 1;
    }

    // 1: 可以添加购物车
    public boolean isAddCart() {
        return addCartStatus == 1;
    }

    // 带有"特卖"标签的商品不是商城商品
    public boolean isMallProduct() {
        // Starts true, so a null or empty label list, or one holding only null entries, keeps the
        // product a mall product. The first label named "特卖" flips it to false and stops the scan.
        boolean isMall = true;
        if (labels != null && labels.size() > 0) {
            for (Label label : labels) {
                if (label != null && label.labelName.equals("特卖")) {
                    isMall = false;
                    break;
                }
            }
        }
        return isMall;
    }

    public class Label {
        public String labelGroupName;
        public String labelName;
    }

    public class SuperScript {
        public String icon;
        public String position;
        public String positionStr;
        public String superscriptId;
        public String title;
    }

    public class Descriptions {
        public String name;
        public String value;
    }

    public class PmsInfo {
        public String activeId;
        public String msg;
        public String type;
        public int typeId;

        public boolean isFree() {
            // Type 4 matches isFree and type 1 matches isBuyGifts; any other typeId matches
            // neither.
            return typeId == 4;
        }

        public boolean isBuyGifts() {
            return typeId == 1;
        }
    }
}
