/*
 * Static entry points for opening the product details screen from outside this package. Each
 * overload first records a page-enter statistics event for the details page. The brand and goods
 * ids go in as properties, and origin, module and rank go in as the origin payload. It then asks
 * the flow held by ProductDetailsCreator to open the screen. The two overloads record identical
 * statistics and differ only in whether an image URL is passed on to the flow.
 */
package com.britenix.lafaso.product.details;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.common.Cp;

/**
 ***************************************************************
 * 开放给外部的商品详情调用类，注意除统计外不能做别的操作，一切操作在通过创建者获取控制者处理
 ***************************************************************
 */
public class ProductDetails {

    /** 原始数据来源id -- 精华 */
    public static final String ORIGIN_ID_FLASH = "1";
    /** 原始数据来源id -- 母婴 */
    public static final String ORIGIN_ID_MALL = "2";
    /** 原始数据来源id -- 普散货 */
    public static final String ORIGIN_ID_PSUH = "0";

    /** 原始数据来源id -- 购物车 */
    public static final String ORIGIN_ID_CART = "3";
    /** 原始数据来源id -- 购物车_最近浏览 */
    public static final String ORIGIN_ID_CART_RECENT = "7";
    /** 原始数据来源id -- 购物车_历史购物车 */
    public static final String ORIGIN_ID_CART_HISTORY = "8";

    /** 原始数据来源id -- 我的订单 */
    public static final String ORIGIN_ID_ORDER = "4";
    /** 原始数据来源id -- 视频 */
    public static final String ORIGIN_ID_VIDEO = "5";
    /** 原始数据来源id -- 品牌列表 */
    public static final String ORIGIN_ID_PRODUCT_LIST = "6";
    /** 原始数据来源id -- 推荐 */
    public static final String ORIGIN_ID_RECOMMEND = "14";

    /** 原始数据来源 模块id -- 精华、精选 */
    public static final String MODULE_ID_JINGHUA = "1";
    /** 原始数据来源 模块id -- 广告 */
    public static final String MODULE_ID_AD = "2";
    /** 原始数据来源 模块id -- 精选 */
    public static final String MODULE_ID_JINGXUAN = "6";

    /**
     * 在非购物车内在进入商品详情页时调用
     * 
     * @param originId
     *            来源ID。（精华:1 ，母婴:2，普散货:0）
     */
    public static void enterProductDetails(@NonNull Context context, @NonNull String goodId,
            @NonNull String brandId, @NonNull String originId, @Nullable String moduleId,
            @Nullable String goodsRand) {
        // 商品详情 - cp统计
        CpPage page = new CpPage(Cp.page.COMMODITY_DETAIL_PAGE);
        if (page != null) {
            // Properties are built by string concatenation into a JSON object, e.g. brandId 12 and
            // goodId 34 give {"brand_id":"12","goods_id":"34"}.
            CpPage.property(page, "{\"brand_id\":\"" + brandId + "\",\"goods_id\":\"" + goodId
                    + "\"}");
            // moduleId and goodsRand may be null; concatenation then writes the text null inside
            // the quotes, so the event carries "module_id":"null" rather than omitting the key.
            CpPage.setOrigin("{\"origin_id\": \"" + originId + "\", \"module_id\":\"" + moduleId
                    + "\", \"goods_rank\":\"" + goodsRand + "\"}", page);
            CpPage.enter(page);
        }

        // Statistics are recorded before navigation, and the screen start is delegated to
        // whichever flow the creator supplies at this moment, so a replaced flow changes where
        // this call lands.
        ProductDetailsCreator.getProductDetailsFlow().enterCart(context, goodId, brandId);
    }
    
    /**
     * 在非购物车内，进入商品详情页时调用
     */
    public static void enterProductDetails(@NonNull Context context, @NonNull String goodId,
            @NonNull String brandId, @NonNull String originId, @Nullable String moduleId,
            @Nullable String goodsRand, @Nullable String imgUrl) {
        // 商品详情 - cp统计
        CpPage page = new CpPage(Cp.page.COMMODITY_DETAIL_PAGE);
        if (page != null) {
            CpPage.property(page, "{\"brand_id\":\"" + brandId + "\",\"goods_id\":\"" + goodId
                    + "\"}");
            CpPage.setOrigin("{\"origin_id\": \"" + originId + "\", \"module_id\":\"" + moduleId
                    + "\", \"goods_rank\":\"" + goodsRand + "\"}", page);
            CpPage.enter(page);
        }
        
        // Same as the shorter overload, except that imgUrl is forwarded so the flow can pass it to
        // the details activity.
        ProductDetailsCreator.getProductDetailsFlow().enterCart(context, goodId, brandId, imgUrl);
    }
}
