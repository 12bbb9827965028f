/*
 * Pages through three server feeds in a fixed order (hot topic brands, then foreign brands, then
 * picked products) and turns each page into adapter models for one list. One shared instance keeps
 * the current feed in mType and a page counter for each feed. Each requestData call loads one page
 * of the current feed, and a short or null page moves on to the next feed. Page 1 of a feed gets a
 * title row in front when a title list was given. Results return through HaitaoRequestCallback,
 * whose isEnd flag is true only for product pages.
 */
package com.britenix.lafaso.main.control;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseAdapterModel;
import com.britenix.lafaso.control.FlashSaleManager;
import com.britenix.lafaso.custom.FlashSaleCreator;
import com.britenix.lafaso.main.adapter.ProductItemType;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.model.entity.ScheduleModel;

import java.util.ArrayList;
import java.util.List;

public class HaitaoBrandAndProductControl implements ProductItemType
{
    /**
     * Page length asked of the server; a brand page with fewer items than this ends that brand
     * feed.
     */
    public static final int PAGE_SIZE = 20;
    public static final int TYPE_HOTTOPIC = 0;
    public static final int TYPE_FOREIGNBRAND = 1;
    public static final int TYPE_PRODUCT = 2;

    /**
     * Created lazily in getInstance without locking; its feed and page state is shared by every
     * caller.
     */
    protected static HaitaoBrandAndProductControl sInstance;
    private List<AdvertisementItem> mHotTopicTitleList;
    private List<AdvertisementItem> mForeignBrandTitleList;
    private List<AdvertisementItem> mSelecteProductTitleList;

    /**
     * Next page number to ask for in each feed, starting at 1; a counter moves only when a
     * non-null response is converted.
     */
    protected int mPageHotTopicBrand = 1;
    protected int mPageForeignBrand = 1;
    protected int mPageProduct = 1;
    //先请求热门专题品牌
    protected int mType = TYPE_HOTTOPIC;

    public static HaitaoBrandAndProductControl getInstance()
    {
        initInstance();
        return sInstance;
    }

    private static void initInstance()
    {
        if (sInstance == null)
        {
            sInstance = new HaitaoBrandAndProductControl();
        }
    }

    private HaitaoBrandAndProductControl()
    {
    }

    /**
     * The title lists are replaced on every call, so the lists passed last decide the title row of
     * a page 1 response. mType and the page counters are read here but change only in the response
     * handlers, so a new call should wait for the previous callback.
     */
    public void requestData(List<AdvertisementItem> hotTopicTitleList, List<AdvertisementItem> foreignBrandTitleList, List<AdvertisementItem> selecteProductTitleList, boolean isRefresh, final HaitaoRequestCallback callback)
    {

        mHotTopicTitleList = hotTopicTitleList;
        mForeignBrandTitleList = foreignBrandTitleList;
        mSelecteProductTitleList = selecteProductTitleList;

        if (isRefresh)
        {
            // A refresh restarts at page 1 of the hot topic feed, whatever feed was current.
            resetData();
            requestHotTopicBrand(callback);
            return;
        }
        if (mType == TYPE_HOTTOPIC)
        {
            requestHotTopicBrand(callback);

        } else if (mType == TYPE_FOREIGNBRAND)
        {
            requestForeignBrand(callback);

        } else if (mType == TYPE_PRODUCT)
        {
            requestProduct(callback);
        }
    }

    /**
     * Resets the three counters and the feed; the stored title lists are left as they are.
     */
    private void resetData()
    {
        //先请求热门专题品牌
        mPageHotTopicBrand = 1;
        mPageForeignBrand = 1;
        mPageProduct = 1;
        mType = TYPE_HOTTOPIC;
    }

    private void requestHotTopicBrand(final HaitaoRequestCallback callback)
    {
        FlashSaleCreator.getFlashSaleController().getSpecialBrandsList(mPageHotTopicBrand, PAGE_SIZE, FlashSaleManager.TYPE_SPECIAL_BRAND_HOT_HAITAO, new VipAPICallback()
        {
            @Override
            public void onSuccess(Object resData)
            {
                super.onSuccess(resData);
                try
                {
                    List<BaseAdapterModel> baseAdapterModelList = new ArrayList<BaseAdapterModel>();
                    if (resData != null)
                    {
                        // The cast is unchecked, so a response with other element types throws in
                        // the loop below. That happens before any counter moves, so it is reported
                        // as a failure and the next call asks for the same page.
                        List<ScheduleModel> result = (List<ScheduleModel>) resData;
                        if (!result.isEmpty())
                        {
                            for (ScheduleModel info : result)
                            {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                adapterModel.setType(TYPE_SPECIAL_BRAND);
                                adapterModel.setData(info);
                                baseAdapterModelList.add(adapterModel);
                            }
                        }

                        // The title row goes first only on page 1 and only when the page has
                        // items, so an empty first page never yields a lone title.
                        if (mPageHotTopicBrand == 1 && !baseAdapterModelList.isEmpty() && mHotTopicTitleList != null && !mHotTopicTitleList.isEmpty())
                        {
                            BaseAdapterModel adapterModel = new BaseAdapterModel();
                            adapterModel.setType(TYPE_TITLE_HAITAO);
                            adapterModel.setData(mHotTopicTitleList);
                            baseAdapterModelList.add(0, adapterModel);
                        }

                        // Example: page 1 returning 20 items sets the counter to 2 and keeps the
                        // hot topic feed. An empty but non-null list still advances the counter.
                        mPageHotTopicBrand = mPageHotTopicBrand + 1;
                        // A short page (e.g. 12 of 20) ends this feed. Nothing is chained, so the
                        // next requestData call loads the first foreign brand page.
                        if (result.size() < PAGE_SIZE)
                        {
                            mType = TYPE_FOREIGNBRAND;
                        }
                    } else
                    {
                        // With a null response the hot topic feed is skipped and the first foreign
                        // page is requested at once. The caller gets that page's result in place
                        // of an empty one.
                        mType = TYPE_FOREIGNBRAND;
                        requestForeignBrand(callback);
                        return;
                    }

                    // isEnd stays false for brand pages because the product feed is still to come.
                    callback.onSuccess(baseAdapterModelList, false);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // Conversion failures go through the same onFailed as request errors, with
                    // status code 0.
                    callback.onFailed(new VipAPIStatus(0, "translate fail"));
                }
            }

            @Override
            public void onFailed(VipAPIStatus error)
            {
                super.onFailed(error);
                // A request error leaves the feed and page unchanged, so the next call repeats the
                // same page.
                callback.onFailed(error);
            }
        });
    }

