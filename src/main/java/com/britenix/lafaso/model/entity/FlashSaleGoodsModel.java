/*
 * Flat product record for flash-sale listings, with public fields that views read directly.
 * Several states are stored as int or string codes, and the helper methods turn them into
 * booleans: beauty "1", isAntiBrushed 1 and addCartStatus 1 each mean true, and every other value
 * means false.
 */
package com.britenix.lafaso.model.entity;

import android.text.TextUtils;

import com.britenix.lafaso.search.model.entity.GoodsPms;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleGoodsModel {

    /**
     * Passed to MakeupActivity as a string through String.valueOf.
     */
    public long vendorProductId;
    public String sn;

    public String productName;
    public ArrayList<String> middleImage;

    /**
     * The list cell passes this through ImageUrlUtil.getImageUrl before handing it to the makeup
     * screen.
     */
    public String image;
    public String pmsActivityTips;
    public String imagePrefixURL;
    public String discount;

	/**
	 * saleout: true代表商品已经售罄，无论任何原因，当前商品已经无法购买。<br>
	 * saleout: false代表商品未售罄，可以购买。
	 */
	public boolean saleOut;

    /**
     * antibrushed : 1 是防刷的。<br>
     * antibrushed : 0 不是防刷的。
     */
    public int isAntiBrushed;

    /**
     * addCartStatus : 0 加入购物车的按钮是无效的（灰色的）。<br>
     * addCartStatus : 1 加入购物车的按钮是可用的（颜色加深的）。
     */
    public int addCartStatus;

    /**
     * 当前可以购买的数量的下限。
     */
    public int buyNumMin;

    /**
     * 当前可以购买的数量的上限。
     */
    public int buyNumMax;

    /** favorite: true 当前商品是收藏的；favorite: false 当前商品不是收藏的 */
    public boolean favorite;

    /** 是否Hitao商品 */
    public boolean hiTao;

    /** 配送方式 */
    public String dcImageURL;

    public String brandId;
    public String brandName;
    /**
     * When non-empty, the list cell shows it in bold in front of productName.
     */
    public String brandStoreName;
    public String brandStoreSn;
    public String targetDeliveryDate;
    public String deliveryTime;
    public String afterSaleInstruction;

    public String name;
    public String gid;
    public String sizeTableHtml;
    public String weight;
    public String sellTimeFrom;
    public String sellTimeTo;
    public ArrayList<String> smallImage;
    public ArrayList<String> warehouses;
    public ArrayList<String> largeImage;
    public String newCatId;
    public String imgPre;
    public ArrayList<String> descriptions;

    public String categoryName;
    public List<LabelModel> labels;
    public String agio;
    public String marketPrice;
    public String jalsaliaPrice;
    public List<SuperScriptModel> superScripts;
    /**
     * The list cell reads typeId from up to three entries to pick its tag views.
     */
    public List<GoodsPms> pmsList;
    public String beauty;

    // 商品是否支持美妆
    public boolean isUseBeauty() {
        // A null or empty beauty, or any value other than "1" such as "0" or "true", gives false.
        if (TextUtils.isEmpty(beauty)) {
            return false;
        }
        if (beauty.equals("1")) {
            return true;
        }
        return false;
    }

    public String offShelf;

    /**
     * Shares its name with the int field, which Java allows; only exactly 1 gives true.
     */
    public boolean isAntiBrushed() {
        return isAntiBrushed == 1;
    }

    /**
     * True only when addCartStatus is 1, matching the enabled state in the field's comment.
     */
    public boolean isAddCart() {
        return addCartStatus == 1;
    }
}
