/*
 * Pages through special brands and then featured products, converting each page into
 * BaseAdapterModel rows for one callback. requestData routes each call. A refresh resets paging
 * and starts at brand page 1, while load-more keeps fetching brand pages until one comes back
 * short. The short brand page is merged with product page 1 into one list, after which only
 * products are paged. The shared singleton's counters and flag carry this state between calls.
 */
package com.britenix.lafaso.main.control;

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

/**
 * 特卖及精选商品
 */
public class SpecialBrandAndProductControl implements ProductItemType {

    /**
     * Used as the page size for both brand and product requests.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Created on first getInstance call; all callers share its paging state.
     */
    private static SpecialBrandAndProductControl sInstance;
    protected int mPageBrand = 1;//1  第一页
    protected int mPageProduct = 1;
    /**
     * Becomes true once product page 1 has answered, switching load-more to products; only a
     * refresh clears it.
     */
    boolean mIsLastPageBrand;

    private SpecialBrandAndProductControl() {

    }

    public static SpecialBrandAndProductControl getInstance() {
        initInstance();
        return sInstance;
    }

    private static void initInstance() {
        if (sInstance == null) {
            sInstance = new SpecialBrandAndProductControl();
        }
    }

    /**
     * 下拉刷新的时候调用这个
     * 底部加载更多的时候调用这个
     *
     * @param isRefresh
     * @param callback
     */
    public void requestData(boolean isRefresh, VipAPICallback callback) {
        // Counters are reset first so brand page 1, with its title, is fetched again.
        if (isRefresh) {
            //下拉刷新的时候调用这个
            resetData();
            requestSpecialBrand(callback);
        } else {
            //加载更多
            if (!mIsLastPageBrand) {
                requestSpecialBrand(callback);
            } else {
                // Brands were already delivered, so nothing is passed to merge.
                requestProduct(null, callback);
            }
        }
    }

    private void resetData() {
        mPageBrand = 1;//第一页
        mPageProduct = 1;
        mIsLastPageBrand = false;
    }

    private void requestSpecialBrand(final VipAPICallback callback) {
        FlashSaleCreator.getFlashSaleController().getSpecialBrandsList(mPageBrand, PAGE_SIZE, FlashSaleManager.TYPE_SPECIAL_BRAND_FLASH, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                try {
                    List<BaseAdapterModel> baseAdapterModelList = new ArrayList<>();
                    if (data != null) {
                        // If data is not a List, the cast throws and the catch reports onFailed
                        // with status 0.
                        List<ScheduleModel> result = (List<ScheduleModel>) data;
                        if (result != null && !result.isEmpty()) {
                            for (ScheduleModel info : result) {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                adapterModel.setType(TYPE_SPECIAL_BRAND);
                                adapterModel.setData(info);
                                baseAdapterModelList.add(adapterModel);
                            }
                        }

                        //第一页添加品牌标题
                        if (mPageBrand == 1 && !baseAdapterModelList.isEmpty()) {
                            BaseAdapterModel adapterModel = new BaseAdapterModel();
                            adapterModel.setType(TYPE_TITLE_BRAND);
                            adapterModel.setData(R.drawable.title_pinpai_img);//暂时这样写
                            // The brand title is added only on page 1 and only when that page has
                            // rows.
                            baseAdapterModelList.add(0, adapterModel);
                        }


                        //返回的实际商品个数<请求的,则加载完毕
                        if (result.size() < PAGE_SIZE) {
                            requestProduct(baseAdapterModelList, callback);
                        } else {
                            mPageBrand++;
                            callback.onSuccess(baseAdapterModelList);
                        }

                    } else {
                        // Null data ends brand paging; products are requested with an empty brand
                        // list.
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
                // No counter changes on failure, so a retry requests the same brand page.
                callback.onFailed(status);
            }
        });
    }

    private void requestProduct(final List<BaseAdapterModel> specialBrandList, final VipAPICallback callback) {
        FlashSaleCreator.getFlashSaleController().getProductList(mPageProduct, PAGE_SIZE, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                try {
                    List<BaseAdapterModel> baseAdapterModelList = new ArrayList<>();
                    if (data != null) {
                        List<FlashSaleGoodsInfo> result = (List<FlashSaleGoodsInfo>) data;
                        if (result != null && !result.isEmpty()) {
                            for (FlashSaleGoodsInfo info : result) {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                adapterModel.setType(TYPE_PRODUCT_TWO);
                                adapterModel.setData(info);
                                baseAdapterModelList.add(adapterModel);
                            }
                        }

                        //第一页添加精选标题
                        if (mPageProduct == 1) {
                            if (!baseAdapterModelList.isEmpty()) {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                adapterModel.setType(TYPE_TITLE_BRAND);
                                adapterModel.setData(R.drawable.title_jingxuan_img);
                                baseAdapterModelList.add(0, adapterModel);
                            }
                            if (specialBrandList != null && !specialBrandList.isEmpty()) {
                                baseAdapterModelList.addAll(0, specialBrandList);
                            }
                            // Set here, so later load-more calls skip brands.
                            mIsLastPageBrand = true;
                        }

                        // Advanced whenever data is non-null, even if the product list was empty.
                        mPageProduct++;

                    } else {
                        // Null data leaves the product page unchanged; on page 1 the pending brand
                        // rows are still delivered.
                        if (mPageProduct == 1) {
                            if (specialBrandList != null && !specialBrandList.isEmpty()) {
                                baseAdapterModelList.addAll(0, specialBrandList);
                            }
                            mIsLastPageBrand = true;
                        }
                    }


                    // May be an empty list, for example when a later product page returns null.
                    callback.onSuccess(baseAdapterModelList);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(new VipAPIStatus(0, "translate fail"));
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // Product failures are passed through unchanged, and any brand rows waiting to be
                // merged are not delivered.
                callback.onFailed(status);
            }
        });
    }
}
