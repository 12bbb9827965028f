/*
 * Drives a flash-sale list that pages through special brands first and then featured products,
 * turning each page into BaseAdapterModel rows for the caller's callback. requestData routes each
 * call. A refresh resets paging and fetches brand page 1, with ad rows and a brand title placed in
 * front. Load-more fetches the next brand page until a short page arrives. The short page is
 * merged with product page 1 and delivered as one list, after which load-more fetches only
 * products. The singleton's page counters and flags carry this state between calls, and
 * setAdListData must run before a refresh for its ad rows to appear on page 1.
 */
package com.britenix.lafaso.main.control;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.britenix.lafaso.R;
import com.britenix.lafaso.control.FlashSaleManager;
import com.britenix.lafaso.custom.FlashSaleCreator;
import com.britenix.lafaso.main.adapter.ProductItemType;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.ScheduleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 特卖专场
 */
public class SpecialAdAandBrandAndProductControl implements ProductItemType {

    /**
     * Page size for product requests only; brand requests use PAGE_BRAND_SIZE.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Ad tag placed on every brand row and on the brand title row.
     */
    public static final String AD_ID_BRAND = "1023";//查询特卖列表
    /**
     * Ad tag placed on every product row and on the product title row.
     */
    public final static String AD_ID_PRODUCT = "1026";//精选列表

    /**
     * A brand page with fewer rows than this ends brand paging; for example, 120 returned is less
     * than 500, so product page 1 is fetched and merged in.
     */
    public static final int PAGE_BRAND_SIZE = 500;

    /**
     * Created on first getInstance call; all callers share its paging state and ad rows.
     */
    private static SpecialAdAandBrandAndProductControl sInstance;
    /**
     * Next brand page to request; while it is 1, the ad rows and the brand title are placed in
     * front of the brand rows.
     */
    protected int mPageBrand = 1;//1  第一页
    protected int mPageProduct = 1;
    /**
     * Becomes true once product page 1 has answered; from then on load-more goes only to products,
     * and only a refresh clears it.
     */
    boolean mIsLastPageBrand;

    /**
     * 首页广告位数据
     */
    List<BaseAdapterModel> mAdBaseAdapterModelList = new ArrayList<BaseAdapterModel>();

    private SpecialAdAandBrandAndProductControl() {

    }

    /**
     * Lazily creates the shared instance, so every caller sees the same counters.
     */
    public static SpecialAdAandBrandAndProductControl getInstance() {
        initInstance();
        return sInstance;
    }

    private static void initInstance() {
        if (sInstance == null) {
            sInstance = new SpecialAdAandBrandAndProductControl();
        }
    }

    /**
     * 1.下拉刷新的时候调用这个(isRefresh==true)
     * 1.底部加载更多的时候调用这个
     *
     * @param isRefresh
     * @param callback
     */
    public void requestData(boolean isRefresh, VipAPICallback callback) {
        // Counters are reset before the request so that page 1 is fetched again with its ads and
        // titles.
        if (isRefresh) {
            //1.下拉刷新的时候调用这个
            resetData();
            requestSpecialBrand(callback);
        } else {
            //1.底部加载更多的时候调用这个
            if (!mIsLastPageBrand) {
                requestSpecialBrand(callback);
            } else {
                // Brands were already delivered, so no brand rows are passed to merge.
                requestProduct(null, callback);
            }
        }
    }

    /**
     * 下拉刷新的时候调用这个
     */
    private void resetData() {
        mPageBrand = 1;//第一页
        mPageProduct = 1;
        mIsLastPageBrand = false;
    }