    private void requestForeignBrand(final HaitaoRequestCallback callback)
    {
        FlashSaleCreator.getFlashSaleController().getSpecialBrandsList(mPageForeignBrand, PAGE_SIZE, FlashSaleManager.TYPE_SPECIAL_BRAND_FOREIGH_HAITAO, new VipAPICallback()
        {
            @Override
            public void onSuccess(Object resData)
            {
                super.onSuccess(resData);
                try
                {
                    List<BaseAdapterModel> baseAdapterModelList = new ArrayList<BaseAdapterModel>();
                    if (resData != null)
                    {
                        List<ScheduleModel> result = (List<ScheduleModel>) resData;
                        if (!result.isEmpty())
                        {
                            for (ScheduleModel info : result)
                            {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                adapterModel.setType(TYPE_SPECIAL_BRAND);
                                adapterModel.setData(info);
                                baseAdapterModelList.add(adapterModel);
                            }
                        }

                        if (mPageForeignBrand == 1 && !baseAdapterModelList.isEmpty() && mForeignBrandTitleList != null && !mForeignBrandTitleList.isEmpty())
                        {
                            BaseAdapterModel adapterModel = new BaseAdapterModel();
                            adapterModel.setType(TYPE_TITLE_HAITAO);
                            adapterModel.setData(mForeignBrandTitleList);
                            baseAdapterModelList.add(0, adapterModel);
                        }

                        mPageForeignBrand = mPageForeignBrand + 1;
                        // A short foreign page hands over to products on the next call.
                        if (result.size() < PAGE_SIZE)
                        {
                            mType = TYPE_PRODUCT;
                        }
                    } else
                    {
                        // Unlike the hot topic feed, a null response here is not chained: the
                        // caller gets an empty list with isEnd false, and the next call starts on
                        // products.
                        mType = TYPE_PRODUCT;
                    }

                    callback.onSuccess(baseAdapterModelList, false);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    callback.onFailed(new VipAPIStatus(0, "translate fail"));
                }

            }

            @Override
            public void onFailed(VipAPIStatus error)
            {
                super.onFailed(error);
                callback.onFailed(error);
            }
        });
    }

    private void requestProduct(final HaitaoRequestCallback callback)
    {
        FlashSaleCreator.getFlashSaleController().getProducthaitaohandpickList(mPageProduct, PAGE_SIZE, new VipAPICallback()
        {
            @Override
            public void onSuccess(Object resData)
            {
                super.onSuccess(resData);
                try
                {
                    List<BaseAdapterModel> baseAdapterModelList = new ArrayList<BaseAdapterModel>();
                    if (resData != null)
                    {
                        List<FlashSaleGoodsInfo> result = (List<FlashSaleGoodsInfo>) resData;
                        if (!result.isEmpty())
                        {
                            for (FlashSaleGoodsInfo info : result)
                            {
                                BaseAdapterModel adapterModel = new BaseAdapterModel();
                                adapterModel.setType(TYPE_PRODUCT_TWO);
                                adapterModel.setData(info);
                                baseAdapterModelList.add(adapterModel);
                            }
                        }

                        if (mPageProduct == 1 && !baseAdapterModelList.isEmpty() && mSelecteProductTitleList != null && !mSelecteProductTitleList.isEmpty())
                        {
                            BaseAdapterModel adapterModel = new BaseAdapterModel();
                            adapterModel.setType(TYPE_TITLE_HAITAO);
                            adapterModel.setData(mSelecteProductTitleList);
                            baseAdapterModelList.add(0, adapterModel);
                        }

                        // The product feed never switches away; only a refresh returns to the
                        // brand feeds.
                        mPageProduct = mPageProduct + 1;

                        // isEnd is true for every product page, whether it holds 20 items, fewer
                        // or none.
                        callback.onSuccess(baseAdapterModelList, true);
                    } else
                    {
                        // A null product response still succeeds, with an empty list and no change
                        // to the page counter.
                        callback.onSuccess(baseAdapterModelList, true);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    callback.onFailed(new VipAPIStatus(0, "translate fail"));
                }
            }

            @Override
            public void onFailed(VipAPIStatus error)
            {
                super.onFailed(error);
                callback.onFailed(error);
            }
        });
    }

    /**
     * Callback for requestData. t is the List of BaseAdapterModel built from one page, and isEnd
     * tells whether that page came from the product feed, the last one.
     */
    public interface HaitaoRequestCallback
    {
        void onSuccess(Object t, boolean isEnd);

        void onFailed(VipAPIStatus error);
    }
}