    /**
     * 1.下拉刷新的时候调用这个
     * 2.底部加载更多的时候调用这个(mIsLastPageBrand==false)
     *
     * @param callback
     */
    private void requestSpecialBrand(final VipAPICallback callback) {
        //获取品牌列表
        FlashSaleCreator.getFlashSaleController().getSpecialBrandsList(mPageBrand, PAGE_BRAND_SIZE, FlashSaleManager.TYPE_SPECIAL_BRAND_FLASH, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                List<BaseAdapterModel> baseAdapterModelList = new ArrayList<>();
                try {
                    if (data != null) {
                        // If data is not a List, the cast throws; the catch below turns that into
                        // onFailed with status 0.
                        List<ScheduleModel> result = (List<ScheduleModel>) data;
                        //转换数据
                        if (result != null && !result.isEmpty()) {
                            for (ScheduleModel info : result) {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                adapterModel.setType(TYPE_SPECIAL_BRAND);
                                adapterModel.setAdIdTag(AD_ID_BRAND);
                                adapterModel.setData(info);
                                baseAdapterModelList.add(adapterModel);
                            }
                            // Holds the size of the latest non-empty brand page, not a running
                            // total; empty pages and refreshes leave it unchanged.
                            mBrandCount = result.size();
                        }
                        //第一页添加品牌标题
                        if (mPageBrand == 1 && !baseAdapterModelList.isEmpty()) {
                            BaseAdapterModel adapterModel = new BaseAdapterModel();
                            adapterModel.setType(TYPE_TITLE_BRAND);
                            adapterModel.setData(R.drawable.title_pinpai_img);//暂时这样写
                            adapterModel.setAdIdTag(AD_ID_BRAND);
                            // The title goes to index 0 before the ads are inserted, so it ends up
                            // below them.
                            baseAdapterModelList.add(0, adapterModel);
                        }

                        //第一页添加广告位
                        if (mPageBrand == 1 && mAdBaseAdapterModelList != null && mAdBaseAdapterModelList.size() > 0) {
                            // Resulting order is ad rows, brand title, brands; the ad rows used
                            // are the ones from the last setAdListData call.
                            baseAdapterModelList.addAll(0, mAdBaseAdapterModelList);
                        }

                        //品牌当前页返回的实际个数 <  请求的个数,则品牌加载完毕,开始请求精选商品并与品牌列表一起返回
                        if (result.size() < PAGE_BRAND_SIZE) {
                            requestProduct(baseAdapterModelList, callback);
                        } else {
                            //品牌加载未完毕,mPageBrand ++
                            mPageBrand++;
                            // The page is advanced before delivery, so the next load-more asks for
                            // the following brand page.
                            callback.onSuccess(baseAdapterModelList);
                        }
                    } else {
                        // Null data ends brand paging with an empty list, so no ad rows or brand
                        // title are shown.
                        requestProduct(baseAdapterModelList, callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(new VipAPIStatus(0, "translate fail"));
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // On failure no counter changes, so a retry requests the same brand page.
                callback.onFailed(status);
            }
        });
    }

    /**
     * 特卖列表加载完毕后请求精选商品
     *
     * @param specialBrandList
     * @param callback
     */
    private void requestProduct(final List<BaseAdapterModel> specialBrandList, final VipAPICallback callback) {
        //精选商品
        FlashSaleCreator.getFlashSaleController().getProductList(mPageProduct, PAGE_SIZE, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                try {
                    List<BaseAdapterModel> baseAdapterModelList = new ArrayList<>();
                    //有数据
                    if (data != null) {
                        List<FlashSaleGoodsInfo> result = (List<FlashSaleGoodsInfo>) data;
                        //转换数据
                        if (result != null && !result.isEmpty()) {
                            for (FlashSaleGoodsInfo info : result) {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                //商品类型
                                adapterModel.setType(TYPE_PRODUCT_TWO);
                                //广告部的id
                                adapterModel.setAdIdTag(AD_ID_PRODUCT);
                                adapterModel.setData(info);
                                baseAdapterModelList.add(adapterModel);
                            }
                        }
                        //第一页添加精选标题
                        if (mPageProduct == 1) {
                            if (!baseAdapterModelList.isEmpty()) {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                // The product title reuses the brand-title view type and differs
                                // only in drawable and ad tag.
                                adapterModel.setType(TYPE_TITLE_BRAND);
                                adapterModel.setAdIdTag(AD_ID_PRODUCT);
                                adapterModel.setData(R.drawable.title_jingxuan_img);
                                baseAdapterModelList.add(0, adapterModel);
                            }
                            if (specialBrandList != null && !specialBrandList.isEmpty()) {
                                // Final order on a first merge: ads, brand title, brands, product
                                // title, products.
                                baseAdapterModelList.addAll(0, specialBrandList);
                            }
                            // Set here, so later load-more calls skip brands entirely.
                            mIsLastPageBrand = true;
                        }
                        // Advanced whenever data is non-null, even if the product list was empty.
                        mPageProduct++;//待校验
                    } else {
                        // Null data leaves the product page unchanged, so the next load-more asks
                        // for the same page; on page 1 the brand rows are still delivered.
                        if (mPageProduct == 1) {
                            if (specialBrandList != null && !specialBrandList.isEmpty()) {
                                baseAdapterModelList.addAll(0, specialBrandList);
                            }
                            mIsLastPageBrand = true;
                        }
                    }
                    // May deliver an empty list, for example when a later product page returns
                    // null.
                    callback.onSuccess(baseAdapterModelList);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(new VipAPIStatus(0, "translate fail"));
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * Rebuilds the ad rows from a map of ad id to item list.
     */
    public void setAdListData(Object data) {
        try {
            // Cleared first, so if data is not a Map the cast throws, is caught, and no ad rows
            // remain.
            mAdBaseAdapterModelList.clear();
            Map<String, List<AdvertisementItem>> adMap = (Map<String, List<AdvertisementItem>>) data;
            // Call order sets display order; "713" is shown only when it has at least 3 items, the
            // others need at least 1.
            addItemView(adMap, "713", 3);
            addItemView(adMap, "715");
            // The refresh title row is always added between the "715" and "717" rows, whether or
            // not those ads exist.
            addReFreshTitle();
            addItemView(adMap, "717");
            addItemView(adMap, "719");
            addItemView(adMap, "721");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addItemView(Map<String, List<AdvertisementItem>> adMap, String adId) {
        addItemView(adMap, adId, 1);
    }

    /**
     * Adds one row holding the whole item list for adId, but only when the list has at least
     * minShowSize entries.
     */
    private void addItemView(Map<String, List<AdvertisementItem>> adMap, String adId, int minShowSize) {
        try {
            if (adMap != null && adMap.containsKey(adId)) {
                List<AdvertisementItem> dataList = adMap.get(adId);
                if (dataList != null && dataList.size() >= minShowSize) {
                    //这里对数据进行遍历，并设置frame
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i) != null) {
                            // Each item's frame becomes its index, which changes the items inside
                            // the caller's map.
                            dataList.get(i).frame = i;
                        }
                    }
                    BaseAdapterModel adapterModel = new BaseAdapterModel();
                    // The ad id is parsed as the view type, so "717" becomes type 717; a
                    // non-numeric id would throw and be caught below.
                    adapterModel.setType(Integer.valueOf(adId));//广告Id
                    adapterModel.setData(dataList);//广告数据
                    adapterModel.setAdIdTag(adId);
                    mAdBaseAdapterModelList.add(adapterModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This row carries no data and no ad tag, only its view type.
     */
    private void addReFreshTitle() {
        BaseAdapterModel adapterModel = new BaseAdapterModel();
        adapterModel.setType(TYPE_FLASHSALE_REFRESH_TITLE);
        mAdBaseAdapterModelList.add(adapterModel);
    }

    private int mBrandCount;

    /**
     * Size of the latest non-empty brand page, as set in requestSpecialBrand.
     */
    public int getBrandCount() {
        return mBrandCount;
    }
}
